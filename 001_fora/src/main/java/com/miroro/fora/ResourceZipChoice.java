/*
 * Handles a pick from the resource ZIP list. The index lines up with the names ResourceZipMenuTask
 * built, and deleting the chosen ZIP needs confirmation through ResourceZipDetach.
 */
package com.miroro.fora;

import java.io.File;

class ResourceZipChoice implements SelectionCallback {
	final ResourceZipMenuTask menuTask;

	ResourceZipChoice(ResourceZipMenuTask resourceZipMenuTask) {
		menuTask = resourceZipMenuTask;
	}

	@Override
	public void onSelect(int which) {
		if (which != -1) {
			File zip = menuTask.zips[which];
			String title = "Delete";
			StringBuilder sb = new StringBuilder("Delete ");
			menuTask.lister.controller.confirmAction(new ResourceZipDetach(this, zip), title, sb.append(zip.getName()).append("?").toString());
		}
	}
}
