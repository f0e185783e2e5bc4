/*
 * On each event, builds a pop-up menu at the event's position over the message dialog's shell,
 * holding a single "Copy to Clipboard" item whose action goes to an OpenLinkListener given this
 * listener.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class CopyMenuListener implements Listener {
  final MessageDialog dialog;

  CopyMenuListener(MessageDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void handleEvent(Event event) {
    Menu popup = new Menu(dialog.shell, SWT.POP_UP);
    MenuItem item = new MenuItem(popup, SWT.PUSH);
    item.setText("Copy to Clipboard");
    item.addListener(SWT.Selection, new OpenLinkListener(this));
    popup.setLocation(event.x, event.y);
    popup.setVisible(true);
  }

}
