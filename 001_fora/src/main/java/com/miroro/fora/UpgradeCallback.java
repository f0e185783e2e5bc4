/*
 * Routes upgrade progress to the controller. Start marks the platform busy and opens progress;
 * messages pass -1 as the value and numeric updates pass null text. Success and failure both hide
 * progress and clear busy before queuing a dialog on the UI thread.
 */
package com.miroro.fora;

class UpgradeCallback extends ProgressListener {
	final DictionaryController controller;

	UpgradeCallback(DictionaryController controller) {
		this.controller = controller;
	}

	@Override
	public void postDelayed(long id, Runnable callback) {
		controller.platform.setBusy(true);
		controller.initProgress(id, callback);
	}

	@Override
	public void onMessage(String currentStatus) {
		controller.updateProgress(currentStatus, -1);
	}

	@Override
	public void onProgress(int current) {
		controller.updateProgress(null, current);
	}

	@Override
	public void postMessage(long id, String recipe) {
		controller.hideProgress();
        controller.platform.setBusy(false);
		controller.runOnUi(new UpgradeSuccessTask(controller));
	}

	@Override
	public void postError(long id, String error) {
		controller.hideProgress();
        controller.platform.setBusy(false);
		controller.runOnUi(new UpgradeFailureTask(controller, error));
	}
}
