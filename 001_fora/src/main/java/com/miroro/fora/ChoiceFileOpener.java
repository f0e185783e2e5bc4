/*
 * After the user picks an entry for a file, marks a fresh busy id and queues an OpenFileTask that
 * copies the file and registers it with the chosen string.
 */
package com.miroro.fora;

import java.io.File;

class ChoiceFileOpener implements SelectionCallback {
	final File file;
	final String[] strs;
	final AppContext context;

	ChoiceFileOpener(AppContext ctx, File f, String[] s) {
		context = ctx;
		file = f;
		strs = s;
	}

	@Override
	public void onSelect(int which) {
		// -1 means the choice was cancelled, so no busy id is set.
		if (which != -1) {
			long busy2 = context.host.owner.nextRandomId();
			context.host.owner.setBusyTask(busy2);
			context.host.owner.scheduler.enqueueRunnable(new OpenFileTask(this, busy2, which));
		}
	}
}
