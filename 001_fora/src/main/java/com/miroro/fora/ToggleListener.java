package com.miroro.fora;

class ToggleListener implements BooleanCallback {

	final ItemSelectListener owner;
	final RepositoryInfo item;

	ToggleListener(ItemSelectListener owner, RepositoryInfo item) {
		super();
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onResult(boolean state) {
		// true downloads the repository's zip; false returns to the downloads list.
		if (state) {
			owner.owner.downloadFile(item.url, true, -1);
		} else {
			owner.owner.showDownloads();
		}
	}
}
