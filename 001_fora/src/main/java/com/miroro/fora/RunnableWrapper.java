/*
 * Forwards run to the wrapped runnable, which must be non-null when run is called.
 */
package com.miroro.fora;

public class RunnableWrapper implements Runnable {
	private Runnable delegate;
	public RunnableWrapper(Runnable delegate) {
		this.delegate = delegate;
	}
	@Override
	public void run() {
		delegate.run();
	}
}
