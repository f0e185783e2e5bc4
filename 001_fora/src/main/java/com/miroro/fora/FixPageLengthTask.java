/*
 * Runs the FIX_PAGE_LENGTH script only if no newer tick has replaced token and the mode bit with
 * value 4 is set.
 */
package com.miroro.fora;

class FixPageLengthTask implements Runnable {
	final DictionaryController owner;
	final long token;

	FixPageLengthTask(DictionaryController owner, long token) {
		super();
		this.owner = owner;
		this.token = token;
	}

	@Override
	public void run() {
		if(owner.tickId != token || (owner.platform.getMode() & 4) == 0){
			return;
		}
		owner.platform.executeScript("FIX_PAGE_LENGTH();");
	}
}
