package com.miroro.fora;

class MenuActionListener implements SelectionCallback
{
	final DictionaryController owner;
	final  String[] labels;
	
	MenuActionListener(DictionaryController owner, 
			final String[] labels) {
		super();
		this.owner = owner;
		this.labels = labels;
	}

	public void onSelect(int pos)
	{
		// A position of -1 means the chooser was dismissed without a choice.
		if(pos == -1)
			return;
		String optionText = labels[pos];
		// Each label is tested by its own if, not else-if; only one can match, so only one action
		// runs.
		if("Stop".equals(optionText))
			owner.runPendingTask();
		if("Next Occurrence".equals(optionText))
			owner.nextOccurrence();
		if("Exact Matches".equals(optionText))
		{
			// Without occurrenceWords there is nothing to toggle; when occurrencesVisible is true
			// exactWords is shown, otherwise occurrenceWords, and the status gives the length of
			// the list shown.
			if(owner.occurrenceWords == null)
				return;
			owner.occurrencesVisible = ! owner.occurrencesVisible;
			owner.showWordList(owner.occurrencesVisible?owner.exactWords:owner.occurrenceWords);
			owner.showStatus(owner.occurrencesVisible?
					"Showing only exact matches (" + owner.exactWords.length + ")":
					"Showing all matches (" + owner.occurrenceWords.length + ")");
		}
		// Acts only when link highlighting or find-on-page mode is active, and clears both flags
		// before removing the highlight.
		if ("Clear Highlight".equals(optionText) && (owner.linkWords != null || owner.bookmarksMode))
		{
			owner.linkWords = null;
			owner.bookmarksMode = false;
			owner.clearHighlight();
		}
		if("Full-Text Search".equals(optionText))
			owner.runFullTextSearch(owner.currentSearchText(), false);
		if("Free Full-Text Search".equals(optionText))
			owner.runFullTextSearch(owner.currentSearchText(), true);
		if("Fuzzy Search".equals(optionText))
			owner.fuzzySearch(owner.currentSearchText());
		if("Previous".equals(optionText))
			owner.pageStep(-1);
		if("Next".equals(optionText))
			owner.pageStep(+1);
		if("History".equals(optionText))
			owner.showHistory();
		if("Clear History".equals(optionText))
			owner.clearHistory();
		if("All History".equals(optionText))
		{
			// With persistent history on, the history file is opened at page 0. A total of -1
			// marks the page count as unknown. With it off, the stale file is cleared and then a "Not
			// Enabled" message.
			if(owner.pageSettings.persistentHistory)
			{
				owner.showBookmarks = false;
				owner.pageOffset = 0;
				owner.pageTotal = -1;
				owner.openHistoryFile();
			}
			else
				HistoryTable.clear(owner.historyFileEntry(), 
						new PersistentHistoryCheck(this));
		}
		if("Add Bookmark".equals(optionText)) 
			owner.saveBookmark();
		// Bookmarks reuse the All History view with showBookmarks set, starting at page 0 with an
		// unknown total of -1.
		if("Bookmarks".equals(optionText)) 
		{
			owner.showBookmarks = true;
			owner.pageOffset = 0;
			owner.pageTotal = -1;
			owner.openHistoryFile();
		}
		if("Overview".equals(optionText))
			owner.showResultsList();
		if("Find on Page".equals(optionText)) 
			owner.showFindDialog();
		if("Text Viewer".equals(optionText))
			owner.showTextViewer(false);
		if("Vocabulary Exerciser".equals(optionText))
		{
			// These labels must match the strings VocabularyChoiceListener tests.
			String[] choices = new String[]{
					"Ask from Bookmarks",
					"Ask from All History",
					"Ask from Dictionary",
					"Ask from Sounds",
			};
			owner.showChoice(
					new VocabularyChoiceListener(this, choices),
					"Vocabulary Exerciser", 
					choices, 
					null, 
					false);
		}
		if("Start Scanner".equals(optionText))
		{
			owner.setClipboardScanning(true);
			// Stores the clipboard contents at the moment scanning starts in lastClipboard.
			owner.lastClipboard = owner.readClipboard(true, true);
		}
		if("Stop Scanner".equals(optionText))
			owner.setClipboardScanning(false);
		if("Speak".equals(optionText)) 
			owner.searchCurrentWord();
		if("Export".equals(optionText))
		{
			// These labels must match the strings ExportChoiceListener tests.
			String[] choices = new String[]{
					"Results (*.html)",
					"Bookmarks (*.txt)",
					"All History (*.txt)",
			};
			owner.showChoice(
					new ExportChoiceListener(this, choices),
					"Export", 
					choices, 
					null, 
					false);
		}
		// Both labels flip the current nightMode value; dictionariesLoaded is set before the
		// changed settings go to the scheduler.
		if("Day Mode".equals(optionText) ||	"Night Mode".equals(optionText))
		{
			owner.pageSettings.nightMode = ! owner.pageSettings.nightMode;
			owner.dictionariesLoaded = true;
			owner.scheduler.applySettings(owner.pageSettings);
		}
		if("Settings".equals(optionText))
		{
			// Four parallel arrays indexed by i hold the name, description, type and current value
			// of each setting; they must keep the same length and order, because the Save string
			// below follows this order.
			final String[] settingNames = new String[]
					{
					"Suggestions", 
					"Split Layout", 
					"Text Size", 
					"Night Mode", 
					"Persistent History",
					"Popup Size"
					};
			final String[] settingDescs = new String[]
					{
					"Suggest While Typing", 
					"Split Screen for Suggestions", 
					"Display Font Size", 
					"Dark Theme", 
					"Save Words for Viewing Later",
					"Results in Popup"
					};
			// Type 1 is a checkbox, and type 2 is a number with minus and plus buttons.
			final int[] settingTypes = new int[]
					{
					1, 
					1, 
					2, 
					1, 
					1,
					2
					};
			// Checkbox values are "checked" or "" and are inserted into the input tag as an
			// attribute; numbers are shown as text.
			final String[] settingValues = new String[]
					{
					owner.pageSettings.suggest?"checked":"", 
					owner.pageSettings.wideLayout?"checked":"", 
					String.valueOf(owner.pageSettings.fontSize), 
					owner.pageSettings.nightMode?"checked":"",
					owner.pageSettings.persistentHistory?"checked":"",
					String.valueOf(owner.pageSettings.popupSize)
					};
			final StringBuilder html = new StringBuilder();
			html.append("<div class=\"result\">");
			html.append("<div>").append(DictionaryUtils.wrapBold("Settings")).append("</div><br>");

			for(int i = 0; i < settingNames.length; i ++)
			{
				String settingName = Localizer.translate(settingNames[i]);
				String settingDesc = Localizer.translate(settingDescs[i]);
				int settingType = settingTypes[i];
				String settingOption = settingValues[i];
				// Element ids sf_0 to sf_5 tie each row to its value in the Save script.
				String id = "sf_" + i;
				// Rows alternate between even and odd styles, each with a night-mode variant.
				boolean alt = i % 2 == 0;
				
				String onClick = "";
				// For type-1 rows, clicking the label text also toggles the checkbox.
				if(settingType == 1)
					// allow clicking anywhere to toggle checkbox
					onClick += "document.getElementById(\"" + id + "\").checked = " +
							"!document.getElementById(\"" + id + "\").checked;";
				
				html.append("<div class='")
					.append(owner.pageSettings.nightMode?
							(alt?"settingEvenNight":"settingOddNight"):
							(alt?"settingEven":"settingOdd"))
					.append("'>");
				
				html.append("<span onclick='").append(onClick).append("'>");
				
				html.append("<b>").append(settingName).append("</b><br>");
				html.append(settingDesc);
				
				html.append("</span>");
				html.append("<span>");
				
				switch(settingType)
				{
				case 1:
					html.append("&nbsp;&nbsp;");
					html.append("<big><input id='" + id + "' type='checkbox' name='' value='' " + settingOption + "/></big>");
					break;
				case 2:
					html.append(":"); 
					html.append("&nbsp;&nbsp;");
					
					// The buttons rewrite the span's text through parseInt, so 14 becomes 13 or
					// 15; no bounds are applied here.
					html.append(
								"<button onclick='document.getElementById(" + "\"" + id + "\"" + ").innerText = " 
								+ "String(parseInt(" + "document.getElementById(" + "\"" + id + "\"" + ").innerText" + ") - 1);" + "'>" 
								+ "&nbsp;&nbsp;"  
								+ "-" 
								+ "&nbsp;&nbsp;"  
								+ "</button>");
					
					html.append("<span id='" + id + "' class='settingNumber'>").append(settingOption).append("</span>");
					
					html.append(
								"<button onclick='document.getElementById(" + "\"" + id + "\"" + ").innerText = " 
								+ "String(parseInt(" + "document.getElementById(" + "\"" + id + "\"" + ").innerText" + ") + 1);" + "'>" 
								+ "&nbsp;&nbsp;"  
								+ "+" 
								+ "&nbsp;&nbsp;"  
								+ "</button>");
					break;
				}
				
				html.append("</span>");
				html.append("</div><br>");
			}
			
			// Builds a JavaScript expression that joins the values with commas in array order,
			// giving for example "true,false,14,false,true,2".
			String saveOnClick = "";
			for(int i = 0; i < settingNames.length; i ++)
			{
				String id = "sf_" + i;
				switch(settingTypes[i])
				{
				case 1:
					saveOnClick += "String(document.getElementById('" + id + "').checked)";
					break;
				case 2:
					saveOnClick += "String(document.getElementById('" + id + "').innerText)";
					break;
				}
				if(i != settingNames.length - 1)
					saveOnClick += " + ',' + ";
			}
			html.append("<center>");
			html.append("<button onclick=\"send('nav://saveSettings' + (").append(saveOnClick).append("));\">Save</button>");
			html.append("</center>");

			html.append("</div><br>");

			// The form replaces the viewer panel's content, and the view scrolls back to the top.
			owner.setPanelHtml(
					owner.viewerId, 
					html.toString());
			owner.scrollTo(0, 0);
		}
		if("Change Storage".equals(optionText))
			owner.platform.handleCommand("setStorage");
		if("Visit Homepage".equals(optionText))
			owner.openHelpPage();
		if("Help".equals(optionText))
			owner.showDialog(null, "Help", 
					""
					+ "Shortcuts:" + "\n"
					+ "\u2022 Suggestions: tap & hold Search button" + "\n"
					+ "\u2022 Wildcard/regex search: tap & hold Search button" + "\n"
					+ "\u2022 Full-text search: double tap Search button" + "\n"
					+ "\u2022 Fuzzy search: tap & hold List (1st) button" + "\n"
					+ "\u2022 Speak in US-English: double tap List (1st) button" + "\n"
					+ "\u2022 Show history: tap & hold Back (2nd) button" + "\n"
					+ "\u2022 Add bookmark: tap & hold Home (3rd) button" + "\n"
					+ "\u2022 Clear history: double tap Home (3rd) button" + "\n"
					+ "\u2022 Overview: tap & hold Next (4th) button" + "\n"
					+ "\u2022 Next occurrence: double tap Next (4th) button" + "\n"
					+ "\u2022 Switch profile: tap & hold More (5th) button" + "\n"
					+ "\u2022 Options: double tap More (5th) button" + "\n"
					+ "\n"
					+ "Notes:" + "\n"
					+ "\u2022 If you don't know encoding, try UTF-8 which works most of the time." + "\n"
					+ "\u2022 You can clean up shared folder after importing dictionaries using Delete File option." + "\n"
					+ "\u2022 Full-text search result limit per dictionary is about 350 (exactly 1000/KeywordCount)." + "\n"
					+ "\n"
					+ "How to transfer over Wi-Fi:" + "\n"
					+ "1) On receiving side, tap Options > Receive Dictionary" + "\n"
					+ "2) On sending side, tap Options > Send Dictionary" + "\n"
					+ "3) Enter the network address (IP address) displayed on the receiving side screen and select dictionary to send" + "\n"
					+ "(note: both devices must be connected on the same wi-fi network, if error occurs; try restarting the app)");
		if("About".equals(optionText))
		{
			StringBuilder aboutMessage = new StringBuilder();
			aboutMessage.append(""
					+ "" + Version.getVersionString() + "\n"
					+ "Copyright " + (char)169 + " 2014 by Example Soft" + "\n"
					+ "\n"
					+ "Memory in Use:" + "\n"
					+ "");
			// A null memory or system report is shown as "Not available".
			String memoryReport = owner.platform.getMemoryUsage();
			aboutMessage.append(memoryReport != null?memoryReport:"Not available").append("\n");
			aboutMessage.append("").append("\n");
			aboutMessage.append("System Info:").append("\n");
			String sysInfo = owner.platform.getVersionInfo();
			aboutMessage.append(sysInfo != null?sysInfo:"Not available");
			owner.showDialog(null, "About", aboutMessage.toString());
		}
		if("Exit".equals(optionText))
			owner.requestExit();
	}
}
