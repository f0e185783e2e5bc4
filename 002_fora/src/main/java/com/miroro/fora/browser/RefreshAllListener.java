package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that updates the results.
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
    // The event is ignored. Any trigger just reruns the results update on the window.
    AppContext.closeAllTabs(window);
  }

  /** Outer class. */
  private AppContext window;
}
