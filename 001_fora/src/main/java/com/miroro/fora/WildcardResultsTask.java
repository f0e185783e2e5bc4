/*
 * Shows wildcard or regex search results as a word list, with the query and hit count in the
 * status line.
 */
package com.miroro.fora;

class WildcardResultsTask implements Runnable {
	private String query;
	private String[] results;
	final DictionaryController controller;

    WildcardResultsTask(DictionaryController controller, String query, String[] results) {
		this.controller = controller;
        this.query = query;
		this.results = results;
	}

	@Override
	public void run() {
		if (results.length != 0) {
			// Example: query "ab*" with 3 results gives "ab* (3)".
			controller.showStatus(query + " (" + results.length + ")");
			controller.showWordList(results);
        }
		else {
			// When there are no results only the status line changes and the word list is left as
			// it was.
			controller.showStatus("No wildcard/regex results");
        }
	}
}
