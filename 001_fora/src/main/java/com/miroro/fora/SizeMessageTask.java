/*
 * Shows the dictionary's size in a dialog on the UI thread, then releases the busy id that
 * SizeQueryListener was created with.
 */
package com.miroro.fora;

class SizeMessageTask implements Runnable {
	final String size;
	final SizeQueryListener sizeListener;

	SizeMessageTask(SizeQueryListener sizeQueryListener, String str) {
		sizeListener = sizeQueryListener;
		size = str;
	}

	@Override
	public void run() {
		sizeListener.menuListener.screen.showDialog(null, "Size", "This dictionary uses " + size + " of memory on device");
		sizeListener.menuListener.screen.clearBusyTask(sizeListener.busyId);
	}
}
