/*
 * Handles the Cancel choice of a save-conflict dialog: it sets the dialog's file to null, then
 * closes the shell.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CancelSaveListener implements Listener {
  private SaveConflictDialog dialog;

  CancelSaveListener(SaveConflictDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void handleEvent(Event event) {
    dialog.file = null;
    dialog.closeShell();
  }
}
