/*
 * Default handler for browser events whose hooks all do nothing, so a subclass overrides only the
 * ones it needs. The query methods return permissive answers: navigation is allowed, the browser
 * is not busy, and it is enabled.
 */
package com.miroro.fora.browser2;

import com.miroro.fora.browser.WindowOptions;

import org.eclipse.swt.browser.WindowEvent;

public class BrowserCallback {

    public void onCommand(WindowOptions opts) {
    }

    public void onSelect(int amnt) {
    }

    public void onTextChanged(String text) {
    }
    
    public boolean shouldNavigate(String location) {
        return true;
    }

    public void onPageChanged(int pageChanged) {
    }

    public void onStatusText(String text) {
    }

    public void onClose() {
    }

    public void onOpenWindow(WindowEvent windowEvent) {
    }

    public void onTooltip(String text) {
    }
    
    public void onLink(String href) {
    }

    public void onShow() {
    }
    
    public void onEnabledChanged(boolean newValue) {
    }

    public void onRefresh() {
    }

    public boolean isBusy() {
        return false;
    }

    /**
     * MouseSelectionListener ignores mouse presses and releases while this returns false.
     */
    public boolean isEnabled() {
        return true;
    }
}
