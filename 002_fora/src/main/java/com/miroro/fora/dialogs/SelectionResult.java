package com.miroro.fora.dialogs;

public final class SelectionResult {
	/** The text of the selected item, null if none */
	public String text = null;
	/** The index of the selected item, -1 if none */
	public int index = -1;
}
