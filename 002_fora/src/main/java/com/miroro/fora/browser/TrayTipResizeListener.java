package com.miroro.fora.browser;

import com.miroro.fora.dialogs.ResizeDialog;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TrayTipResizeListener implements Listener
{
	private TitleBarMenuListener owner;

	TrayTipResizeListener(TitleBarMenuListener listener)
	{
		this.owner = listener;
	}

	@Override
	public final void handleEvent(Event event)
	{
		// The tip is hidden while the dialog is open, and its bounds are read first so the dialog
		// starts from them.
		Rectangle r = 
			this.owner.owner.trayTipShell.getBounds();
		this.owner.owner.setTrayTipShown(false);

		ResizeDialog dialog = new ResizeDialog(
			this.owner.owner.actionBar.getShell());
		
		Rectangle sizeRect = dialog.open(r,	this.owner.owner.settings
			.getColor("TooltipBackgroundColor"));

		// The chosen size is saved, then the tip is resized, laid out and positioned in that order
		// before it is shown again.
		Point size = new Point(sizeRect.width, sizeRect.height);

		TrayTipManager tipManager = this.owner.owner;

		tipManager.settings
			.setPointSetting("TrayTipSize", size);

		tipManager.resizeTrayTip();
		tipManager.trayTipShell.layout(true);
		tipManager.positionTrayTip();

		this.owner.owner.setTrayTipShown(true);
	}
}
