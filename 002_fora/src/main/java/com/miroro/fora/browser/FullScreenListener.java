package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that will toggle full screen.
 */
final class FullScreenListener implements Listener {
  /** Hidden constructor. */
  FullScreenListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Each event flips the current full screen state.
    window.shell.setFullScreen(!window.shell.getFullScreen());
  }

  /** Outer class. */
  private AppContext window;
}
