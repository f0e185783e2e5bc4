/*
 * Handles mouse presses in the browser, but only while the handler is enabled. A press makes the
 * owner set up its page tools. A left-button release records the cursor location and asks the page
 * script for the current selection.
 */
package com.miroro.fora.browser2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class MouseSelectionListener implements Listener {

    private BrowserCallback handler;
    private ForaBrowser owner;

    MouseSelectionListener(ForaBrowser owner, BrowserCallback handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public final void handleEvent(Event event) {
        switch (event.type) {
        case SWT.MouseDown: {
            if (!handler.isEnabled())
                break;

            owner.initTools();
            break;
        }
        case SWT.MouseUp: {
            if (!handler.isEnabled())
                break;

            // The selection locks only for a left-button release with Alt held; any other release
            // clears the lock.
            owner.selectionLocked = event.button == 1 && (event.stateMask & SWT.ALT) != 0;
            if (event.button == 1) {
                owner.scrollPosition = owner.browser.getDisplay().getCursorLocation();
                owner.runScript("if(window.foraTools) window.foraTools.getSelection();");
            }
            break;
        }
        }
    }
}
