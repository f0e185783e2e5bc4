/*
 * Receives cache-clearing progress and posts it to the UI thread as a ClearCachesResult, which
 * reads showResult to decide whether anything is shown.
 */
package com.miroro.fora;

class ClearCachesCallback 
implements CacheClearListener
{
	final DictionaryController activity;
	final boolean showResult;

	ClearCachesCallback(DictionaryController activity, boolean showResult) {
		super();
		this.activity = activity;
		this.showResult = showResult;
	}
	public void onProgress(int progress) 
	{
		activity.runOnUi(
				new ClearCachesResult(this, progress));
	}
}
