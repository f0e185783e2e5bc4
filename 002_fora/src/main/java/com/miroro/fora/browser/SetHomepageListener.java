package com.miroro.fora.browser;

import com.miroro.fora.dialogs.InputDialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that asks for and stores a new homepage.
 */
final class SetHomepageListener implements Listener {
  /** Hidden constructor. */
  SetHomepageListener(AppContext window) {
    this.window = window;
  }    
  
  /**
   * Handles the event.
   * 
   * @param event Input. The event.
   * 
   */
  public final void handleEvent(Event event) {
    // Get the URL from the current tab
    Tab tab = window.getSelectedTab();
    String url = null;

    if ((tab != null) && (tab instanceof BrowserTab))
      url = ((BrowserTab)tab).webView.getUrl();
    
    // A non-browser tab or a null URL gives the dialog an empty default.
    if (url == null)
      url = "";

    // Ask for the URL
    InputDialog dlg = new InputDialog(window.shell);
    String newPage = dlg.prompt("Set Homepage", "Enter URL:", url, false);

    // Cancel (null) or an empty entry leaves the stored homepage unchanged.
    if ((newPage == null) || newPage.isEmpty())
      return;

    // Set new URL
    window.settings.setSetting("Homepage", newPage);
  }
  
  /** Outer class. */
  private AppContext window;
}
