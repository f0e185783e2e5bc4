/*
 * Tray menu action that prompts for the tooltip auto-hide delay in seconds, prefilled with the
 * current "TrayTipAutoHideDelay" value. It stores the reply as an integer and also sets
 * "TrayTipAutoHide" to 1.
 */
package com.miroro.fora.browser;

import com.miroro.fora.dialogs.InputDialog;
import com.miroro.fora.settings.SettingsStore;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SetHideDelayListener implements Listener {
    private TrayMenuListener owner;
    
    SetHideDelayListener(TrayMenuListener owner) {
        this.owner = owner;
    }
    
    public final void handleEvent(Event event) {
        InputDialog dialog = new InputDialog(owner.owner.mainShell, 32);
        String value = dialog.prompt("Set Hide Delay", "Enter Delay (seconds):", owner.owner.settings.getSetting("TrayTipAutoHideDelay"), false);
        // A cancelled (null) or empty reply leaves both settings unchanged.
        if ((value == null) || value.isEmpty()) {
            return;
        }
        // The reply is trimmed before parsing, so " 5 " stores 5. Parsing happens before either
        // setting is written, so a non-number such as "5s" changes nothing and is only logged.
        try {
            int delay = Integer.parseInt(value.trim());
            owner.owner.settings.setIntSetting("TrayTipAutoHideDelay", delay);
            owner.owner.settings.setIntSetting("TrayTipAutoHide", 1);
        }
        catch (NumberFormatException nfe) {
            SettingsStore.logStackTrace(nfe);
        }
    }
}
