package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that will open the given URL.
 */
final class OpenBookmarkListener implements Listener {
  /** Hidden constructor. */
  OpenBookmarkListener(AppContext window, String url) { this.window = window; this.url = url; }

  /**
   * Schedules the URL to be opened on the UI thread.
   *
   * @param event Input. The event.
   *
   */
  @Override
  public final void handleEvent(Event event) {
    // Run code to open a URL
    OpenUrlRunnable opener = new OpenUrlRunnable(this);

    // asyncExec defers the open until after this handler returns, then runs it on the UI thread.
    // The fields stay package-visible for OpenUrlRunnable.
    window.display.asyncExec(opener);
  }

  /** Outer class. */
  final AppContext window;
  /** The location URL. */
  final String url;
}
