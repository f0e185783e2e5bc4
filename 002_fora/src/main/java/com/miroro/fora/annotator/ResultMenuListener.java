/*
 * Handles mouse and menu events on the entry browser. Mouse-up takes the page's pending selection
 * and looks it up. Mouse entry focuses the browser unless the search field or browser already has
 * focus or keyboard navigation is active. Mouse exit ends navigation mode. Menu detection replaces
 * the native context menu with one built from the browser's navigation, dictionary and history
 * items.
 */
package com.miroro.fora.annotator;

import com.miroro.fora.annotation.Dictionary;
import com.miroro.fora.browser2.NavigationHistory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class ResultMenuListener implements Listener {
    private DictionaryView view;

    ResultMenuListener(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(final Event event) {
        switch (event.type) {
        case SWT.MouseUp:
            String cf = this.view.annotationView.takePendingSelection();
            // An empty pending selection means nothing is looked up and the event falls through.
            if (!cf.isEmpty()) {
                // Clearing navigating first lets later hovers move focus back to the browser.
                this.view.navigating = false;
                this.view.lookup(cf, false, false);
                this.view.annotationView.setFocus();
                return;
            }
            break;
        case SWT.MouseEnter:
            if (!this.view.searchField.isFocusControl()) {
                if (!this.view.annotationView.hasBrowserFocus()) {
                    if (!this.view.navigating) {
                        this.view.annotationView.setFocus();
                        return;
                    }
                }
            }
            break;
        case SWT.MouseExit:
            this.view.navigating = false;
            return;
        case SWT.MenuDetect:
            DictionaryView view = this.view;
            // Setting doit to false stops the default context menu from showing.
            event.doit = false;

            // With empty history no menu is shown, because the dictionary lookup below needs a
            // current entry.
            if (!view.annotationView.history.isEmpty()) {
                final Menu menu = new Menu(view.parent.getShell(), SWT.POP_UP);

                view.annotationView.addNavigationItems(menu, false);

                Dictionary dictionary = view.annotationView.history.current().dictionary;
                if (dictionary.found) {
                    view.annotationView.addDictionaryMenu(menu, dictionary);
                }

                NavigationHistory browserHistory = view.annotationView.history;
                // A separator goes before the history items only when the history has a neighbour
                // on either side or the current dictionary was found.
                boolean separatorNeeded = browserHistory.hasPrevious() || browserHistory.hasNext();

                if (separatorNeeded || dictionary.found) {
                    new MenuItem(menu, SWT.SEPARATOR);
                }

                view.annotationView.addHistoryItems(menu);

                menu.setLocation(event.x, event.y);
                menu.setVisible(true);
            }
            break;
        }
    }
}
