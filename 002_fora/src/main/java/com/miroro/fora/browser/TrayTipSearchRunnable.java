package com.miroro.fora.browser;

final class TrayTipSearchRunnable implements Runnable
{
	private TitleBarMenuListener owner;

	TrayTipSearchRunnable(TitleBarMenuListener listener)
	{
		this.owner = listener;
	}

	@Override
	public final void run()
	{
		// Runs after a delay, so it quits if the main shell is already disposed.
		if (this.owner.owner.mainShell.isDisposed())
			return;

		this.owner.owner.setTrayTipShown(false);

		String word = null;

		// Empty text starts no search, but the shown flag is cleared in either case.
		if (!(word = this.owner.owner.actionBar.takePendingSelection()).isEmpty())
			this.owner.owner.searchWord(word);

		this.owner.owner.shown = false;
	}
}
