/*
 * Runnable that unregisters its task id in XmlFileUtils, so a still-running split aborts at its
 * next check.
 */
package com.miroro.fora;

class XmlTaskReleaser implements Runnable
{
	final XmlSplitTask owner;
	final long taskId;
	
	XmlTaskReleaser(XmlSplitTask owner, long taskId)
	{
		this.owner = owner;
		this.taskId = taskId;
	}

	public void run()
	{
		XmlFileUtils.unregister(taskId);
	}
}
