package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A listener that opens the links page in a browser.
 */
final class LinksPageListener implements Listener {
  /** Hidden constructor. */
  LinksPageListener() { }

  /**
   * Called when a menu is selected.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Show the links page
    SettingsStore.openInBrowser("http://software.example/app/links.htm");
  }
}
