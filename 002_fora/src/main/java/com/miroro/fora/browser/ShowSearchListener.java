package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that hides the window.
 */
final class ShowSearchListener implements Listener {
  /** Hidden constructor. */
  ShowSearchListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Despite the class name, this hides the window.
    window.setWindowHidden(true);
  }

  /** Outer class. */
  private AppContext window;
}
