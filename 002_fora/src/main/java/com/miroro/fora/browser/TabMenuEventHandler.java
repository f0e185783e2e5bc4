/*
 * Dispatches events from the tooltip shell by type. Enter selects the tab and calls
 * setShown(false). A left mouse-up schedules a ClickDelayTask after the display's double-click
 * time. Mouse enter and exit reset or schedule the hide token when auto-hide is on, and a
 * menu-detect event builds a custom context menu. Every task and listener this class creates
 * receives the handler itself and acts on the same TooltipWindow through its owner field.
 */
package com.miroro.fora.browser;

import com.miroro.fora.annotation.Dictionary;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class TabMenuEventHandler implements Listener {
    final TooltipWindow owner;
    TabMenuEventHandler(TooltipWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event event) {
        switch (event.type) { // menu & hide handlers
            case SWT.KeyDown: {
                if (event.keyCode == SWT.CR) {
                    owner.window.selectTab(owner.tabId);
                    owner.setShown(false);
                }
                break;
            }
            case SWT.MouseUp: {
                // Only button 1 counts. The shown flag acts as a latch, so repeated clicks before
                // the delay ends queue just one task, and that task clears the flag when it runs.
                if (event.button == 1) {
                    if (!owner.shown) {
                        owner.shown = true;
                        Display display = owner.tooltipShell.getDisplay();
                        int timeout = display.getDoubleClickTime();
                        owner.tooltipShell.getDisplay().timerExec(timeout, new ClickDelayTask(this));
                    }
                }
                break;
            }
            case SWT.MouseEnter: {
                if (owner.settings.isAutoHideTooltip()) {
                    // Entering the shell resets the hide token, and leaving it passes the current
                    // hideToken to scheduleHide. Both branches are skipped when auto-hide is off.
                    owner.resetHideToken();
                }
                break;
            }
            case SWT.MouseExit: {
                if (owner.settings.isAutoHideTooltip()) {
                    owner.scheduleHide(owner.hideToken);
                }
                break;
            }
            case SWT.MenuDetect: {
                event.doit = false; // replace the default context menu
                Menu menu = new Menu(owner.tooltipShell, SWT.POP_UP);
                owner.actionBar.addNavigationItems(menu, false);
                MenuItem historyItem = new MenuItem(menu, SWT.CASCADE);
                historyItem.setText("History");
                Menu historyMenu = new Menu(historyItem);
                historyItem.setMenu(historyMenu);
                owner.actionBar.addHistoryItems(historyMenu);
                new MenuItem(menu, SWT.SEPARATOR);
                // The current history entry's Dictionary shapes the menu. Pin Tab and the
                // dictionary submenu appear only when its found flag is set, while Search
                // Definitions (which receives this same Dictionary) and Resize always appear.
                Dictionary dictImage = owner.actionBar.history.current().dictionary;
                if (dictImage.found) {
                    owner.actionBar.addDictionaryMenu(menu, dictImage);
                    MenuItem item = new MenuItem(menu, SWT.PUSH);
                    item.setText("Pin Tab..");
                    item.addListener(SWT.Selection, new PinTabListener(this));
                }
                MenuItem item = new MenuItem(menu, SWT.PUSH);
                item.setText("Search Definitions (Web)..");
                item.addListener(SWT.Selection, new SearchDefinitionsListener(this, dictImage));
                item = new MenuItem(menu, SWT.PUSH);
                item.setText("Resize");
                item.addListener(SWT.Selection, new TooltipResizeListener(this));
                menu.setLocation(event.x, event.y);
                menu.setVisible(true);
                break;
            }
        }
    }
}
