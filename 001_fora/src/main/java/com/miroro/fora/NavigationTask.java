package com.miroro.fora;

/* package-local */class NavigationTask implements Runnable {
	final DictionaryController owner;
	final boolean flag;
	final int mode;

	NavigationTask(DictionaryController owner, boolean flag, int mode) {
		super();
		this.owner = owner;
		this.flag = flag;
		this.mode = mode;
	}

	@Override
	public void run() {
		// flag true handles a press that resolves after 500 ms. flag false schedules the
		// long-press check.
		if (flag) {
			if (owner.historyLoaded) {
				// A long-press action set this flag, and it consumes the press that follows.
				owner.historyLoaded = false;
			} else {
				long tickTime = System.currentTimeMillis();
				long startTime = owner.startTime;
				long stamp = owner.nextRandomId();
				// The new stamp supersedes any pending delayed task, so only the latest press
				// acts.
				owner.lastHistoryTime = stamp;
				owner.runDelayed(new NavigationDelayedTask(this, stamp, tickTime, startTime), 500L);
			}
			// Records this press so the next one can measure the gap.
			owner.startTime = System.currentTimeMillis();
		} else {
			// A new press: the release of an earlier long press was taken by the dialog it opened,
			// so nothing is left to consume.
			owner.historyLoaded = false;
			long tickTime = System.currentTimeMillis();
			owner.runDelayed(new DelayedMenuTask(this, tickTime), 500L);
		}
	}
}
