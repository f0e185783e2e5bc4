/*
 * Handles Overwrite in the save-conflict dialog by closing it and leaving its file as it was,
 * whereas Rename and Cancel change the file first.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OverwriteListener implements Listener {
  private SaveConflictDialog dialog;

  OverwriteListener(SaveConflictDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void handleEvent(Event event) {
    dialog.closeShell();
  }
}
