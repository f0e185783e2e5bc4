/*
 * Picks one history entry at random from the file and reads it through RandomPickResultCallback,
 * or reports null straight away when there is nothing to pick.
 */
package com.miroro.fora;

class RandomPickTask implements Runnable {
	final RandomPickCallback parent;
	final int count;
	
	RandomPickTask(RandomPickCallback parent, int count) {
		this.parent = parent;
		this.count = count;
	}
	
	@Override
	public void run() {
		// nextInt(count) yields 0 to count-1, so a count of 5 reads one entry at an index from 0
		// to 4; a zero or negative count reports null.
		if (count > 0) {
			HistoryTable.getEntries(parent.file, parent.screen.random.nextInt(count), 1, new RandomPickResultCallback(this));
		} else {
			parent.dictionary.onString(null);
		}
	}
}
