package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that will open a new tab.
 */
final class BlankTabListener implements Listener {
  /** Hidden constructor. */
  BlankTabListener(AppContext window) { this.window = window; }

  /**
   * Called to open a blank tab.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Open a new tab
    AppContext.startAnnotation(window, null, true);
  }

  /** Outer class. */
  private AppContext window;
}
