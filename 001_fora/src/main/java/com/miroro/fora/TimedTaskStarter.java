/*
 * Registers a busy task id by adding it to busyTasks under busyLock and refreshing the busy state;
 * unless delay is -1, it schedules a RemoveEntry to clear the id after that delay.
 */
package com.miroro.fora;

class TimedTaskStarter implements Runnable
{
	final DictionaryController activity;
	private long entryId;
	private long delay;
	TimedTaskStarter(DictionaryController activity, long id, long delay) 
	{
		this.activity = activity;
		this.entryId = id;
		this.delay = delay;
	}

	public void run() 
	{
		synchronized(activity.busyLock)
		{
			activity.busyTasks.add(entryId);
		}
		activity.updateBusyState();
		if(delay != -1)
			activity.runDelayed(
					new RemoveEntry(activity, entryId), 
					delay);
	}
}
