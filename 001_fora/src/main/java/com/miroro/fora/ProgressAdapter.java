/*
 * Passes a DictionaryView's events to the controller's busy state and progress display, labelling
 * progress and results with the title given at construction.
 */
package com.miroro.fora;

class ProgressAdapter implements DictionaryView
{
	final DictionaryController activity;
	
	private String title;
	
	public ProgressAdapter(
			DictionaryController activity,
			String title
			) 
	{
		this.activity = activity;
		this.title = title;
	}

	public void postTask(long token, Runnable task) {
		activity.setBusyTask(token);
		activity.initProgress(token, task);
	}
	
	public void setProgress(int current, int total)
	{
		// The percentage uses integer division, so 3 of 4 gives 75; a total of 0 or less divides
		// by 1.
		activity.updateProgress(
				title,
				(current * 100 / Math.max(1, total)));
	}
	
	public void onSearchResults(
			String style, 
			String[] title, 
			String[] resultText, 
			String[] pageScript) {
		// The adapter's own title is passed here, not the per-result titles parameter that shadows
		// it.
		activity.runOnUi(
				new ShowResultsTask(
						activity, 
						this.title, 
						style, 
						title, 
						resultText, 
						pageScript));
	}

	public void onRemoved(long id)
	{
		// The busy task is removed after the call to hideProgress.
		activity.hideProgress();
		activity.clearBusyTask(id);
	}
}
