package com.miroro.fora.browser;

import com.miroro.fora.annotator.AnnotatorContext;

public final class PageHandleTab extends ContentTab {
	public AnnotatorContext pageHandle;

	public PageHandleTab(AppContext app, long identity) {
		super(app, identity);
	}

	/**
	 * @param focus Passed on to the annotator tabs
	 */
	@Override
	public final void onActivate(boolean focus) {
		// Focus goes to the annotator tabs; pageHandle must be set first.
		this.pageHandle.tabs.setActive(focus);
	}

	/** Disposes the annotator components and the tab */
	@Override
	public final void close() {
		AnnotatorContext text = this.pageHandle;
		// Annotator parts are disposed before the tab itself.
		text.tabs.dispose();
		text.infoBox.disposeChildren();
		text.splitter.dispose();
		super.close();
	}
}
