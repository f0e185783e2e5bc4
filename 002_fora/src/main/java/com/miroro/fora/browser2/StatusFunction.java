package com.miroro.fora.browser2;

import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.StatusTextEvent;

/**
 * Hands the page's command status texts to the owner. WebKit does not report a status text that
 * a page sets, so the scripts' window.status is routed to this function instead.
 */
final class StatusFunction extends BrowserFunction {

    /** Page script that sends every command status text through this function. */
    static final String SHIM = "if (window.foraStatus && !window.foraStatusSet) {\n"
            + "    window.foraStatusSet = true;\n"
            + "    var foraStatusText = '';\n"
            + "    Object.defineProperty(window, 'status', { configurable: true,\n"
            + "        get: function() { return foraStatusText; },\n"
            + "        set: function(v) { foraStatusText = String(v);\n"
            + "            if (foraStatusText.indexOf('ForaBrowserCommand_') == 0) foraStatus(foraStatusText); } });\n"
            + "}\n";

    private ForaBrowser owner;

    StatusFunction(ForaBrowser owner) {
        super(owner.browser, "foraStatus");
        this.owner = owner;
    }

    @Override
    public final Object function(Object[] arguments) {
        StatusTextEvent event = new StatusTextEvent(this.owner.browser);
        event.text = String.valueOf(arguments[0]);
        // Handled once the page script has returned: the browser runs no other script (as the
        // command handlers do) while the page waits for this function.
        this.owner.getDisplay().asyncExec(new StatusTextRunnable(this.owner, event));
        return null;
    }
}
