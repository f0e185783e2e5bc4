package com.miroro.fora;

// forwards progress events to the controller
class ProgressListenerAdapter extends ProgressListener {
	/**
	 * Forwards progress events to the controller; refresh and onDone are passed on when the queue
	 * continues.
	 */
	final DictionaryController screen;
	final boolean refresh;
	final Runnable onDone;
	
	ProgressListenerAdapter(DictionaryController screen, boolean refresh, Runnable onDone) {
		this.screen = screen;
		this.refresh = refresh;
		this.onDone = onDone;
	}
	
	@Override
	public void postDelayed(long busyTask, Runnable onAbort) {
		screen.initProgress(busyTask, onAbort);
	}
	
	@Override
	public void onMessage(String text) {
		// -1 passes no percentage, so only the text is shown.
		screen.updateProgress(text, -1);
	}
	
	@Override
	public void onProgress(int percent) {
		// A null text passes the percentage only.
		screen.updateProgress(null, percent);
	}
	
	@Override
	public void postMessage(long busyTask, String io) {
		screen.hideProgress();
		
		// process newly added files
		screen.runOnUi(new SuccessTask(this));
	}
	
	/**
	 * Both outcomes reset the view with hideProgress before the UI task runs.
	 */
	@Override
	public void postError(long busyTask, String error) {
		// record error
		screen.hideProgress();
		screen.runOnUi(new FailureTask(this, error));
	}
}
