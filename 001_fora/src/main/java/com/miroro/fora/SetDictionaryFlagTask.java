package com.miroro.fora;

/**
 * Calls addToProfile with the id and flag, then optionally notifies listeners and runs the
 * completion hook. Unlike the position-based tasks, it does not check which profile is current.
 */
class SetDictionaryFlagTask implements Runnable {
	final long id;
	final boolean flag;
	final boolean refresh;
	final Runnable onDone;
	final DictionaryManager manager;

	SetDictionaryFlagTask(DictionaryManager manager, long id, boolean flag, boolean refresh, Runnable onDone) {
		this.manager = manager;
		this.id = id;
		this.flag = flag;
		this.refresh = refresh;
		this.onDone = onDone;
	}

	@Override
	public void run() {
		manager.addToProfile(id, flag);
		if (refresh) {
			manager.notifyChanged();
		}
		if (onDone != null) {
			onDone.run();
		}
	}

}
