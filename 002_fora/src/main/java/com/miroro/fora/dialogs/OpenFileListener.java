/*
 * Opens the file item dialog's license file with the program the platform links to its extension.
 * Nothing happens if the path does not exist, is not a regular file, or has no linked program.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import common.util.file.names.NameFormatter;

final class OpenFileListener implements Listener {
  private FileItemDialog dialog;

  OpenFileListener(FileItemDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void handleEvent(Event event) {
    if (dialog.licenseFile.exists() && dialog.licenseFile.isFile()) {
      Program prog = Program.findProgram(NameFormatter.getExtension(dialog.licenseFile.getName()));
      if (prog != null) {
        prog.execute(dialog.licenseFile.getAbsolutePath());
      }
    }
  }
}
