package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that removes the search engines the user checks and rebuilds the search menu.
 */
final class ForwardListener implements Listener {
  /** Hidden constructor. */
  ForwardListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // The chosen engines are removed before the menu is rebuilt, so the menu shows no stale entries.
    window.searchHistory.remove();
    window.rebuildSearchMenu();
  }

  /** Outer class. */
  private AppContext window;
}
