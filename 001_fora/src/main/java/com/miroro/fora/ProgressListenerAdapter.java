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
	public void onStart(long busyTask, Runnable onAbort) {
		screen.runAfter(busyTask, onAbort);
	}
	
	@Override
	public void onStatus(String text) {
		// -1 passes no percentage, so only the text is shown.
		screen.showCounted(text, -1);
	}
	
	@Override
	public void onPercent(int percent) {
		// A null text passes the percentage only.
		screen.showCounted(null, percent);
	}
	
	@Override
	public void onSuccess(long busyTask, String io) {
		screen.showAbout();
		
		// process newly added files
		screen.runOnUi(new SuccessTask(this));
	}
	
	/**
	 * Both outcomes reset the view with showAbout before the UI task runs.
	 */
	@Override
	public void onError(long busyTask, String error) {
		// record error
		screen.showAbout();
		screen.runOnUi(new FailureTask(this, error));
	}
}
