/*
 * UI task run when a popup search ends. Unless the search was cancelled, it builds popup HTML from
 * the collected results (or a no-results page), sets it for the request and linkifies each result.
 * In every case it then removes the first popup mapping whose value equals its tab id.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Map;

class RenderResultsTask implements Runnable {
    private boolean cancelled;
    private String query;
    private ArrayList results;
    private long requestId;
    private long tabId;

    final DictionaryController controller;

    RenderResultsTask(DictionaryController dictionaryController, long gen, boolean cancelled, String query, ArrayList results, long requestId) {
        controller = dictionaryController;
        tabId = gen;
        this.cancelled = cancelled;
        this.query = query;
        this.results = results;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String body;
        if (!cancelled) {
            if (results.size() != 0) {
                StringBuilder builder = new StringBuilder();
                for (int count = 0; count < results.size(); count++) {
                    builder.append("<div class=\"result result_center\">");
                    builder.append(((ArticleResult) results.get(count)).html);
                    builder.append("</div>");
                    // Results are separated by line breaks with none after the last one, so three
                    // results give two breaks.
                    if (count != results.size() - 1) {
                        builder.append("<br>");
                    }
                }
                body = builder.toString();
            } else {
                body = controller.noResultsHtml(query, false, true);
            }
            controller.setPopupContent(requestId, body);
            // Links are added after the content is set, passing each result's position in display
            // order.
            for (int i = 0; i < results.size(); i++) {
                ArticleResult result = (ArticleResult) results.get(i);
                controller.linkifyText(result.id, result.dictId, i, true);
            }
        }
        Long keyFound = null;
        for (Map.Entry<Long, Long> entry : controller.popupContents.entrySet()) {
            // The Long value is unboxed, so it is compared with tabId by number and not by
            // reference.
            if (entry.getValue() == tabId) {
                keyFound = entry.getKey();
                break;
            }
        }
        // The key is removed outside the loop, so the map is not changed while its entries are
        // being iterated.
        if (keyFound != null) {
            controller.popupContents.remove(keyFound);
        }
    }
}
