/*
 * Delayed follow-up to a left click on the tooltip. It selects the tooltip's tab, calls
 * setShown(false), and passes any pending action-bar selection text to that tab.
 */
package com.miroro.fora.browser;

final class ClickDelayTask implements Runnable {
    private TabMenuEventHandler owner;
    ClickDelayTask(TabMenuEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.setShown(false);
        owner.owner.window.selectTab(owner.owner.tabId);
        String text;
        // If the pending selection is empty, the tab lookup is skipped. Only a BrowserTab that is
        // found receives the text.
        if (!(text = owner.owner.actionBar.takePendingSelection()).isEmpty()) {
            owner.owner.roundedCorners = false;
            BrowserTab tab;
            if ((tab = (BrowserTab) owner.owner.window.findTab(owner.owner.tabId)) != null) {
                tab.handleSelection(text);
            }
        }
        // The mouse-up handler set this flag as a latch, so it is cleared last to let a later
        // click schedule a new task.
        owner.owner.shown = false;
    }
}
