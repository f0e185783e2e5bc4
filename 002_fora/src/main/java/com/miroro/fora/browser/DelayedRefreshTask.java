/*
 * Selects the tooltip's tab and calls setShown(false), but only while the tooltip's hideToken
 * still equals the token captured when this task was created.
 */
package com.miroro.fora.browser;

final class DelayedRefreshTask implements Runnable {
    private TooltipWindow owner;
    private long token;
    DelayedRefreshTask(TooltipWindow owner, long hideToken) {
        this.owner = owner;
        this.token = hideToken;
    }

    @Override
    public final void run() {
        if (token == owner.hideToken) {
            owner.window.selectTab(owner.tabId);
            owner.setShown(false);
        }
    }
}
