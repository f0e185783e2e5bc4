/*
 * Runs the tray-mode lookup popup: an always-on-top shell with its own ForaBrowser in the
 * bottom-right corner of the screen, plus a tray icon and balloon tip. setTrayEnabled(true) builds
 * all of these and starts the ValueCodec helper with this manager as its UrlHandler, so whatever
 * the helper hands over reaches openUrl and then searchWord. A successful lookup shows the popup
 * and may arm an auto-hide task tagged with hideToken; a failed one opens a BrowserPopup instead.
 * setTrayEnabled(false) stops the helper and disposes the widgets.
 */
package com.miroro.fora.browser;

import com.miroro.fora.annotation.NavigationRequest;
import com.miroro.fora.browser2.BrowserCallback;
import com.miroro.fora.browser2.ForaBrowser;
import com.miroro.fora.browser2.HistoryEntry;
import com.miroro.fora.dialogs.AbstractDialog;
import com.miroro.fora.dialogs.BrowserPopup;
import com.miroro.fora.settings.AppSettings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

public final class TrayTipManager implements UrlHandler
{
    AppContext mainWindow;
    Display mainDisplay;
    Shell mainShell;
    AppSettings settings;
    Shell trayTipShell;
    ForaBrowser actionBar;
    private TrayItem trayItem;
    ToolTip trayToolTip;
    long hideToken;
    boolean shown = false;
    private ValueCodec styleHelper;

    public TrayTipManager(AppContext context)
    {
        this.mainWindow = context;
        this.mainDisplay = context.display;
        this.mainShell = context.shell;
        this.settings = context.settings;
        this.styleHelper = new ValueCodec(this.mainDisplay);
    }

    /**
     * Must be called with true before searchWord or any show, hide or position method runs,
     * because those use the shell, browser and tray item created here.
     */
    public final void setTrayEnabled(boolean enabled)
    {
        if (enabled)
        {
            TrayTipManager self = this;
            self.trayTipShell = new Shell(self.mainDisplay, SWT.ON_TOP);

            GridLayout layout;
            (layout = new GridLayout()).marginHeight = 0;
            layout.marginWidth = 0;

            self.trayTipShell.setLayout(layout);

            // Sizing comes before positioning because positionTrayTip reads the current shell
            // size.
            self.resizeTrayTip();

            self.trayTipShell.setBackground(self.settings
                    .getColor("TooltipBackgroundColor"));

            self.actionBar = new ForaBrowser(self.trayTipShell, SWT.MULTI);

            self.actionBar.addToolbarItem(new ReopenListener(self),
                                          "Open in Annotation Viewer", self.settings.themeCache.getImage("AnnotateIcon"));
            self.actionBar.addToolbarItem(new TimeoutListener(self),
                                          "Pin as a browser tab", self.settings.themeCache.getImage("PinTabIcon"));
            self.actionBar.addToolbarItem(new HideDialogListener(self),
                                          "Close", self.settings.themeCache.getImage("CloseIcon"));

            self.actionBar.setLayoutData(new GridData(GridData.FILL,
                    GridData.FILL, true, true));

            // The browser gets a plain BrowserCallback, not the PopupSettingsAdapter that
            // TooltipWindow attaches.
            self.actionBar.attach(new BrowserCallback());

            TitleBarMenuListener tipMenu = new TitleBarMenuListener(self);
            self.actionBar.addListener(SWT.MouseUp, tipMenu);
            self.actionBar.addListener(SWT.MouseEnter, tipMenu);
            self.actionBar.addListener(SWT.MouseExit, tipMenu);
            self.actionBar.addListener(SWT.MenuDetect, tipMenu);

            self.trayTipShell.layout();
            self.positionTrayTip();

            Tray systemTray = self.mainDisplay.getSystemTray();

            self.trayItem = new TrayItem(systemTray, SWT.NONE);

            // The tray item stays hidden while its image and listeners are set, and is shown only
            // afterwards.
            self.trayItem.setVisible(false);

            self.trayItem.setImage(self.settings.themeCache
                                   .getImage("TrayIcon"));

            TrayMenuListener trayMenu = new TrayMenuListener(self);
            self.trayItem.addListener(SWT.DefaultSelection, trayMenu);
            self.trayItem.addListener(SWT.Selection, trayMenu);
            self.trayItem.addListener(SWT.MenuDetect, trayMenu);

            self.trayItem.setVisible(true);

            // The balloon is shown at once with the usage hint; auto-hide is set both before and
            // after showing it.
            self.trayToolTip = new ToolTip(self.mainShell, SWT.NONE);
            self.trayToolTip.addListener(SWT.Selection, new HideWindowListener(
                    self));
            self.trayToolTip.setAutoHide(true);
            self.trayItem.setToolTip(self.trayToolTip);
            String msg = "Running in tray. Copy word to the clipboard.";
            self.trayItem.setToolTipText(msg);
            self.trayToolTip.setText("Fora Tray");
            self.trayToolTip.setMessage(msg);
            self.trayToolTip.setVisible(true);
            self.trayToolTip.setAutoHide(true);

            self.styleHelper.start(this);
        }
        else
        {
            TrayTipManager self = this;
            // Disabling stops the helper first, then disposes whatever exists; the fields keep
            // referring to the disposed widgets.
            self.styleHelper.stop();

            if (self.trayTipShell != null) self.trayTipShell.dispose();

            if (self.trayToolTip != null) self.trayToolTip.dispose();
            if (self.trayItem != null) self.trayItem.dispose();
        }
    }

    @Override
    public final void openUrl(String url)
    {
        searchWord(url);
    }

    /**
     * Empty words are ignored, and a null word throws. The request is pushed with the downloader
     * and true. On success the popup is shown; on failure it is hidden and an always-on-top
     * BrowserPopup with no location shows the pending entry's title.
     */
    final void searchWord(String word)
    {
        if (word.isEmpty()) return;

        NavigationRequest request = new NavigationRequest(settings, word);

        if (actionBar.history.push(request,
                                       mainWindow.tabStore,
                                       mainWindow.downloader,
                                       mainWindow,
                                       true))
            setTrayTipShown(true);
        else
        {
            this.setTrayTipShown(false);
            BrowserPopup dialog = new BrowserPopup(mainWindow.shell, 544);
            dialog.setShellStyle(SWT.ON_TOP);
            ((AbstractDialog) dialog).defaultCountdown = 1;
            dialog.open(actionBar, actionBar.history.pending.title, null);
        }
    }

    /**
     * Showing draws a new token but displays the shell only for a found entry. For a not-found
     * entry the shell is left as it was, and the tray item's tooltip is set to the entry's URL.
     */
    final void setTrayTipShown(boolean shown)
    {
        if (shown)
        {
            this.hideToken = settings.random.nextLong();

            HistoryEntry entry = actionBar.history.current();

            if (entry.dictionary.found)
            {
                actionBar.setPageContent(entry.title);
                scheduleTrayHide(hideToken);
                trayItem.setToolTipText("Single-click to show/hide"
                        + "\nDouble-click to revert to browser"
                        + "\nRight-click for menu");
                trayTipShell.setVisible(true);
                // forceActive brings the popup to the front and activates it even while another
                // application has focus.
                trayTipShell.forceActive();
                actionBar.notifyHistoryChanged();
            }
            else trayItem.setToolTipText(entry.url);
        }
        else
        {
            trayTipShell.setVisible(false);
            resetHideToken();
        }
    }

    /**
     * With tray auto-hide off, the token is replaced, so any task armed earlier holds a stale
     * value, and no new task is armed.
     */
    final void scheduleTrayHide(long token)
    {
        if (settings.getIntSetting("TrayTipAutoHide") != 1)
        {
            this.resetHideToken();
            return;
        }

        // The setting is in seconds; for example, 5 becomes 5000 ms.
        int delay = settings.getIntSetting("TrayTipAutoHideDelay") * 1000;
        TrayTipManager self = this;
        mainDisplay.timerExec(delay, new DelayedHideRunnable(self, token));
    }

    /**
     * Unlike TooltipWindow.resetHideToken, this always draws a new value, whether or not the
     * current entry was found.
     */
    final void resetHideToken()
    {
        this.hideToken = this.settings.random.nextLong();
    }

    final void resizeTrayTip()
    {
        trayTipShell.setSize(ValueCodec.stringToPoint(settings
                .getSetting("TrayTipSize")));
    }

    /**
     * Puts the popup's bottom-right corner at the width and height of the display client area.
     * Example: a 1920x1040 area with a 300x200 shell gives (1620, 840). Call after resizeTrayTip.
     */
    final void positionTrayTip()
    {
        int x = mainDisplay.getClientArea().width;
        int y = mainDisplay.getClientArea().height;
        trayTipShell.setLocation(x - trayTipShell.getSize().x, y
                - trayTipShell.getSize().y);
    }
}
