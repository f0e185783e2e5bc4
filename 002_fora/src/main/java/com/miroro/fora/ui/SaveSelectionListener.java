/*
 * Copies the editor's widget values into its dictionary, marks the dictionary enabled and closes
 * the editor.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SaveSelectionListener extends SelectionAdapter {
	private DictionaryEditor owner;
	
	SaveSelectionListener(DictionaryEditor owner) {
		this.owner = owner;
	}
	
	public final void widgetSelected(SelectionEvent event) {
		owner.dictionary.enabled = true;
		owner.dictionary.name = owner.nameText.getText();
		// Combo indexes go straight into languages.locales, so the combo items must line up with
		// that array and each combo needs a selection, since an index of -1 throws.
		owner.dictionary.sourceLocale = owner.languages.locales[owner.sourceCombo.getSelectionIndex()];
		owner.dictionary.targetLocale = owner.languages.locales[owner.targetCombo.getSelectionIndex()];
	
		// When these fields are hidden, the dictionary keeps its earlier encoding and note.
		if (owner.showEncoding)
			owner.dictionary.encoding = owner.encodingCombo.getText();
		if (owner.showDescription)
			owner.dictionary.note = owner.descriptionText.getText();
		
		owner.close();
	}
}
