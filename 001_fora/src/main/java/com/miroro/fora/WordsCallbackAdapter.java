/*
 * Adapts a TextListener to a StringCallback by passing the received text through unchanged,
 * including null.
 */
package com.miroro.fora;

class WordsCallbackAdapter implements TextListener {
	final StringCallback callback;
	final DictionaryController controller;

	WordsCallbackAdapter(DictionaryController owner, StringCallback stringCallback) {
		controller = owner;
		callback = stringCallback;
	}

	@Override
	public void onText(String text) {
		callback.onString(text);
	}
}
