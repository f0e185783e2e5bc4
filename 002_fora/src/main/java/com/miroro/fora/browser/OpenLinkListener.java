package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Annotate > For Offline Viewing > Paragraph: the text asked for is annotated in the background and
 * saved as an HTML file.
 */
final class OpenLinkListener implements Listener {
  /** Hidden constructor. */
  OpenLinkListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    String url;

    // Nothing happens when the question is cancelled.
    if ((url = AppContext.askAnnotationText(window)) == null)
      return;

    AppContext.startAnnotation(window, url, true);
  }

  /** Outer class. */
  private AppContext window;
}
