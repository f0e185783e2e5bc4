/*
 * Runs 500 ms after a button release and performs that button's short-press or double-press
 * action, chosen by mode. It does nothing if a newer release has replaced its stamp.
 */
package com.miroro.fora;

class NavigationDelayedTask implements Runnable {
	final NavigationTask owner;
	final long stamp;
	final long now;
	final long previous;

	NavigationDelayedTask(NavigationTask owner, long stamp, long now, long previous) {
		super();
		this.owner = owner;
		this.stamp = stamp;
		this.now = now;
		this.previous = previous;
	}

	@Override
	public void run() {
		// lastHistoryTime holds the stamp of the latest release, so of two quick releases only the
		// second task acts.
		if(stamp != owner.owner.lastHistoryTime){
			return;
		}
		// two presses within 500 ms run the double-press action of the button
		if (now - previous < 500) {
			// Mode 2 has no double-press case and falls to default.
			switch (owner.mode) {
			case 0:
				owner.owner.runFullTextSearch(owner.owner.currentSearchText(), false);
				break;
			case 1:
				owner.owner.searchCurrentWord();
				break;
			case 3:
				owner.owner.clearHistory();
				break;
			case 4:
				if (owner.owner.linkWords != null || owner.owner.bookmarksMode) {
					owner.owner.nextOccurrence();
				} else {
					owner.owner.showFindDialog();
				}
				break;
			case 5:
				owner.owner.showOptionsMenu();
				break;
			default:
				break;
			}
		} else {
			switch (owner.mode) {
			case 0:
				owner.owner.lookupAndShow(owner.owner.currentSearchText());
				break;
			case 1:
				owner.owner.showPageFor("nav://list");
				break;
			case 2:
				owner.owner.showPageFor("nav://previous");
				break;
			case 3:
				owner.owner.showPageFor("nav://home");
				break;
			case 4:
				owner.owner.showPageFor("nav://next");
				break;
			case 5:
				owner.owner.showPageFor("nav://more");
				break;
			default:
				break;
			}
		}
		// Clearing historyLoaded lets the next release schedule its own task again.
		owner.owner.historyLoaded = false;
	}
}
