package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that will open a new tab and go to the hyperlink in the clipboard.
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
    // Find first hyperlink in clipboard
    String url;

    // A tab opens only when the clipboard yields a URL. Without one, nothing happens.
    if ((url = AppContext.askAnnotationText(window)) == null)
      return;

    // Open new tab
    AppContext.startAnnotation(window, url, true);
  }

  /** Outer class. */
  private AppContext window;
}
