/*
 * Stores the count as pageTotal before running the callback, so the callback sees the new total.
 */
package com.miroro.fora;

class SelectIndexTask implements Runnable {
	final int count;
	final IndexCallbackRunner runner;

	SelectIndexTask(IndexCallbackRunner runner, int count) {
        this.runner = runner;
		this.count = count;
	}

	@Override
	public void run() {
		runner.controller.pageTotal = count;
		runner.callback.run();
	}
}
