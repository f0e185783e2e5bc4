/*
 * Runs a wrapped task and prints any Exception it throws instead of propagating it.
 */
package com.miroro.fora;

final class SafeRunnable implements Runnable {
	final Runnable task;

	SafeRunnable(Runnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
