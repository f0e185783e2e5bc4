/*
 * Runs 500 ms after a button press and may fire that button's long-press action, chosen by mode.
 */
package com.miroro.fora;

class DelayedMenuTask implements Runnable {
	final NavigationTask owner;
	final long now;

	DelayedMenuTask(NavigationTask owner, long now) {
		super();
		this.owner = owner;
		this.now = now;
	}

	@Override
	public void run() {
		// startTime is the last release time; a release after this press makes the difference
		// negative. So only a press still held after 500 ms, and coming over 1000 ms after the
		// previous release, gets through.
		if (now - owner.owner.startTime > 1000L) {
			switch (owner.mode) {
			case 0:
				String word = owner.owner.currentSearchText();
				// A non-empty word that contains a regex character gets a mode choice instead of a
				// plain lookup.
				if (word != null && word.length() != 0 && TextUtils.containsRegexChar(word)) {
					owner.owner.platform.onIdle();
					String NORMAL = "Normal";
					String WILDCARD = "Wildcard";
					String REGEX = "RegEx";
					String[] MODES = { NORMAL, WILDCARD, REGEX };
					owner.owner.showChoice(new SuggestModeListener(this, MODES), "Suggest Mode", MODES, null, false);
				} else {
					owner.owner.lookupWord(owner.owner.currentSearchText(), true, false);
				}
				break;
			case 1:
				owner.owner.fuzzySearch(owner.owner.currentSearchText());
				break;
			// Back shows the history, Home adds a bookmark and Next the overview, as the Help says.
			case 2:
				owner.owner.showHistory();
				break;
			case 3:
				owner.owner.saveBookmark();
				break;
			case 4:
				owner.owner.showResultsList();
				break;
			case 5:
				owner.owner.showClipboardScanner();
				break;
			default:
				break;
			}
			// Setting historyLoaded makes the next release only clear the flag, so no short-press
			// action follows.
			owner.owner.historyLoaded = true;
		}
	}
}
