/*
 * On a true answer clears the history table of the current list file, with DeleteTask as its
 * completion; a false answer does nothing.
 */
package com.miroro.fora;

class DeleteAllConfirm implements BooleanCallback {
	final MenuListener menu;

    DeleteAllConfirm(MenuListener menu) {
		this.menu = menu;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			HistoryTable.clear(menu.controller.currentListFile(), new DeleteTask(this));
		}
	}
}
