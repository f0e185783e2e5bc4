package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that will scan the clipboard for URLs.
 */
final class ClipboardScanListener implements Listener {
  /** Hidden constructor. */
  ClipboardScanListener(AppContext window) { this.window = window; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Check if scanning is enabled
    boolean scanEnabled = window.settings.getIntSetting("ScanClipboardUrls") == 1;

    // Scanning runs only when the setting is exactly 1. Any other value skips it.
    if (!scanEnabled)
      return;

    // Get valid URLs from the clipboard
    String validUrl = window.suggestUrl(5);

    // Without a usable URL from the clipboard, no page is opened.
    if (validUrl == null)
      return;

    // Open a browser tab for the valid URL
    window.openPage(-1, validUrl);
  }

  /** Outer class. */
  private AppContext window;
}
