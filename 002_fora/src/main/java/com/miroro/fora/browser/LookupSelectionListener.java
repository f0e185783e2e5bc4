package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that searches the web for the selected text with the search engine at the given index.
 */
final class LookupSelectionListener implements Listener {
  /** Hidden constructor. */
  LookupSelectionListener(AppContext window, int index) { this.window = window; this.index = index; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  @Override
  public final void handleEvent(Event event) {
    // Without a browser tab the homepage is opened first and the search runs there.
    AppContext.searchSelected(window, index);
  }

  /** Outer class. */
  private AppContext window;
  /** The entry index. */
  private int index;
}
