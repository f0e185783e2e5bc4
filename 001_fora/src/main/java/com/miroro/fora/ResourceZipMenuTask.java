/*
 * Shows the attached resource ZIPs by file name, in the same order as zips, so ResourceZipChoice
 * can map an index back to its file.
 */
package com.miroro.fora;

import java.io.File;

class ResourceZipMenuTask implements Runnable {
	final File[] zips;
	final ResourceZipLister lister;

	ResourceZipMenuTask(ResourceZipLister resourceZipLister, File[] files) {
		lister = resourceZipLister;
		zips = files;
	}

	@Override
	public void run() {
		// listFiles returns null when the folder cannot be listed, and then nothing is shown. An
		// empty listing gets the "No attached ZIPs" status instead.
		if (zips != null) {
			if (zips.length != 0) {
				String[] strs = new String[zips.length];
				for (int i = 0; i < strs.length; i++) {
					strs[i] = zips[i].getName();
				}
				lister.controller.showChoice(new ResourceZipChoice(this), "Resource ZIPs", strs, null, false);
				return;
			}
			lister.controller.showStatus("No attached ZIPs");
		}
	}
}
