/*
 * An ActionCallback that holds a QueueMessageTask and does nothing when completed.
 */
package com.miroro.fora;

class DeferredRunnable implements ActionCallback { 
	final QueueMessageTask session;

	DeferredRunnable(QueueMessageTask session) {
		this.session = session;
	}

	@Override
	public void onComplete() {}
}
