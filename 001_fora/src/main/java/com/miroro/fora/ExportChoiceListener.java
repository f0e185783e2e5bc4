/*
 * Handles the Export submenu built by MenuActionListener by matching the chosen label text.
 * Results are joined into one HTML page and written to a timestamped file, while bookmarks and
 * history are passed to the controller's text-file export.
 */
package com.miroro.fora;

import java.io.File;

class ExportChoiceListener implements SelectionCallback
{
	final MenuActionListener owner;
	final  String[] labels;
	
	ExportChoiceListener(MenuActionListener owner, 
			final String[] labels) {
		super();
		this.owner = owner;
		this.labels = labels;
	}


	public void onSelect(int pos)
	{
		// A position of -1 means the chooser was dismissed.
		if(pos == -1)
			return;
		String optionText = labels[pos];
		if ("Results (*.html)".equals(optionText))
		{
			// Both the history and the result list must be non-empty before anything is written.
			if(owner.owner.history.size() == 0 || owner.owner.results.size() == 0)
			{
				owner.owner.showStatus("No results");
				return;
			}
			String projectString = owner.owner.resultsTitle!=null?
					owner.owner.resultsTitle:
					"Results";
			File target = owner.owner.timestampedFile(
					projectString, 
					".html");
			
			StringBuilder exportedHtml = new StringBuilder();
			for(ArticleResult exportedResult:owner.owner.results)
				exportedHtml.append(exportedResult.html);
			String exportedHtmlString = exportedHtml.toString();
			// Content matched by the hidden-element and multimedia patterns is removed from the
			// joined HTML before it is wrapped in a page.
			exportedHtmlString = HtmlPatterns.displayNonePattern.matcher(exportedHtmlString).replaceAll("");
			exportedHtmlString = HtmlPatterns.multimediaPattern.matcher(exportedHtmlString).replaceAll("");
			
			String replaceAll = projectString + " - " + "Fora Dictionary Pro";
			String pageContent = HtmlBuilder.buildPage(
					replaceAll, 
					null, 
					null, 
					owner.owner.pageIcons, 
					null, 
					"word-wrap: break-word;",
					exportedHtmlString
					);
            // writeText returns a boolean; on success the dialog shows the result count and the
            // absolute target path, otherwise a generic error.
            if(FileUtils.writeText(pageContent, target, "UTF-8"))
				owner.owner.showDialog(
					null, 
					"Export Success", 
					owner.owner.results.size() + " result(s) exported to shared folder:" + "\n"  + "\n" + 
							target.getAbsolutePath());
			else
				owner.owner.showDialog(
				null, 
				"Export Failure", 
				"Error exporting results");
		}
		// These are separate ifs rather than else-if; at most one label matches, so only one
		// branch runs.
		if("Bookmarks (*.txt)".equals(optionText))
		{
			File source = owner.owner.bookmarksFile();
			owner.owner.exportTextFile(source, "Bookmarks");
		}
		if("All History (*.txt)".equals(optionText))
		{
			File source = owner.owner.historyFileEntry();
			owner.owner.exportTextFile(source, "All_History");
		}
	}
	
}
