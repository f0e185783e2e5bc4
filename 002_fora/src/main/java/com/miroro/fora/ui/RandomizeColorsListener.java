/*
 * After a yes/no confirmation, gives each dictionary in the current profile a random color, then
 * has the manager recompute its size.
 */
package com.miroro.fora.ui;

import java.util.Random;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.miroro.fora.dialogs.ConfirmDialog;

final class RandomizeColorsListener implements Listener {
	private ContextMenuListener menu;
	
	RandomizeColorsListener(ContextMenuListener menu) {
		this.menu = menu;
	}
	
	public final void handleEvent(Event event) {
		ConfirmDialog confirm = new ConfirmDialog(menu.owner.shell);
		if (!confirm.askYesNo("Confirm", "Randomize color scheme, overwriting current ?")) return;
			
		Random rand = new Random();
		// Each channel is drawn from 0 to 255 inclusive; colors are keyed by contentHash, so
		// dictionaries with equal hashes share one entry and the later write wins.
		for (DictionaryInfo info : menu.owner.settings.getCurrentProfile().dictionaries) {
			int r = rand.nextInt(256);
			int g = rand.nextInt(256);
			int b = rand.nextInt(256);
			menu.owner.settings.saveColor(info.contentHash(), new RGB(r, g, b));
		}
	
		menu.owner.constrainSize();
	}
}
