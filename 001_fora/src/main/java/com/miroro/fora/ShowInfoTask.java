/*
 * Shows the information text supplied by the scheduler in a dialog titled "Dictionary
 * Information".
 */
package com.miroro.fora;

class ShowInfoTask implements Runnable {
	final InfoCallback parent;
	final String text;
	
	ShowInfoTask(InfoCallback parent, String text) {
		this.parent = parent;
		this.text = text;
	}
	
	@Override
	public void run() {
		parent.parent.screen.showDialog(null, "Dictionary Information", text);
	}
}
