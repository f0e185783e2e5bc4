/*
 * Dispatches a choice from the main menu by its label. Imports, exports and transfers open file,
 * input or choice dialogs whose listeners carry this object. Profile actions act on
 * screen.profile, and maintenance actions go to the scheduler. Labels are compared one by one
 * without else. Entries that need a profile are skipped silently while screen.profile is null.
 */
package com.miroro.fora;

import java.util.ArrayList;

class MainMenuListener implements SelectionCallback {
	final DictionaryController screen;
	/**
	 * Labels as shown, indexed by the selection position.
	 */
	final String[] items;

	MainMenuListener(DictionaryController screen, String[] items) {
		this.screen = screen;
		this.items = items;
	}
	
	@Override
	public void onSelect(int index) {
		// -1 means the menu was dismissed.
		if (index != -1) {
			String item = items[index];
			
			if ("Import Dictionary".equals(item)) {
				DictionaryFileFilter filter = new DictionaryFileFilter(this);
				// The same filter instance is passed to both the chooser and ImportFileHandler.
				screen.chooseFile(new ImportFileHandler(this, filter), filter, false);
			}
			
			if ("Import from URL".equals(item)) {
				// The URL prompt is prefilled with the current clipboard text.
				screen.showInputDialog(new NameInputHandler(this), "Import from URL", "Enter download URL:", screen.platform.getClipboardText());
			}
			
			if ("Import Text".equals(item)) {
				screen.showImportDialog(true);
			}
			
			if ("Export Dictionary".equals(item) && screen.profile != null) {
				// An empty headwords array means the profile has no dictionaries to export, so
				// only a status is shown.
				if (screen.profile.headwords.length > 0) {
					screen.showChoice(new ExportSelectionHandler(this), "Export Dictionary", screen.profile.headwords, null, false);
				} else {
					screen.showStatus("No dictionaries");
				}
			}
			
			if ("Send Dictionary".equals(item)) {
				// The address prompt is prefilled with the current search text.
				screen.showInputDialog(new DictionarySender(this), "IP Address", "Enter the address of target device:", screen.searchText);
			}
			
			if ("Receive Dictionary".equals(item)) {
				String address = DictionaryController.localAddress();
				// localAddress returns null when no address is available, and downloadFile is then
				// never called.
				if (address != null) {
					screen.downloadFile(address, false, -1);
				} else {
					screen.showStatus("Network not available");
				}
			}
			
			if ("Downloads".equals(item)) {
				screen.showDownloads();
			}
			
			if ("Add to Profile".equals(item)) {
				screen.addDictionaries(false);
			}
			
			if ("Add All to Profile".equals(item)) {
				screen.addDictionaries(true);
			}
			
			if ("New Profile".equals(item)) {
				screen.showProfileNameDialog("Enter profile name:", "", false, -1);
			}
			
			if ("Delete Profile".equals(item) && screen.profile != null) {
				// labelCount must be a valid index into labels.
				String promptText = "'" + screen.profile.labels[screen.profile.labelCount] + "'";
				screen.confirmAction(new ToggleCallback(this), null, promptText + "\nDelete profile?");
			}
			
			if ("Switch Profile".equals(item)) {
				screen.showClipboardScanner();
			}
			
			if ("Move Profile Up".equals(item) && screen.profile != null) {
				// Direction -1 moves the profile one step up and 1 moves it one step down, keyed
				// by its timestamp.
				screen.scheduler.moveProfile(screen.profile.timestamp, -1, screen.pageCallback);
			}
			
			if ("Move Profile Down".equals(item) && screen.profile != null) {
				screen.scheduler.moveProfile(screen.profile.timestamp, 1, screen.pageCallback);
			}
			
			if ("Rename Profile".equals(item) && screen.profile != null) {
				// The rename dialog is prefilled with the current label and carries true plus the
				// profile timestamp, where New Profile passes false and -1.
				screen.showProfileNameDialog("Rename profile:", screen.profile.labels[screen.profile.labelCount], true, screen.profile.timestamp);
			}
			
			if ("Statistics".equals(item)) {
				screen.scheduler.notifyProfiles(new StatisticsCallback(this));
			}
			
			if ("Sort Dictionaries".equals(item)) {
				String menuItem0 = "By Name", menuItem1 = "By Name (Inverse)", 
					menuItem2 = "By Language", menuItem3 = "By Language (Inverse)";
				
				// This local list shadows the items field; the order built here is the order of
				// menuList passed to SortOrderSelector.
				ArrayList items = new ArrayList<String>(4);
				items.add(menuItem0);
				items.add(menuItem1);
				items.add(menuItem2);
				items.add(menuItem3);
				
				String[] menuList = (String[])items.toArray(new String[items.size()]);
				screen.showChoice(new SortOrderSelector(this, menuList), "Sort Dictionaries", menuList, null, false);
			}
			
			if ("Detect Dictionary".equals(item)) {
				screen.scheduler.detect(new RefreshHandler(this));
			}
			
			if ("Show Size".equals(item)) {
				long dictionarySizeTask = screen.nextRandomId();
				// The random id is registered as busy and handed to DictionarySizeTask on the
				// scheduler, so the task can later identify this busy entry.
				screen.setBusyTask(dictionarySizeTask);
				screen.scheduler.enqueueRunnable(new DictionarySizeTask(this, dictionarySizeTask));
			}
			
			if ("Clear Caches".equals(item)) {
				screen.clearCaches(true);
			}
			
			if ("Split File".equals(item)) {
				String menuItem0 = "StarDict", menuItem1 = "Wikipedia Dump";
				
				ArrayList items = new ArrayList<String>(4);
				items.add(menuItem0);
				items.add(menuItem1);
				
				String[] menuList = (String[])items.toArray(new String[items.size()]);
				screen.showChoice(new SplitTypeSelector(this, menuList), "Split File", menuList, null, false);
			}
			
			if ("Delete File".equals(item)) {
				screen.showStatistics();
			}
		}
	}
}
