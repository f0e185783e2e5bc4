package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The Listener that will handle close tab button events.
 */
final class CloseCurrentTabListener implements Listener {
  /** Hidden constructor. */
  CloseCurrentTabListener(AppContext window) { this.window = window; }

  /**
   * Called when the close tab item is selected.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Close the current tab
    window.closeTab(window.getSelectedTabId());
  }

  /** Outer class. */
  private AppContext window;
}
