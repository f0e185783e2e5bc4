/*
 * Keeps a resize dialog's shell at least 80 by 80 pixels: after each resize, a smaller width or
 * height is raised to 80 and the shell is laid out again.
 */
package com.miroro.fora.dialogs;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

final class MinimumSizeAdapter extends ControlAdapter {
	private ResizeDialog context;
	
	MinimumSizeAdapter(ResizeDialog context) { this.context = context; }

	public final void controlResized(ControlEvent e) {
		int minimum_W = 80, minimum_H = 80;
		Shell shell = context.shell;
		Rectangle bounds = shell.getBounds();
		// Bounds are reset only when a side is too small, so a resize within the limits triggers
		// no setBounds or layout.
		if (bounds.width < minimum_W || bounds.height < minimum_H) {
			if (bounds.width < minimum_W) { bounds.width = minimum_W; }
			if (bounds.height < minimum_H) { bounds.height = minimum_H; }
			shell.setBounds(bounds);
			shell.layout();
		}
	}
}
