/*
 * Unchecked exception that keeps the loader it came from and prints as its bare message.
 */
package com.miroro.fora;

class AbortException extends RuntimeException
{
	final DictLoader loader;

	AbortException( DictLoader loader, String message )
	{
		super(message);
		this.loader = loader;
	}

	@Override
	public String toString()
	{
		return getMessage();
	}
}
