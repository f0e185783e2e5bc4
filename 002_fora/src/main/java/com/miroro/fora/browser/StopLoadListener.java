package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that restores the search history defaults and rebuilds the search menu.
 */
final class StopLoadListener implements Listener {
  /** Hidden constructor. */
  StopLoadListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Defaults are restored first, so the rebuilt search menu shows the restored entries, not the
    // old ones.
    window.searchHistory.restoreDefaults();
    window.rebuildSearchMenu();
  }

  /** Outer class. */
  private AppContext window;
}
