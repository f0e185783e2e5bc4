/*
 * Acts on a choice from the license options menu: one label hands off to the platform's license
 * manager and the other opens a code-entry dialog. Labels are matched exactly; unknown labels and
 * a dismissal (-1) do nothing.
 */
package com.miroro.fora;

class OptionsListener implements SelectionCallback {
	final String[] items;
	final DictionaryController controller;

	OptionsListener(DictionaryController controller, String[] items) {
        this.controller = controller;
        this.items = items;
	}

	@Override
	public void onSelect(int selection) {
		if (selection != -1) {
			String item = items[selection];
			if ("Open License Manager".equals(item)) {
				controller.platform.onMessage("licenseManager");
			}
			if ("Enter Legacy Code".equals(item)) {
				controller.showInputDialog(new LicenseCodeListener(this), "Enter License", "Enter Code:", "");
			}
		}
	}
}
