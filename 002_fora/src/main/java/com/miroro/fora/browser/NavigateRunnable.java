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
		if (this.owner.owner.tabs.isDisposed())
			return;

		String url = null;

		if (!(url = this.owner.owner.addressBar.getText()).isEmpty())
		{
			this.owner.owner.browser.onLayoutChanged();
			// The target tab and the modifier keys are recorded before navigate runs, so the page
			// load can pick them up.
			this.owner.owner.pendingTabId = this.owner.owner.addressBar.tabId;
			this.owner.owner.stateMask = event.stateMask;
			this.owner.owner.browser.state.pending = true;
			this.owner.owner.navigate(url);
		}

		else
			this.owner.owner.browser.onLayoutChanged();

		// Cleared on both paths so that a further navigation can start.
		this.owner.owner.navigating = false;
	}
}
