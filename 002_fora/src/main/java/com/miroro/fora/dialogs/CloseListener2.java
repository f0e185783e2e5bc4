package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Closes the message dialog without other effect.
 */
final class CloseListener2 implements Listener {
  private MessageDialog dialog;

  CloseListener2(MessageDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void handleEvent(Event event) {
    dialog.closeShell();
  }
}
