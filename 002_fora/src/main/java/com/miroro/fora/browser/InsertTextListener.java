package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class InsertTextListener implements Listener
{
	private String text;
	private UrlContextMenuListener context;

	InsertTextListener(UrlContextMenuListener listener, String s)
	{
		this.context = listener;
		this.text = s;
	}

	@Override
	public final void handleEvent(Event event)
	{
		// The caret is placed just after the inserted text. For a selection starting at 4 and a
		// 3-character insert, it goes to 7.
		int startIndex = this.context.owner.addressText
			.getSelectionRange().x;

		this.context.owner.addressText.insert(this.text);
		this.context.owner.addressText.setSelectionRange(
			startIndex + this.text.length(), 0);
	}
}
