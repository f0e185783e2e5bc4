/*
 * Starts the selection chain by posting a RequestDispatch, carrying the selected DatabaseStats, to
 * the UI thread.
 */
package com.miroro.fora;

class RequestHandler implements SelectionListener
{
	final DictionaryController controller;
	RequestHandler(DictionaryController controller) {
		super();
		this.controller = controller;
	}
	public void onSelection(final DatabaseStats request) 
	{
		controller.runOnUi(
				new RequestDispatch(this, request));
	}
}
