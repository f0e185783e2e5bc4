/*
 * Scrolls the owner's page to the element whose id was given at construction, by running a script
 * in the browser.
 */
package com.miroro.fora.browser2;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ScrollToElementListener implements Listener {

    private ForaBrowser owner;
    private String elementId;

    ScrollToElementListener(ForaBrowser owner, String showElementId) {
        this.owner = owner;
        this.elementId = showElementId;
    }

    @Override
    public final void handleEvent(Event event) {
        // The script adds up offsetLeft and offsetTop along the offsetParent chain to get the
        // element's position in the document, then scrolls the window there; an unknown id leaves
        // both at 0 and scrolls to the top.
        ForaBrowser browser = owner;
        String showId = elementId;
        // Javascript function to move the browser window to the element.
        browser.runScript(
                "var theElement = document.getElementById('" + showId + "');\n" +
                // Get its current location and scroll the browser window to it.
                "var selectedPosX = 0;\n" +
                "var selectedPosY = 0;\n" +
                "    while (theElement != null) {\n" +
                "        selectedPosX += theElement.offsetLeft;\n" +
                "        selectedPosY += theElement.offsetTop;\n" +
                "        theElement = theElement.offsetParent;\n" +
                "    }\n" +
                "window.scrollTo(selectedPosX, selectedPosY);");
    }

}
