/*
 * Builds and shows a popup menu from the stored text. The text is split, each piece is cleaned,
 * and empty pieces are dropped. Each remaining piece becomes one push item, wired to a
 * SuggestionSelectListener that receives this listener and that piece.
 */
package com.miroro.fora.browser;

import com.miroro.fora.util.TextUtil;
import java.util.Vector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * PopupMenu listener.
 */
final class SuggestionMenuListener implements Listener {
    final BrowserTab owner;
    private String text;
    private Point location;
    SuggestionMenuListener(BrowserTab owner, String text, Point location) {
        this.owner = owner;
        this.text = text;
        this.location = location;
    }

    @Override
    public final void handleEvent(Event event) {
        String url = this.text;
        Vector<String> urls = new Vector<String>();
        for (String e : TextUtil.split(url)) {
            if (!(e = TextUtil.clean(e)).isEmpty()) {
                urls.add(e);
            }
        }
        String[] finalUrls = urls.toArray(new String[urls.size()]);
        // When no non-empty pieces remain, nothing happens and any existing popup menu is left as
        // it was.
        if (finalUrls.length > 0) {
            // The old menu is disposed before the field is replaced, so it is not left behind once
            // the field points to the new menu. A menu that is null or already disposed is
            // skipped.
            if ((owner.popupMenu != null) && !owner.popupMenu.isDisposed()) {
                owner.popupMenu.dispose();
            }
            owner.popupMenu = new Menu(owner.shell, SWT.POP_UP);
            for (String link : finalUrls) {
                MenuItem item = new MenuItem(owner.popupMenu, SWT.PUSH);
                item.setText(link);
                item.addListener(SWT.Selection, new SuggestionSelectListener(this, link));
            }
            // The Point given at construction places the menu. setPopupVisible then shows it.
            owner.popupMenu.setLocation(location);
            owner.setPopupVisible(true);
        }
    }
}
