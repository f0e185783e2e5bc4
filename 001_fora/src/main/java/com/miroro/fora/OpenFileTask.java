/*
 * Queued by ChoiceFileOpener. Copies the picked file to the context's target and releases the busy
 * id before registering the dictionary entry. The entry uses the string at the chosen index.
 */
package com.miroro.fora;

class OpenFileTask implements Runnable {
	final long busyId;
	final int which;
	final ChoiceFileOpener opener;

	OpenFileTask(ChoiceFileOpener choiceFileOpener, long busy, int choice) {
		opener = choiceFileOpener;
		busyId = busy;
		which = choice;
	}

	@Override
	public void run() {
		FileUtils.copyFile(opener.file, opener.context.target);
		opener.context.host.owner.clearBusyTask(busyId);
		DictionaryController.addDictionaryEntry(opener.context.host.owner, opener.context.host.importName, opener.file.getName(), opener.context.target, opener.strs[which], opener.context.replace);
	}
}
