/*
 * Runnable that, when run, unregisters its stored task id via StarDictSplitter.unregister.
 */
package com.miroro.fora;

class TaskReleaser implements Runnable
{
	final SplitTask owner;
	final long taskId;
	
	TaskReleaser(SplitTask owner, long taskId)
	{
		this.owner = owner;
		this.taskId = taskId;
	}

	public void run()
	{
		StarDictSplitter.unregister(taskId);
	}
}
