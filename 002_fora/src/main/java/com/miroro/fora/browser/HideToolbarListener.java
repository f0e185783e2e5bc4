package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that asks for files to open, each in a new tab.
 */
final class HideToolbarListener implements Listener {
  /** Hidden constructor. */
  HideToolbarListener(AppContext window) { this.window = window; }

  /**
   * Called to open files.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Pick and open the files
    AppContext.openLocation(window, false);
  }

  /** Outer class. */
  private AppContext window;
}
