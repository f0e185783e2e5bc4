package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that stores the address of the current tab at the given index of the search history.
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
    // Get the address of the current tab
    Tab tab = window.getSelectedTab();
    String text = null;

    if ((tab != null) && (tab instanceof BrowserTab))
      text = ((BrowserTab)tab).webView.getUrl().trim();

    // Without a browser tab the text is null and becomes empty. The entry at the fixed index is
    // then overwritten with that empty string.
    if (text == null)
      text = "";

    // Store it at the given index
    window.searchHistory.set(index, text);
  }

  /** Outer class. */
  private AppContext window;
  /** The entry index. */
  private int index;
}
