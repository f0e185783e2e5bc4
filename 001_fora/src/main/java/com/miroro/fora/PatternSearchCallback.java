/*
 * Drives the progress display for one pattern search, labelled with the query. Scheduling starts
 * the progress display, and both errors and results hide it before showing the outcome. Results go
 * to the UI thread as a WildcardResultsTask; the id on errors and results is not used here.
 */
package com.miroro.fora;

class PatternSearchCallback implements PatternCallback {
	private String query;
	final DictionaryController controller;

	PatternSearchCallback(DictionaryController controller, String query) {
		this.controller = controller;
		this.query = query;
	}

	@Override
	public void onSchedule(long id, Runnable callback, String note) {
        controller.initProgress(id, callback);
	}

	@Override
	public void onProgress(int current) {
		controller.updateProgress(query, current);
	}

	@Override
	public void onError(long id, String error) {
		controller.hideProgress();
		controller.showStatus(error);
    }

	@Override
    public void onResults(long id, String[] results) {
		controller.hideProgress();
		controller.runOnUi(new WildcardResultsTask(controller, query, results));
    }
}
