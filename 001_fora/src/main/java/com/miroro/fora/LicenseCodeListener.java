/*
 * Passes the entered code unchanged to applyLicenseCode, including null or empty text, with no
 * checks here.
 */
package com.miroro.fora;

class LicenseCodeListener implements TextInputListener {
	final OptionsListener options;

	LicenseCodeListener(OptionsListener options) {
        this.options = options;
	}

	@Override
	public void onTextEntered(String code) {
		options.controller.applyLicenseCode(code);
	}
}
