/*
 * Runs on the UI thread and queues a RequestContinuation on the scheduler, keeping the selected
 * DatabaseStats in counts for later steps.
 */
package com.miroro.fora;

class RequestDispatch implements Runnable
{
	final RequestHandler host;
	final DatabaseStats counts;

	RequestDispatch(RequestHandler host, DatabaseStats counts) {
		super();
		this.host = host;
		this.counts = counts;
	}

	public void run() {
		host.controller.scheduler.enqueueRunnable(
				new RequestContinuation(this));
	}
}
