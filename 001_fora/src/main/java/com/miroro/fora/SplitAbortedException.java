/*
 * Unchecked exception that records which SplitTask raised it and prints as its bare message.
 */
package com.miroro.fora;

class SplitAbortedException extends RuntimeException
{
	final SplitTask owner;

	SplitAbortedException(SplitTask owner, String message)
	{
		super(message);
		this.owner = owner;
	}
	
	public String toString()
	{
		return getMessage();
	}
}
