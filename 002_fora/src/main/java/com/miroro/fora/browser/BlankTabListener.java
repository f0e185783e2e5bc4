package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Annotate > For Offline Viewing > Text File: a picked text file is annotated in the background and
 * saved as an HTML file.
 */
final class BlankTabListener implements Listener {
  /** Hidden constructor. */
  BlankTabListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    AppContext.startAnnotation(window, null, true);
  }

  /** Outer class. */
  private AppContext window;
}
