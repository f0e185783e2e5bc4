/*
 * Lets the user pick one color, starting from the color that ValueCodec parses from "0,128,0".
 * After a confirmation, it stores that color for every dictionary in the current profile and has
 * the manager recompute its size.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.miroro.fora.browser.ValueCodec;
import com.miroro.fora.dialogs.ConfirmDialog;

final class SetAllColorsListener implements Listener {
	private ContextMenuListener menu;
	
	SetAllColorsListener(ContextMenuListener menu) {
		this.menu = menu;
	}
	
	public final void handleEvent(Event event) {
		ColorDialog dialog = new ColorDialog(menu.owner.shell);
		dialog.setRGB(ValueCodec.stringToRgb("0,128,0"));
		RGB color = dialog.open();
		// A null RGB means the color dialog was cancelled, so no confirmation is asked and nothing
		// is saved.
		if (color == null) return;
	
		ConfirmDialog confirm = new ConfirmDialog(menu.owner.shell);
		if (!confirm.confirm("Set all colors to the selected one, overwriting current colors?")) return;
			
		for (DictionaryInfo info : menu.owner.settings.getCurrentProfile().dictionaries)
			menu.owner.settings.saveColor(info.contentHash(), color);
	
		menu.owner.constrainSize();
	}
}
