/*
 * Handles the page number typed in the Jump dialog and turns it into an argument for
 * nextBookmarkResult; null or empty input does nothing.
 */
package com.miroro.fora;

class JumpPageListener implements TextInputListener {
	final MenuListener menu;

    JumpPageListener(MenuListener menu) {
		this.menu = menu;
	}

	@Override
	public void onTextEntered(String result) {
		if ((result != null) && (result.length() != 0)) {
			// Text that is not a number leaves index at 0.
			int index = 0;
			try {
				index = Integer.parseInt(result);
			} catch (Exception ignored) {}
			// Example: totalPages 10, input 3 and currentPageNumber 4 give 10 + 3 - 4 - 1 = 8.
			int newPage = menu.controller.totalPages() + index - menu.controller.currentPageNumber() - 1;
			menu.controller.nextBookmarkResult(newPage);
		}
	}
}
