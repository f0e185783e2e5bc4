/*
 * When a profile is picked, switches the store to the selected index, reloads the combo, sets the
 * search field to its current text and clears the entry history, in that order.
 */
package com.miroro.fora.annotator;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ProfileComboListener implements Listener {
    private DictionaryView view;

    ProfileComboListener(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(@SuppressWarnings("unused") final Event event) {
        this.view.app.tabStore.store.switchProfile(
                this.view.profileCombo.getSelectionIndex());
        this.view.refreshProfiles();
        this.view.searchField.setText(this.view.searchField.getText());
        this.view.annotationView.history.clear();
    }
}
