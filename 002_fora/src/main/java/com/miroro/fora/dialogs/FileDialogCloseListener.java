/*
 * Closes the file item dialog's shell whenever the event it is registered for fires; no other
 * dialog state changes.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FileDialogCloseListener implements Listener {
  private FileItemDialog dialog;

  FileDialogCloseListener(FileItemDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void handleEvent(Event event) {
    dialog.closeShell();
  }
}
