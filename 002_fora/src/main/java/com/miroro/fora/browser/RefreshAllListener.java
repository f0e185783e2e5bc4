package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that closes all tabs.
 */
final class RefreshAllListener implements Listener {
  /** Hidden constructor. */
  RefreshAllListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // The event is ignored. Any trigger closes every tab of the window.
    AppContext.closeAllTabs(window);
  }

  /** Outer class. */
  private AppContext window;
}
