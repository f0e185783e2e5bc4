package com.miroro.fora.browser;

import com.miroro.fora.dialogs.MessageDialog;
import com.miroro.fora.resources.Resource;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The listener that will show the brief help.
 */
final class BriefHelpListener implements Listener {
  /** Hidden constructor. */
  BriefHelpListener(AppContext window) { this.window = window; }

  /**
   * Called to show the help.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Get the resource text
    String helpStr = new Resource("help.utxt").readText("UTF-8");

    // Show a message dialog with the text
    new MessageDialog(window.shell).showMessage("Brief Help", helpStr, false);
  }

  /** Outer class. */
  private AppContext window;
}
