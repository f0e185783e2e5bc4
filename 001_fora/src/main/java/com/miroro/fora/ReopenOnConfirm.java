/*
 * On a confirmed answer, schedules indexing for the item at the menu listener's position, using
 * the screen profile's timestamp and page callback. A refusal does nothing.
 */
package com.miroro.fora;

class ReopenOnConfirm implements BooleanCallback {
	final ItemMenuListener menuListener;

	ReopenOnConfirm(ItemMenuListener itemMenuListener) {
		menuListener = itemMenuListener;
	}

	@Override
	public void onResult(boolean ok) {
		if (ok) {
			menuListener.screen.scheduler.scheduleIndex(menuListener.screen.profile.timestamp, menuListener.position, true, true, menuListener.screen.pageCallback);
		}
	}
}
