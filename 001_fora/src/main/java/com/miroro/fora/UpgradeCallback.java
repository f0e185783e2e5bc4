package com.miroro.fora;

/**
 * Marks the platform busy for the upgrade's whole run.
 */
class UpgradeCallback extends ProgressListener {
	final DictionaryController controller;

	UpgradeCallback(DictionaryController controller) {
		this.controller = controller;
	}

	@Override
	public void onStart(long id, Runnable callback) {
		// Busy is set before the job is scheduled.
		controller.platform.setBusy(true);
		DictionaryController.scheduleRunnable(controller, id, callback);
	}

	@Override
	public void onProgress(String currentStatus) {
		DictionaryController.updateStatus(controller, currentStatus, -1);
	}

	@Override
	public void onProgress(int current) {
		DictionaryController.updateStatus(controller, null, current);
	}

	@Override
	public void onSuccess(long id, String recipe) {
		// Busy is cleared on both success and failure before the UI task is posted.
		controller.showAbout();
        controller.platform.setBusy(false);
		controller.runOnUi(new UpgradeSuccessTask(controller));
	}

	@Override
	public void onFailure(long id, String error) {
		controller.showAbout();
        controller.platform.setBusy(false);
		controller.runOnUi(new UpgradeFailureTask(controller, error));
	}
}
