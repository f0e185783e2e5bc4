/*
 * Opens a separate message dialog over the file item dialog's shell, with the system information
 * icon, showing AppInfo.getSystemInfo's text under the title "System Information".
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.miroro.fora.AppInfo;

final class SystemInfoListener implements Listener {
  private FileItemDialog dialog;

  SystemInfoListener(FileItemDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void handleEvent(Event event) {
    MessageDialog dlg = new MessageDialog(dialog.shell);
    ((AbstractDialog) dlg).image = dialog.shell.getDisplay().getSystemImage(SWT.ICON_INFORMATION);
    dlg.showMessage("System Information", AppInfo.getSystemInfo(), false);
  }
}
