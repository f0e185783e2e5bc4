/*
 * Delayed step, scheduled by TimedTaskStarter, that clears the busy task with the stored id.
 */
package com.miroro.fora;

class RemoveEntry implements Runnable
{
	final DictionaryController activity;
	private long entryId;
	RemoveEntry(DictionaryController activity, long id) 
	{
		this.activity = activity;
		this.entryId = id;
	}
	public void run() {
		activity.clearBusyTask(entryId);
	}
}
