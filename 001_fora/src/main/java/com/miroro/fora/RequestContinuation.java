/*
 * Second hop of a selection: taken from the scheduler's queue, it posts a HomeRenderer back to the
 * UI thread.
 */
package com.miroro.fora;

class RequestContinuation implements Runnable
{
	final RequestDispatch dispatch;

	RequestContinuation(RequestDispatch dispatch) {
		super();
		this.dispatch = dispatch;
	}

	public void run() {
		dispatch.host.controller.runOnUi(
				new HomeRenderer(this));
	}
}
