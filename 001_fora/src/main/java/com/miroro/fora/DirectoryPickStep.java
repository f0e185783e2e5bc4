/*
 * When its action completes, opens a file chooser limited by Archive.FILTER. It keeps delay for
 * DirectoryPickedListener, which passes it to requestPath.
 */
package com.miroro.fora;

class DirectoryPickStep implements ActionCallback {
	final long delay;
	final DictionaryController controller;

	DirectoryPickStep(DictionaryController owner, long delayValue) {
		controller = owner;
		delay = delayValue;
	}

	@Override
	public void onComplete() {
		controller.chooseFile(new DirectoryPickedListener(this), Archive.FILTER, false);
	}
}
