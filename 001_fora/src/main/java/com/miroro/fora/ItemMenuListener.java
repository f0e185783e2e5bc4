/*
 * Handles a choice from the context menu of one dictionary in the current profile. Each label maps
 * to a scheduler or controller call for the dictionary's position. Some labels open a further
 * dialog whose listener carries this object along, so later steps reach screen, index and position
 * through it.
 */
package com.miroro.fora;

import java.util.ArrayList;

class ItemMenuListener implements SelectionCallback {
	final DictionaryController screen;
	final ArrayList items;
	/**
	 * Label of the menu entry that toggles the dictionary's enabled flag; the caller chooses its
	 * text.
	 */
	final String name;
	/**
	 * Index of the dictionary in the profile's parallel arrays flagsA, flagsB, flagsC and
	 * headwords.
	 */
	final int index;
	/**
	 * Position that identifies the dictionary to the scheduler.
	 */
	final long position;
	
	ItemMenuListener(DictionaryController screen, ArrayList arr, String item, int index, long position) {
		this.screen = screen;
		this.items = arr;
		this.name = item;
		this.index = index;
		this.position = position;
	}
	
	@Override
	public void onSelect(int index) {
		// -1 means the menu was dismissed.
		if (index != -1) {
			String item = (String)items.get(index);
			
			// The label checks are not chained with else, so every check runs against the same
			// item.
			if (name.equals(item)) {
				// Flips the in-memory flag first, then stores the new value under the profile
				// timestamp and reloads the list.
				screen.profile.flagsA[this.index] = !screen.profile.flagsA[this.index];
				screen.scheduler.setEnabled(screen.profile.timestamp, this.position, screen.profile.flagsA[this.index]);
				screen.scheduler.refreshList();
			}
			
			if ("Information".equals(item)) {
				screen.scheduler.showInfo(this.position, new InfoCallback(this));
			}
			
			if ("Move Up".equals(item)) {
				screen.scheduler.moveUp(screen.profile.timestamp, this.position);
			}
			
			if ("Move Down".equals(item)) {
				screen.scheduler.moveDown(screen.profile.timestamp, this.position);
			}
			
			if ("Upgrade".equals(item)) {
				String dialogTitle = "Upgrade Dictionary", 
					menuItem0 = "For enhanced matching",
					menuItem1 = "For full-text search";
				
				// This local list shadows the items field. Only upgrade options whose flagsB or
				// flagsC entry is true are added, so the submenu can be empty.
				ArrayList items = new ArrayList<String>(2);
				
				if (screen.profile.flagsB[this.index]) {
					items.add(menuItem0);
				}
				if (screen.profile.flagsC[this.index]) {
					items.add(menuItem1);
				}
				
				String[] menuList = (String[])items.toArray(new String[items.size()]);
				
				screen.showChoice(new UpgradeMenuListener(this, menuList), dialogTitle, menuList, null, false);
			}
			
			if ("Compress".equals(item)) {
				screen.compressDictionary(this.position, false);
			}
			
			if ("Decompress".equals(item)) {
				screen.compressDictionary(this.position, true);
			}
			
			if ("Attach ZIP".equals(item)) {
				screen.attachZip(position, false);
			}
			
			if ("Detach ZIP".equals(item)) {
				screen.attachZip(position, true);
			}
			
			if ("Edit Properties".equals(item)) {
				screen.scheduler.editProperties(position, new DeferredInitTask(this));
			}
			
			if ("Show Size".equals(item)) {
				// The same random id is given to SizeQueryListener so it can clear this busy task.
				long dictionarySizeTask = screen.nextRandomId();
				screen.setBusyTask(dictionarySizeTask);
				screen.scheduler.requestPath(new SizeQueryListener(this, dictionarySizeTask), this.position);
			}
			
			if ("Remove from Profile".equals(item)) {
				screen.scheduler.removeFromProfile(screen.profile.timestamp, this.position, true, true, screen.pageCallback);
			}
			
			if ("Delete Permanently".equals(item)) {
				// Deletion goes through a confirmation that names the dictionary's headword;
				// ReopenOnConfirm receives the answer.
				screen.confirmAction(new ReopenOnConfirm(this), null, "'" + screen.profile.headwords[this.index] + 
					"'\nAre you sure you want to delete?\n(deleting a dictionary also removes it from all profiles)");
			}
		}
	}
}
