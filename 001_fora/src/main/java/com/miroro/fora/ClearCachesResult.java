/*
 * Shows a status on the UI thread only when the parent's showResult is set: a count of -1 reports
 * an error, and any other count, 0 included, is shown as a number of cleared files.
 */
package com.miroro.fora;

class ClearCachesResult implements Runnable
{
	final ClearCachesCallback parent;
	final int count;
	ClearCachesResult(ClearCachesCallback parent, int count) {
		super();
		this.parent = parent;
		this.count = count;
	}
	public void run() {
		if(parent.showResult)
			parent.activity.showStatus(count!=-1?count + " file(s) cleared":
    			"Error occurred while clearing caches");
	}
}
