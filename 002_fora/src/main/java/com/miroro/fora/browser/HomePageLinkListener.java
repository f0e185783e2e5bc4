package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A listener that opens the home page in a browser.
 */
final class HomePageLinkListener implements Listener {
  /** Hidden constructor. */
  HomePageLinkListener() {
  }

  /**
   * Called when a menu is selected.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Show the home page
    SettingsStore.openInBrowser("http://software.example/app/index.htm");
  }
}
