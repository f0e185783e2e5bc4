/*
 * Removes one id from busyTasks under busyLock, then recomputes the busy state after releasing the
 * lock.
 */
package com.miroro.fora;

class RemoveFutureTask implements Runnable {
	private long id;
	final DictionaryController controller;

	RemoveFutureTask(DictionaryController controller, long id) {
		this.controller = controller;
		this.id = id;
	}

	@Override
	public void run() {
		synchronized (controller.busyLock) {
            controller.busyTasks.remove(Long.valueOf(id));
        }
		controller.updateBusyState();
    }
}
