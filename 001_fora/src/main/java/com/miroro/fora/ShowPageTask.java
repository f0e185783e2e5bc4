/*
 * Shows the page of the open document that lies offset pages from the current one. It also saves
 * the new position and renders the page text with previous, options and next buttons.
 */
package com.miroro.fora;

import java.io.File;

class ShowPageTask implements Runnable {
	final int offset;
	final DictionaryController controller;

	ShowPageTask(DictionaryController owner, int x) {
		controller = owner;
		offset = x;
	}

	@Override
	public void run() {
		if (controller.downloadManager != null) {
			// A document with zero pages cannot be paged, so it is reported as empty and closed
			// without deleting.
			if (controller.downloadManager.total != 0) {
				controller.platform.onIdle();
				controller.resetPage();
				DocumentStats documentStats = controller.downloadManager;
				// Wraps around in both directions
				documentStats.current = (documentStats.current + offset % controller.downloadManager.total + controller.downloadManager.total) % controller.downloadManager.total;
				// The position is saved before the page is read, so a later OpenTextTask resumes
				// here.
				DocumentStats.save(controller.downloadManager, controller.historyFile(false));
				File file = new File(controller.viewerDirectory(false), "Page-" + controller.downloadManager.current + ".txt");
				String status = FileUtils.readText(file, "UTF-8");
				// When the page file cannot be read, the failure message itself becomes the page
				// body as well as the status.
				if (status == null) {
					status = "Failed to load page " + (controller.downloadManager.current + 1);
					controller.showStatus(status);
				}
				// The id ties the hidden content div to the linkifyText call below.
				String text = "tvContent";
				StringBuilder articleHtml = new StringBuilder();
				articleHtml.append("<div class=\"result\">");
				articleHtml.append("<div id=\"" + text + "\" style=\"display:none;\">");
				articleHtml.append(DictionaryUtils.wrapBold(controller.downloadManager.title)).append("<br><br>");
				articleHtml.append(Localizer.prepareText(status));
				articleHtml.append("</div>").append("<br><br>");
				articleHtml.append("<center>");
				articleHtml.append("<button onclick=\"send('nav://tv://previous');\">");
				articleHtml.append("&nbsp;&nbsp;").append("&larr;").append("&nbsp;&nbsp;").append("</button>");
				articleHtml.append("<button onclick=\"send('nav://tv://options');\">");
				articleHtml.append(controller.downloadManager.getProgressText()).append("</button>");
				articleHtml.append("<button onclick=\"send('nav://tv://next');\">");
				articleHtml.append("&nbsp;&nbsp;").append("&rarr;").append("&nbsp;&nbsp;").append("</button>");
				articleHtml.append("</center>");
				articleHtml.append("</div>");
				articleHtml.append("<br>");
				controller.setPanelHtml(controller.busyId, articleHtml.toString());
				controller.linkifyText(text, -1L, 2147483647, false);
				StringBuilder sb = new StringBuilder(String.valueOf(controller.downloadManager.current + 1));
				sb.append("/").append(controller.downloadManager.total);
				controller.showStatus(sb.toString());
				controller.scrollTo(0, 0);
			} else {
				controller.showStatus("Empty text");
				controller.closeText(false);
			}
		} else {
			// With no open document, the panel is cleared.
			controller.setPanelHtml(controller.busyId, "");
		}
	}
}
