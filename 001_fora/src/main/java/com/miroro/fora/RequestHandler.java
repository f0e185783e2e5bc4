package com.miroro.fora;

/**
 * Moves a lookup selection onto the UI thread.
 */
class RequestHandler implements SelectionListener
{
	final DictionaryController activity;
	RequestHandler(DictionaryController activity) {
		super();
		this.activity = activity;
	}
	public void onSelection(final LookupRequest request) 
	{
		activity.runOnUi(
				new RequestDispatch(this, request));
	}
}
