/*
 * Task monitor that forwards progress values and cancellation checks to the owning loader's
 * progress listener.
 */
package com.miroro.fora;

class LoaderProgress
	extends TaskMonitor
{
	final DictLoader loader;

	LoaderProgress( DictLoader loader )
	{
		this.loader = loader;
	}

	@Override
	public void onProgress( int value )
	{
		loader.progress.onProgress( value );
	}

	@Override
	public boolean isCancelled()
	{
		return loader.progress.isCancelled();
	}
}
