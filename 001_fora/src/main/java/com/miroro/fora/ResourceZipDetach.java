/*
 * On confirmation, deletes the chosen ZIP and its companion index and then reports the detach. A
 * refusal does nothing.
 */
package com.miroro.fora;

import java.io.File;

class ResourceZipDetach implements BooleanCallback {
	final File zip;
	final ResourceZipChoice choice;

	ResourceZipDetach(ResourceZipChoice resourceZipChoice, File file) {
		choice = resourceZipChoice;
		zip = file;
	}

	@Override
	public void onResult(boolean ok) {
		if (ok) {
			ForaUtils.deleteFile(zip);
			// The index file kept next to the ZIP goes with it
			StringBuilder sb = new StringBuilder(String.valueOf(zip.getName()));
			// For example, res.zip in a folder is paired with res.zip.rndx in the same folder.
			ForaUtils.deleteFile(new File(zip.getParent(), sb.append(".rndx").toString()));
			choice.menuTask.lister.controller.showStatus("Resource ZIP detached");
		}
	}
}
