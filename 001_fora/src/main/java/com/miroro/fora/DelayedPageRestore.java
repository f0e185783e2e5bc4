/*
 * Scheduled with a 2000 ms delay by HomeRenderer: it clears the busy entry registered under the
 * same id, then moves to vertical result 0.
 */
package com.miroro.fora;

class DelayedPageRestore implements Runnable {
	final HomeRenderer renderer;
	final long id;

	DelayedPageRestore(HomeRenderer renderer, long id) {
		this.renderer = renderer;
        this.id = id;
	}

	@Override
    public void run() {
		renderer.owner.dispatch.host.controller.clearBusyTask(id);
		renderer.owner.dispatch.host.controller.nextVerticalResult(0);
    }
}
