package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Annotate > HTML File (Modern): a picked HTML or text file opens in a modern annotation tab.
 */
final class AnnotateHtmlFileListener implements Listener {
  /** Hidden constructor. */
  AnnotateHtmlFileListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    AppContext.annotateFile(window, false);
  }

  /** Outer class. */
  private AppContext window;
}
