package com.miroro.fora.ui;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

final class ColorPickListener implements Listener {
	private DictionaryManager owner;
	private Label swatch;
	private long key;
	
	ColorPickListener(DictionaryManager owner, Label swatch, long key) {
		this.owner = owner;
		this.swatch = swatch;
		this.key = key;
	}
	
	/**
	 * A left click picks a new color for the dictionary, starting from the swatch's color; the
	 * right button is left to the context menu.
	 */
	public final void handleEvent(Event event) {
		if (event.button != 1) return;
		ColorDialog dialog = new ColorDialog(owner.shell);
		dialog.setRGB(swatch.getBackground().getRGB());
		RGB color = dialog.open();
		if (color == null) return;
		owner.settings.saveColor(key, color);
		owner.constrainSize();
	}
}
