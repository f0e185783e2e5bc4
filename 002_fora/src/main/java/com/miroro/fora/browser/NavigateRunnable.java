package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;

/**
 * Runs later than the event that made it, so the widget may already be gone; in that case it does
 * nothing.
 */
final class NavigateRunnable implements Runnable
{
	private Event event;
	private TabMouseListener owner;

	NavigateRunnable(TabMouseListener listener, Event event)
	{
		this.owner = listener;
		this.event = event;
	}

	@Override
	public final void run()
	{
		if (this.owner.owner.webView.isDisposed())
			return;

		String url = null;

		if (!(url = this.owner.owner.webView.takePendingSelection()).isEmpty())
		{
			this.owner.owner.window.hideFindBar();
			// The target tab and the modifier keys are recorded before navigate runs, so the page
			// load can pick them up.
			this.owner.owner.menuLocation = this.owner.owner.webView.scrollPosition;
			this.owner.owner.modifiers = event.stateMask;
			this.owner.owner.window.findBar.roundedCorners = true;
			this.owner.owner.handleSelection(url);
		}

		else
			this.owner.owner.window.hideFindBar();

		// Cleared on both paths so that a further navigation can start.
		this.owner.owner.busy = false;
	}
}
