package com.miroro.fora;

/**
 * Its toString gives only the message, so the user sees the plain abort text.
 */
class AbortException2 extends RuntimeException
{
	final SplitTask owner;

	AbortException2(SplitTask owner, String message)
	{
		super(message);
		this.owner = owner;
	}
	
	public String toString()
	{
		return getMessage();
	}
}
