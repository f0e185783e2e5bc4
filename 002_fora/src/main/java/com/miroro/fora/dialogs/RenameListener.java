/*
 * Handles Rename in the save-conflict dialog: it replaces the dialog's file with whatever
 * NameFormatter.toUniqueFile returns for it, then closes the dialog.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import common.util.file.names.NameFormatter;

final class RenameListener implements Listener {
  private SaveConflictDialog dialog;

  RenameListener(SaveConflictDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void handleEvent(Event event) {
    dialog.file = NameFormatter.toUniqueFile(dialog.file);
    dialog.closeShell();
  }
}
