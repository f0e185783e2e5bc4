package com.miroro.fora;

class ToggleListener implements BooleanCallback {

	final ItemSelectListener owner;
	final ListItem item;

	ToggleListener(ItemSelectListener owner, ListItem item) {
		super();
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onStateChanged(boolean state) {
		// true shows the entry for item.key; false returns to the downloads list.
		if (state) {
			DictionaryController.showEntry(owner.owner, item.key, true, item.flag);
		} else {
			owner.owner.showDownloads();
		}
	}
}
