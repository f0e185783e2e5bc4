/*
 * Filters the multimedia names found in a search result down to audio files and adds them to
 * askSounds on the UI thread. When sounds exist, it asks the scheduler to load them through
 * ResourceFileCallback.
 */
package com.miroro.fora;

import java.util.ArrayList;

class ParseSearchResultTask implements Runnable {
	final SearchCallback parent;
	final ArrayList matches;
	
	ParseSearchResultTask(SearchCallback parent, ArrayList matches) {
		this.parent = parent;
		this.matches = matches;
	}
	
	@Override
	public void run() {
		for (String name : (ArrayList<String>)matches) {
			if (MediaTypes.isAudioFile(name)) {
				parent.parent.parent.screen.askSounds.add(name);
			}
		}
		
		// Proceeds when sounds were found or no retries remain. With an empty list and askRetries
		// above 0, for example askRetries 2 and no audio, nothing happens here.
		if (parent.parent.parent.screen.askSounds.size() != 0 || parent.parent.parent.screen.askRetries <= 0) {
			parent.parent.parent.screen.askRetries = 0;
			// The else pairs with this if, not with the try: an empty list with no retries left
			// only updates the ask title.
			if (parent.parent.parent.screen.askSounds.size() != 0) try {
				parent.parent.parent.screen.scheduler.loadResource(new ResourceFileCallback(this),
					parent.parent.parent.screen.askDelay, parent.parent.parent.screen.askSounds.toArray(
						new String[parent.parent.parent.screen.askSounds.size()]), parent.parent.parent.screen.askIndex);
			} catch (Exception e) {
				e.printStackTrace();
			} else {
				parent.parent.parent.screen.updateAskTitle();
			}
		}
	}
}
