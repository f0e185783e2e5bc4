/*
 * Callback run once per line that reports percent progress from the bytes counted on the input
 * stream and checks for cancellation. It acts only on the first call and every 1000th after.
 */
package com.miroro.fora;

class ProgressTicker
	implements Runnable
{
	private long tickCount;
	final CountingInputStream input;
	final long totalSize;
	final TextDictLoader owner;

	ProgressTicker( TextDictLoader owner, CountingInputStream in, long s )
	{
		this.owner = owner;
		this.input = in;
		this.totalSize = s;
		tickCount = 0;
	}

	@Override
	public void run()
	{
		if ( tickCount++ % 1000  == 0 )
		{
			owner.progress.onProgress( (int) (input.getCount() * (100) / Math.max( 1, totalSize )) );
			owner.checkAborted();
		}
	}
}
