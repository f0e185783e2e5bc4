/*
 * Runs the search mode picked from the options: Normal does a plain lookup, while Wildcard and
 * RegEx call lookupFuzzy with true and false; -1 does nothing.
 */
package com.miroro.fora;

class SuggestModeListener implements SelectionCallback {
	final String[] options;
	final DelayedMenuTask owner;

	SuggestModeListener(DelayedMenuTask owner, String[] options) {
		super();
		this.owner = owner;
		this.options = options;
	}

	@Override
	public void onSelect(int which) {
		if (which == -1) {
			return;
		}
		String mode = options[which];
		// Options are matched by their text, so these strings must equal the ones built in
		// DelayedMenuTask.
		if ("Normal".equals(mode)) {
			owner.owner.owner.lookupWord(owner.owner.owner.currentSearchText(), true, false);
		}
		if ("Wildcard".equals(mode)) {
			owner.owner.owner.lookupFuzzy(owner.owner.owner.currentSearchText(), true);
		}
		if ("RegEx".equals(mode)) {
			owner.owner.owner.lookupFuzzy(owner.owner.owner.currentSearchText(), false);
		}
	}
}
