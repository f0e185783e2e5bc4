/*
 * Opens the preferences dialog seeded with the current settings, writes its result back and
 * rebuilds what depends on it. Each property is copied into a fresh SettingsStore, with the
 * store's own field as the fallback when a key is absent. The dialog's result is then saved into
 * the same Properties object, which is written to file. After that, every theme-cache image is
 * disposed. Window bounds and startup tabs are reapplied only when the dialog reports a reset.
 * Finally the find-bar tooltip is rebuilt so it picks up the new colours, sizes and sidebar
 * choice.
 */
package com.miroro.fora.browser;

import java.util.Properties;

import com.miroro.fora.ImageCache;
import com.miroro.fora.settings.PreferencesDialog;
import com.miroro.fora.settings.SettingsStore;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SettingsApplyListener implements Listener
{
    private AppContext window;

    SettingsApplyListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        AppContext self = window;

        PreferencesDialog settings2 = new PreferencesDialog(
                self.shell.getShell());
        SettingsStore storage = new SettingsStore(self.display);

        // load current settings into the dialog's storage
        Properties props = self.settings.settings;
        // Each default is the store's current field turned into text, so absent keys keep their
        // defaults. A present but non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which ends the whole handler before the dialog opens.
        storage.guiLocaleIndex = Integer.parseInt(props.getProperty("GUILocaleIndex", String.valueOf(storage.guiLocaleIndex)));
        storage.useStemmer = Integer.parseInt(props.getProperty("UseStemmer", String.valueOf(storage.useStemmer)));
        storage.reorderWithStemDepth = Integer.parseInt(props.getProperty("ReorderWithStemDepth", String.valueOf(storage.reorderWithStemDepth)));
        storage.tabsStyle = Integer.parseInt(props.getProperty("TabsStyle", String.valueOf(storage.tabsStyle)));
        storage.annotatorType = Integer.parseInt(props.getProperty("AnnotatorType", String.valueOf(storage.annotatorType)));
        // Rectangles, points, fonts and colours pass through ValueCodec in both directions, so
        // each default makes a round trip through text before it is stored.
        storage.browserBounds = ValueCodec.stringToRectangle(props.getProperty("BrowserBounds", ValueCodec.rectangleToString(storage.browserBounds)));
        storage.startupAddTab = Integer.parseInt(props.getProperty("StartupAddTab", String.valueOf(storage.startupAddTab)));
        storage.startupAddDictTab = Integer.parseInt(props.getProperty("StartupAddDictTab", String.valueOf(storage.startupAddDictTab)));
        storage.startHomepage = Integer.parseInt(props.getProperty("StartHomepage", String.valueOf(storage.startHomepage)));
        storage.scanClipboardUrls = Integer.parseInt(props.getProperty("ScanClipboardUrls", String.valueOf(storage.scanClipboardUrls)));
        storage.tooltipSize = ValueCodec.stringToPoint(props.getProperty("TooltipSize", ValueCodec.pointToString(storage.tooltipSize)));
        storage.useTooltipSidebar = Integer.parseInt(props.getProperty("UseTooltipSidebar", String.valueOf(storage.useTooltipSidebar)));
        // Fonts and colours are created on the store's display, which is the AppContext display
        // given to the SettingsStore constructor.
        storage.tooltipFont = ValueCodec.stringToFont(storage.display, props.getProperty("TooltipFont", ValueCodec.fontToString(storage.tooltipFont)));
        storage.tooltipForegroundColor = ValueCodec.stringToColor(storage.display, props.getProperty("TooltipForegroundColor", ValueCodec.colorToString(storage.tooltipForegroundColor)));
        storage.tooltipBackgroundColor = ValueCodec.stringToColor(storage.display, props.getProperty("TooltipBackgroundColor", ValueCodec.colorToString(storage.tooltipBackgroundColor)));
        storage.tooltipBorderColor = ValueCodec.stringToColor(storage.display, props.getProperty("TooltipBorderColor", ValueCodec.colorToString(storage.tooltipBorderColor)));
        storage.tooltipDrawBorder = Integer.parseInt(props.getProperty("TooltipDrawBorder", String.valueOf(storage.tooltipDrawBorder)));
        storage.animateTooltip = Integer.parseInt(props.getProperty("AnimateTooltip", String.valueOf(storage.animateTooltip)));
        storage.autoHideTooltip = Integer.parseInt(props.getProperty("AutoHideTooltip", String.valueOf(storage.autoHideTooltip)));
        storage.autoHideDelay = Integer.parseInt(props.getProperty("AutoHideDelay", String.valueOf(storage.autoHideDelay)));
        storage.trayTipSize = ValueCodec.stringToPoint(props.getProperty("TrayTipSize", ValueCodec.pointToString(storage.trayTipSize)));
        storage.trayTipAutoHide = Integer.parseInt(props.getProperty("TrayTipAutoHide", String.valueOf(storage.trayTipAutoHide)));
        storage.trayTipAutoHideDelay = Integer.parseInt(props.getProperty("TrayTipAutoHideDelay", String.valueOf(storage.trayTipAutoHideDelay)));
        storage.dictSashWeights = ValueCodec.stringToPoint(props.getProperty("DictSashWeights", ValueCodec.pointToString(storage.dictSashWeights)));

        // The object returned by open writes its values into the live Properties, so the save
        // below persists what the dialog produced.
        settings2.open(storage).saveProperties(self.settings.settings);

        // save new settings to file
        self.settings.saveSettings(true, true);

        // dispose old themed images
        ImageCache cache = self.settings.themeCache;
        // The keys are copied to an array first because the loop removes them from cache.keys;
        // removing from the vector while walking it would skip elements.
        String[] keys = (String[]) cache.keys.toArray(new String[cache.keys.size()]);

        for (int i = 0; i < keys.length; ++i)
        {
            String key = keys[i];
            Object image = cache.images.get(key);

            if (image != null)
            {
                ImageCache.disposeResource(image);
            }

            // Each key leaves both the map and the key list even when no image was stored, so both
            // structures end up empty.
            cache.images.remove(key);
            cache.keys.removeElement(key);
        }

        // Only on a confirmed reset are the window bounds and startup tabs reapplied, read from
        // the settings just saved.
        if (settings2.resetConfirmed)
        {
            self.shell.setBounds(self.settings
                        .getRectangle("BrowserBounds"));

            if (self.settings.isStartupAddTab()) self.openHomepage();

            if (self.settings.isStartupAddDictTab())
            {
                self.openDictionary(-1L, "", -1);
            }
        }

        // The current tab is reselected, then the old find-bar shell is disposed before a new
        // TooltipWindow is built. The new tooltip reads border, colour and sidebar settings at
        // create time, so create must run before it is used.
        self.selectTab(self.getSelectedTabId());
        self.findBar.tooltipShell.dispose();

        self.findBar = new TooltipWindow(self);
        self.findBar.create();

    }

}
