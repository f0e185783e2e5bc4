/*
 * Answers a yes/no prompt: a true choice recursively deletes the file or folder at path, and false
 * leaves it untouched.
 */
package com.miroro.fora;

import java.io.File;

class DeleteConfirm implements BooleanCallback
{
	final DictionaryController activity;
	final String path;
	DeleteConfirm(DictionaryController activity, String path) {
		super();
		this.activity = activity;
		this.path = path;
	}
	public void onResult(boolean choice) {
		if (choice)
			FileUtils.deleteRecursively(new File(path));
	}
}
