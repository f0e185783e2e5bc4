package com.miroro.fora;

/**
 * Queues the follow-up work on the scheduler.
 */
class RequestDispatch implements Runnable
{
	final RequestHandler handler;
	final LookupRequest request;

	RequestDispatch(RequestHandler handler, LookupRequest request) {
		super();
		this.handler = handler;
		this.request = request;
	}

	public void run() {
		handler.activity.scheduler.enqueue(
				new RequestContinuation(this));
	}
}
