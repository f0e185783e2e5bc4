/*
 * Acts on a choice from the history page menu by its label: Jump opens a page-number dialog, Close
 * clears the view, and Delete All asks for confirmation first.
 */
package com.miroro.fora;

class MenuListener implements SelectionCallback {
	final String[] items;
	final DictionaryController controller;

	MenuListener(DictionaryController controller, String[] items) {
		this.controller = controller;
		this.items = items;
	}

	@Override
	public void onSelect(int selection) {
		// -1 means the menu was dismissed without a choice.
		if (selection != -1) {
			String item = items[selection];
			if ("Jump".equals(item)) {
				// The dialog is prefilled with the one-based current page number.
				controller.showInputDialog(new JumpPageListener(this), "Jump to Page", "Enter page number:", String.valueOf(controller.currentPageNumber() + 1));
			}
			if ("Close".equals(item)) {
				controller.clearDisplay();
				controller.scrollTo(0, 0);
			}
			if ("Delete All".equals(item)) {
				// The confirmation text reports pageTotal as the number of items to delete.
				controller.confirmAction(new DeleteAllConfirm(this), controller.bookmarkLabel(), controller.pageTotal + " item(s) will be deleted");
			}
		}
	}
}
