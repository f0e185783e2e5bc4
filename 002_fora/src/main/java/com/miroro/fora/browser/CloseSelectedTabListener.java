package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The Listener that closes the selected tab.
 */
final class CloseSelectedTabListener implements Listener {
  /** Hidden constructor. */
  CloseSelectedTabListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Get the selected tab
    Tab tab = window.getSelectedTab();

    // With no tab selected there is nothing to close, so the event is ignored.
    if (tab == null)
      return;

    // Tabs are closed by their identifier, not by the tab object.
    window.closeTab(tab.identity);
  }

  /** Outer class. */
  private AppContext window;
}
