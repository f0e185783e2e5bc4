/*
 * Keeps a check-list dialog's state array in step with one checkbox.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CheckboxToggleListener implements Listener {
	private int index; 
	private Button button;
	private CheckListDialog panel;

	CheckboxToggleListener(CheckListDialog panel, int index, Button button) {
		this.panel = panel;
		this.index = index;
		this.button = button;
	}

	/**
	 * Copies the button's selection into slot index of panel.checked, then has the panel refresh
	 * its title.
	 */
	public final void handleEvent(Event event) {
		panel.checked[index] = button.getSelection();
		panel.updateTitle();
	}
	
}
