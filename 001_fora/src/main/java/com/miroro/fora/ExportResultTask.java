/*
 * Shows the export outcome: -1 means failure, while any other count, zero included, is reported as
 * success along with the target path.
 */
package com.miroro.fora;

class ExportResultTask implements Runnable {
	final ExportListener owner;
	final int count;

	ExportResultTask(ExportListener owner, int count) {
		super();
		this.owner = owner;
		this.count = count;
	}

	@Override
	public void run() {
		if (count != -1) {
			owner.owner.showDialog((ActionCallback) null, "Export Success", count + " item(s) exported to shared folder:\n\n"
					+ owner.file.getAbsolutePath());
		} else {
			owner.owner.showDialog((ActionCallback) null, "Export Failure", "Error exporting items");
		}
	}
}
