/*
 * Renders one page of history entries into the title panel: each row has a delete icon, a
 * clickable entry and its date, and a navigation bar follows. An empty page clears the display and
 * shows a status message instead.
 */
package com.miroro.fora;

class ResultPageRender implements Runnable {
	final HistoryEntry[] entries;
	final HistoryPageCallback callback;

	ResultPageRender(HistoryPageCallback callback, HistoryEntry[] entries) {
		this.callback = callback;
		this.entries = entries;
	}

	@Override
    public void run() {
        if (entries.length != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("<div class=\"result\">");
            builder.append("<div><b>").append(DictionaryUtils.wrapBold(callback.task.controller.bookmarkLabel())).append("</b></div><br>");
            for (HistoryEntry v : entries) {
                builder.append("<div>");
                // The delete icon sends the entry's timestamp as its identifier.
                builder.append("<big><span onclick=\"send('nav://ph://delete,").append(v.timestamp).append("');\">\u2297</span>&nbsp;&nbsp;");
                // The href is a random anchor, and the onclick returns false so the link itself
                // does not navigate.
                builder.append("<a href=\"#").append(callback.task.controller.random.nextInt(Integer.MAX_VALUE)).append(
                        "\" onclick=\"fora_click(event,'").
                        append(DictionaryController.escapeJs(v.text)).
                        append("'); return false;\">");
                // Localizer.translate HTML-escapes the text, while the onclick copy is
                // JS-escaped.
                builder.append(Localizer.translate(v.text));
                builder.append("</a></big><br>");
                builder.append("<div style=\"color:#808080;\">").append(Localizer.translate(ForaUtils.formatDate(v.timestamp))).append("</div>");
                builder.append("</div><br>");
            }
            builder.append("<center>");
            builder.append("<button onclick=\"send('nav://ph://previous');\">");
            builder.append("&nbsp;&nbsp;").append("&larr;").append("&nbsp;&nbsp;").append("</button>");
            builder.append("<button onclick=\"send('nav://ph://options');\">");
            // The middle button shows the one-based page number over totalPages and sends the
            // options command.
            builder.append(callback.task.controller.currentPageNumber() + 1).append("/").append(callback.task.controller.totalPages());
            // Example: pageOffset 25, 10 entries and pageTotal 35 show "(26-35/35)".
            builder.append(" (").append(callback.task.controller.pageOffset + 1).append("-").append(callback.task.controller.pageOffset + entries.length).append("/").append(callback.task.controller.pageTotal).append(")");
            builder.append("</button>");
            builder.append("<button onclick=\"send('nav://ph://next');\">");
            builder.append("&nbsp;&nbsp;").append("&rarr;").append("&nbsp;&nbsp;").append("</button>");
            builder.append("</center>");
            builder.append("</div><br>");
            callback.task.controller.setPanelHtml(callback.task.controller.titleId, builder.toString());
            callback.task.controller.scrollTo(0, 0);
        } else {
            callback.task.controller.clearDisplay();
            callback.task.controller.showStatus("No more items");
        }
    }
}
