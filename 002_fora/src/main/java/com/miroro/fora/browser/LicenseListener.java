package com.miroro.fora.browser;

import java.io.File;

import com.miroro.fora.dialogs.FileItemDialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A listener that will show the app license.
 */
final class LicenseListener implements Listener {
  /** Hidden constructor. */
  LicenseListener(AppContext window) { this.window = window; }

  /**
   * Called when a menu is selected.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Show the license
    new FileItemDialog(window.display.getActiveShell()).
      show(window.settings.themeCache.getImage("NGLogo"), new File(window.settings.appDir, "License.txt"));
  }

  /** Outer class. */
  private AppContext window;
}
