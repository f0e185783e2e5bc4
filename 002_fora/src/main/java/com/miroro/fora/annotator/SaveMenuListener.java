package com.miroro.fora.annotator;

import com.miroro.fora.browser.AppContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class SaveMenuListener implements Listener {
    private EmbeddedViewPanel panel;
    private String html;

    SaveMenuListener(final EmbeddedViewPanel panel, final String html) {
        this.panel = panel;
        this.html = html;
    }

    @Override
    public final void handleEvent(final Event event) {
        if (event.type == SWT.MenuDetect) {
            // The page's context menu offers to save the annotated page.
            final Menu menu = new Menu(this.panel.editor.getShell(), SWT.POP_UP);
            final MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText("Save As..");
            item.addListener(SWT.Selection, this);
            menu.setLocation(event.x, event.y);
            menu.setVisible(true);
            event.doit = false;
        } else {
            final AppContext app = AppContext.getInstance();
            app.saveAsHtml(this.html, app.pickSaveFile("Annotation"));
        }
    }
}
