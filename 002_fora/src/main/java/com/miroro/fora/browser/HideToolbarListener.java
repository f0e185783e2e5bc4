package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that hides the toolbar.
 */
final class HideToolbarListener implements Listener {
  /** Hidden constructor. */
  HideToolbarListener(AppContext window) { this.window = window; }

  /**
   * Called to hide the toolbar.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Hide the toolbar
    AppContext.openLocation(window, false);
  }

  /** Outer class. */
  private AppContext window;
}
