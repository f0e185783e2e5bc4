package com.miroro.fora;

class DeferredRunnable implements ActionCallback { 
	final QueueAddTask2 session;

	DeferredRunnable(QueueAddTask2 session) {
		this.session = session;
	}

	/**
	 * Completion has no effect here; session is only stored.
	 */
	@Override
	public void onComplete() {}
}
