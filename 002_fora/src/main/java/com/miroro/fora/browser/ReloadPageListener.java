package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that removes the chosen bookmarks and rebuilds their menu.
 */
final class ReloadPageListener implements Listener {
  /** Hidden constructor. */
  ReloadPageListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // The chosen bookmarks are removed before the menu is rebuilt, so the menu lists the rest.
    window.bookmarks.remove();
    window.rebuildBookmarksMenu();
  }

  /** Outer class. */
  private AppContext window;
}
