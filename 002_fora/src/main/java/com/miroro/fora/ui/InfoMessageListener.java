/*
 * On each selection, builds a new dialog over the manager's shell and shows the message fixed at
 * construction under the title "Information".
 */
package com.miroro.fora.ui;

import com.miroro.fora.dialogs.MessageDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class InfoMessageListener extends SelectionAdapter {
	private String message;
	private DictionaryManager owner;
	
	InfoMessageListener(DictionaryManager owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	
	public final void widgetSelected(SelectionEvent event) {
		new MessageDialog(owner.shell)
			.showMessage("Information", message, false);
	}
}
