package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that adds the address of the current tab to the search history.
 */
final class CopyUrlListener implements Listener {
  /** Hidden constructor. */
  CopyUrlListener(AppContext window) {
    this.window = window;
  }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Get the URL from the current tab
    Tab tab = window.getSelectedTab();
    String url = "";

    // Only browser tabs have an address. With no tab or another tab type, the empty string is
    // still added to the history.
    if ((tab != null) && (tab instanceof BrowserTab))
      url = ((BrowserTab)tab).webView.getUrl().trim();

    // Add the URL to the search history
    window.searchHistory.add(url);
  }

  /** Outer class. */
  private AppContext window;
}
