/*
 * When run, calls runScript with a null argument on the controller.
 */
package com.miroro.fora;

class ResetTask2 implements Runnable {
	final DictionaryController owner;

	ResetTask2(DictionaryController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.runScript(null);
	}
}
