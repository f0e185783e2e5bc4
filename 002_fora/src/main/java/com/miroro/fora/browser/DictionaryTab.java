/*
 * A content tab holding a dictionary view; closing it disposes that view's children before the
 * base tab closes.
 */
package com.miroro.fora.browser;

import com.miroro.fora.annotator.DictionaryView;

/**
 * Dictionary view sub-tab.
 */
public final class DictionaryTab extends ContentTab {

	public DictionaryView dualTabs;
	
	public DictionaryTab(AppContext owner, long id) {
		super(owner, id);
	}

	/**
	 * dualTabs must be assigned before this runs.
	 */
	@Override
	public final void close() {
		// unbind
		dualTabs.disposeChildren();
		super.close();
	}
	
}
