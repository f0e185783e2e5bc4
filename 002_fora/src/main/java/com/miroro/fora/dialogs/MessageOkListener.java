/*
 * Closes the owning message dialog's shell whenever its event fires; it sets no result of its own.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class MessageOkListener implements Listener {
  private MessageDialog dialog;

  MessageOkListener(MessageDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void handleEvent(Event event) {
    dialog.closeShell();
  }
}
