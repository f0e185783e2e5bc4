/*
 * Resize menu action: calls setShown(false), lets a ResizeDialog edit the tooltip's bounds, saves
 * the result as "TooltipSize", and calls setShown(true).
 */
package com.miroro.fora.browser;

import com.miroro.fora.dialogs.ResizeDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TooltipResizeListener implements Listener {
    private TabMenuEventHandler owner;
    TooltipResizeListener(TabMenuEventHandler owner) {
        this.owner = owner;
    }
    
    public final void handleEvent(Event event) {
        // With an arrow, 16 pixels are removed from the height, and also from the top when the
        // tooltip shows below. For example, 300x216 bounds reach the dialog as 300x200, and a
        // returned 320x180 is stored as 320x196.
        int taborigin = owner.owner.hasArrow ? 16 : 0;
        Rectangle outerBounds = owner.owner.tooltipShell.getBounds();
        outerBounds.height -= taborigin;
        if (owner.owner.showBelow) {
            outerBounds.y += taborigin;
        }
        owner.owner.setShown(false);
        ResizeDialog dialog = new ResizeDialog(owner.owner.tooltipShell);
        outerBounds = dialog.open(outerBounds, owner.owner.settings.getColor("TooltipBackgroundColor"));
        owner.owner.settings.setPointSetting("TooltipSize", new Point(outerBounds.width, outerBounds.height + taborigin));
        owner.owner.setShown(true);
    }
}
