/*
 * Completion callback of HistoryTable.clear that hands the follow-up to the UI thread through
 * DeleteDoneTask.
 */
package com.miroro.fora;

class DeleteTask implements Runnable {
	final DeleteAllConfirm confirm;

	DeleteTask(DeleteAllConfirm confirm) {
        this.confirm = confirm;
	}

	@Override
	public void run() {
		confirm.menu.controller.runOnUi(new DeleteDoneTask(this));
	}
}
