/*
 * Adapts a browser tab to the annotator view interface: the annotator gets the tab's bottom pane
 * as its composite and the tab's window as its editor, and reads and writes sash weights under the
 * "DictSashWeights" setting as its offset. The constructor fixes the loaded flag, title and caret
 * index, and the status methods do nothing.
 */
package com.miroro.fora.browser;

import com.miroro.fora.annotator.AnnotatorView;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public final class DictionarySashSettings implements AnnotatorView {
	private boolean incognito;
	private String title;
	private int sashWeight;
	private BrowserTab owner;

	DictionarySashSettings(BrowserTab tab, boolean incognito, String title, int sashWeight) {
		this.owner = tab;
		this.incognito = incognito;
		this.title = title;
		this.sashWeight = sashWeight;
	}

	@Override
	public final Composite getComposite() {
		return owner.bottomPane;
	}

	@Override
	public final Point getOffset() {
		return owner.settings.getPoint("DictSashWeights");
	}

	@Override
	public final void setOffset(Point sashWeights) {
		owner.settings.setPointSetting("DictSashWeights", sashWeights);
	}

	@Override
	public final AppContext getEditor() {
		return owner.window;
	}

	/**
	 * Trims first, so only inner whitespace counts: " a b " returns true, " ab " returns false.
	 */
	public static boolean containsWhitespace(String value) {
		for (char ch : value.trim().toCharArray()) {
			if (Character.isWhitespace(ch)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean isDirty() {
		return false;
	}

	@Override
	public final boolean isLoaded() {
		return incognito;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final int getCaretIndex() {
		// Reports the sash weight given at construction as the caret index.
		return sashWeight;
	}

	@Override
	public final void setStatus(String message) {
	}

	@Override
	public final void clearStatus() {
	}

	@Override
	public final String getFilePath() {
		return null;
	}

	@Override
	public final String getSourceText() {
		return null;
	}

	public DictionarySashSettings() {
	}
}
