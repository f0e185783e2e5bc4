/*
 * Shows dictionary lookups in a borderless popup shell tied to a browser tab. create builds the
 * shell once: a three-column grid with a ForaBrowser in the centre cell and edge labels painted in
 * the border or background colour. tryLookup pushes a request into that browser's history.
 * setShown(true) then displays the current entry, arms delayed tasks tagged with hideToken, and
 * calls animateShow to grow the shell from the anchor point of the tab named by tabId. A fresh
 * token is drawn on each show, so tasks armed earlier hold a value that no longer matches.
 */
package com.miroro.fora.browser;

import com.miroro.fora.annotation.NavigationRequest;
import com.miroro.fora.browser2.ForaBrowser;
import com.miroro.fora.browser2.HistoryEntry;
import com.miroro.fora.dialogs.AbstractDialog;
import com.miroro.fora.dialogs.BrowserPopup;
import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.tooltip.HtmlEscaper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class TooltipWindow
{
    AppContext window;
    AppSettings settings;
    private HtmlEscaper styleHelper;
    /**
     * Id of the owning tab. animateShow looks it up with findTab and casts the result to
     * BrowserTab, and closeAndGetText selects it.
     */
    long tabId;
    Shell tooltipShell;
    private Label topLabel;
    private Label leftLabel;
    ForaBrowser actionBar;
    private Label rightLabel;
    private Label bottomLabel;
    private Region clipRegion;
    /**
     * Recomputed by each animateShow call. It is true only when there is room for the arrow and
     * both roundedCorners and the border setting are on.
     */
    boolean hasArrow;
    /**
     * True when the tooltip sits under the anchor point, false when it sits above. It flips the
     * arrow polygon and decides which edge label gets the arrow strip.
     */
    boolean showBelow;
    /**
     * Random value replaced on each show and by resetHideToken; each delayed task receives the
     * value that was current when it was scheduled.
     */
    long hideToken;
    boolean shown = false;
    /**
     * Not assigned in this class; while it is false, animateShow never draws an arrow.
     */
    boolean roundedCorners;

    public TooltipWindow(AppContext context)
    {
        this.window = context;
        this.settings = context.settings;
        // Only stores references. create must run before tryLookup or show, which use actionBar;
        // setShown simply returns until the shell exists.
        this.styleHelper = new HtmlEscaper(this.settings);
    }

    public final void create()
    {
        TooltipWindow self = this;
        // NO_TRIM gives a shell without title bar or border, and making the main window shell its
        // parent means it is disposed together with that shell.
        self.tooltipShell = new Shell(self.window.shell, SWT.NO_TRIM);

        // The grid layout is set before any child is added and applied again after the colours are
        // chosen.
        self.applyLayout();

        self.tooltipShell.addListener(SWT.Close, new VetoListener(self));

        self.tooltipShell.setSize(ValueCodec.stringToPoint(self.settings
                .getSetting("TooltipSize")));

        // One ActivateTabListener instance handles mouse-down on the shell itself and on the top
        // and bottom labels.
        ActivateTabListener hideListener = new ActivateTabListener(self);
        self.tooltipShell.addListener(SWT.MouseDown, hideListener);
        self.topLabel = new Label(self.tooltipShell, SWT.NONE);
        self.topLabel.addListener(SWT.MouseDown, hideListener);
        self.leftLabel = new Label(self.tooltipShell, SWT.NONE);
        // The left label starts as a 5-pixel strip that fills the row height; animateShow later
        // replaces this layout data.
        GridData data;
        (data = new GridData(GridData.FILL, GridData.FILL, false, true))
                .widthHint = 5;
        self.leftLabel.setLayoutData(data);

        // With the sidebar setting at 1 the browser is created with MULTI and six toolbar items;
        // with any other value it gets no items.
        if (self.settings.getIntSetting("UseTooltipSidebar") == 1)
        {
            self.actionBar = new ForaBrowser(self.tooltipShell, SWT.MULTI);
            self.actionBar.setLayoutData(new GridData(GridData.FILL,
                    GridData.FILL, true, true));
            self.actionBar.addToolbarItem(new SearchSelectionListener(self),
                                          "Open in Annotation View", self.settings.themeCache.getImage("AnnotateIcon"));
            self.actionBar.addToolbarItem(new PopupOpenListener(self), "Pin Tab",
                                          self.settings.themeCache.getImage("PinTabIcon"));
            self.actionBar.addToolbarItem(new PopupBackListener(self),
                                          "Attach Right", self.settings.themeCache.getImage("AttachRightIcon"));
            self.actionBar.addToolbarItem(new PopupShowListener(self),
                                          "Attach Below", self.settings.themeCache.getImage("AttachBelowIcon"));
            self.actionBar.addToolbarItem(new PopupCopyListener(self), "Wikipedia",
                                          self.settings.themeCache.getImage("WikipediaIcon"));
            self.actionBar.addToolbarItem(new PopupHideListener(self), "Close",
                                            self.settings.themeCache.getImage("CloseIcon"));
        }
        else
        {
            self.actionBar = new ForaBrowser(self.tooltipShell, SWT.NONE);
            self.actionBar.setLayoutData(new GridData(GridData.FILL,
                    GridData.FILL, true, true));
        }
        PopupSettingsAdapter settings = new PopupSettingsAdapter(self);
        self.actionBar.attach(settings);

        // A single TabMenuEventHandler receives menu-detect, mouse-up, enter, exit and key-down
        // events from the browser.
        TabMenuEventHandler tabMenuHandler = new TabMenuEventHandler(
                self);
        self.actionBar.addListener(SWT.MenuDetect, tabMenuHandler);
        self.actionBar.addListener(SWT.MouseUp, tabMenuHandler);
        self.actionBar.addListener(SWT.MouseEnter, tabMenuHandler);
        self.actionBar.addListener(SWT.MouseExit, tabMenuHandler);
        self.actionBar.addListener(SWT.KeyDown, tabMenuHandler);

        self.rightLabel = new Label(self.tooltipShell, SWT.NONE);
        self.bottomLabel = new Label(self.tooltipShell, SWT.NONE);
        self.bottomLabel.addListener(SWT.MouseDown, hideListener);
        // The size is applied again once all children exist.
        self.tooltipShell.setSize(ValueCodec.stringToPoint(self.settings
                .getSetting("TooltipSize")));
        // With a border, the shell and edge labels take the border colour, so the 5-pixel gaps
        // that applyLayout leaves between cells show as a frame. Without a border they match the
        // tooltip background.
        final Color color = self.settings.isTooltipDrawBorder() ? self.settings
                .getColor("TooltipBorderColor") : self.settings
                .getColor("TooltipBackgroundColor");

        self.tooltipShell.setBackground(color);
        self.topLabel.setBackground(color);
        self.leftLabel.setBackground(color);
        self.rightLabel.setBackground(color);
        self.bottomLabel.setBackground(color);

        self.applyLayout();

        // The page starts with the transform of an empty string, and the shell stays hidden until
        // setShown(true).
        self.actionBar.setPageContent(self.window.transform(""));

        self.tooltipShell.layout();
        self.tooltipShell.setVisible(false);
    }

    /**
     * Returns whatever history.push reports and does nothing else. It passes the HtmlEscaper where
     * TrayTipManager passes its downloader, and false where that class passes true.
     */
    public final boolean tryLookup(NavigationRequest request)
    {
        return actionBar.history.push(request, window.tabStore, styleHelper,
                                      window, false);
    }

    /**
     * Opens a BrowserPopup 10 pixels right of and below the given point, titled with the pending
     * history entry. The popup uses the selected tab's web view when that tab is a BrowserTab, and
     * this tooltip's browser otherwise.
     */
    public final void show(Shell parent, Point point)
    {
        ForaBrowser browser = actionBar;
        Point p = new Point(point.x + 10, point.y + 10);

        BrowserPopup dialog = new BrowserPopup(parent, 514);
        ((AbstractDialog) dialog).defaultCountdown = 1;

        dialog.open((window.getSelectedTab() instanceof BrowserTab) ? ((BrowserTab)window.getSelectedTab()).webView : browser, 
                    browser.history.pending.title, p);
    }

    /**
     * Returns early before create has run, after the browser is disposed, or when the shell is
     * already in the requested state. Repeated calls therefore neither restart the animation nor
     * draw a new token.
     */
    public final void setShown(boolean shown)
    {
        if (tooltipShell == null || tooltipShell.isDisposed()) return;
        if (actionBar.browser.isDisposed()) return;
        if (tooltipShell.isVisible() == shown) return;

        if (shown)
        {
            this.hideToken = this.settings.random.nextLong();
            HistoryEntry entry = actionBar.history.current();
            actionBar.setPageContent(entry.title);

            // Two tasks may be armed: one after AutoHideDelay seconds when auto-hide is on, and a
            // one-second one when the current entry's dictionary lookup was not found.
            if (settings.isAutoHideTooltip()) scheduleHide(hideToken);
            if (!actionBar.history.current().dictionary.found)
                startHideTimer(hideToken, 1);

            Point tooltipSize = ValueCodec.stringToPoint(settings.getSetting("TooltipSize"));

            // Found entries animate in 20 frames over 200 ms when animation is on; in every other
            // case one full-size frame is drawn with no wait.
            if (settings.getIntSetting("AnimateTooltip") == 1 && entry.dictionary.found)
                animateShow(1, 20, tooltipSize, 200);
            else
                animateShow(1, 1, tooltipSize, 0);

            actionBar.notifyHistoryChanged();

            tooltipShell.setFocus();
        }
        else
        {
            // Hiding swaps the page to the transformed loading text; the token changes only when
            // the current entry was found, as resetHideToken shows.
            tooltipShell.setVisible(false);
            actionBar.setPageContent(window.transform("<b>Loading..</b>"));
            resetHideToken();
        }
    }

    /**
     * Sizes, places and clips the shell beside the owning tab's anchor point, growing it one frame
     * at a time. maxFrameRate is the number of frames and durationMillis the time spread over
     * them. The tab named by tabId must be a BrowserTab, or the cast below throws.
     */
    private void animateShow(int minFrameRate,
                             int maxFrameRate,
                             Point tooltipSize,
                             int durationMillis)
    {
        final Rectangle displayBounds = tooltipShell.getDisplay().getBounds();

        // The shell is parked at the bottom-right display corner before becoming visible, so it
        // does not flash in the wrong place while the frames below move it. It gets its full size
        // there: the page view keeps the size it is first shown at.
        tooltipShell.setSize(tooltipSize);
        tooltipShell.setLocation(displayBounds.width - 1, displayBounds.height - 1);
        tooltipShell.setVisible(true);

        BrowserTab tab = (BrowserTab) window.findTab(this.tabId);

        // menuLocation is mapped from display coordinates into the web view's, so targetX, targetY
        // and clientArea all share the browser's frame.
        final Point mapLocale = tooltipShell.getDisplay().map(null, tab.webView.browser,
                                                            tab.menuLocation);

        int targetX = mapLocale.x;
        int targetY = mapLocale.y;
        final Rectangle clientArea = tab.webView.browser.getClientArea();

        // The size is clamped to the browser: the width to the client width, and the height to the
        // client height minus the 10-pixel gap.
        if (clientArea.width <= tooltipSize.x)
            tooltipSize = new Point(clientArea.width, tooltipSize.y);
        if (clientArea.height <= tooltipSize.y + 10)
            tooltipSize = new Point(tooltipSize.x, clientArea.height - 10);

        int targetWidth = tooltipSize.x;
        int targetHeight = tooltipSize.y;

        // the tooltip starts an eighth of its width left of the anchor point
        int scrollPad = targetWidth / 8;
        // Example: width 400 gives a pad of 50. Anchor x 100 in an 800-wide view fits
        // (100+400-50=450), so left is 50. Anchor x 700 gives 1050, which does not fit, so the
        // tooltip is pushed against the right edge at 400.
        int left;

        if (targetX + targetWidth - scrollPad <= clientArea.width)
            left = Math.max(0, targetX - scrollPad);
        else
            left = clientArea.width - targetWidth;

        // Below the anchor, with a 10-pixel gap, is tried first. If that does not fit, the tooltip
        // goes above; if above does not fit either, it is pinned to the top with no arrow.
        int targetVerticalOffset = 0;

        if (targetY + targetHeight + 10 <= clientArea.height)
        {
            hasArrow = true;
            showBelow = true;
            targetVerticalOffset = targetY + 10;
        }
        else
        {
            showBelow = false;

            if (targetY - targetHeight - 10 < 0)
            {
                targetVerticalOffset = 0;
                hasArrow = false;
            }
            else
            {
                hasArrow = true;
                targetVerticalOffset = targetY - targetHeight - 10;
            }
        }
        hasArrow = hasArrow && roundedCorners
                                   && settings.isTooltipDrawBorder();

        final long beginTime = System.currentTimeMillis();

        // Size grows linearly with i. With 20 frames and a 400x300 target, frame 5 is 100x75 and
        // frame 20 is full size.
        for (int i = 1; i <= maxFrameRate; ++i)
        {
            final Point currentSize = new Point(targetWidth * i / maxFrameRate,
                                                targetHeight * i / maxFrameRate);

            tooltipShell.setSize(currentSize);

            // Above the anchor, the y offset grows by the missing height, so the bottom edge stays
            // put while the shell grows upward.
            final Point mapPoint = tooltipShell.getDisplay()
                    .map(tab.webView.browser, null, left,
                        showBelow ? targetVerticalOffset : targetVerticalOffset + (targetHeight - currentSize.y));

            // x position of the arrow tip inside the tooltip
            int arrowX = window.shell.getBounds().x + targetX - mapPoint.x + 10;

            // The x shift shrinks as i grows and is 0 on the last frame, where currentSize.x
            // equals targetWidth. The arithmetic is integer and evaluated left to right.
            tooltipShell.setLocation(mapPoint.x + (targetWidth - currentSize.x) * i / maxFrameRate * arrowX / currentSize.x,
                                     mapPoint.y);

            // The arrow base runs from 90% of arrowX to arrowX plus 10% of the remaining width.
            // Example: width 300 and arrowX 100 give 90 and 120.
            int arrowLeft = arrowX * 90 / 100;
            int arrowRight = (currentSize.x - arrowX) * 10 / 100 + arrowX;
            int edgeY = hasArrow ? 16 : 0;
            // The tip reaches y 0 only on the final frame, so earlier frames are plain rectangles.
            // With no arrow, edgeY is 0 and every frame is a rectangle.
            int tipY = i == maxFrameRate ? 0 : edgeY;

            // Seven x,y pairs in order: top-left, arrow base left, arrow tip, arrow base right,
            // top-right, bottom-right, bottom-left.
            int[] points =
            {
                    0, edgeY,
                    arrowLeft, edgeY,
                    arrowX, tipY,
                    arrowRight, edgeY,
                    currentSize.x, edgeY,
                    currentSize.x, currentSize.y,
                    0, currentSize.y
            };

            // Above the anchor, each y becomes height minus y, which moves the arrow to the bottom
            // edge pointing down. Example: with height 200, 16 becomes 184 and 0 becomes 200.
            if (!showBelow)
            {
                for (int j = 0; j < points.length / 2; ++j)
                {
                    points[(j << 1) + 1] = currentSize.y - points[(j << 1) + 1];
                }
            }

            // Each frame disposes the previous region before making a new one; the last region
            // stays in clipRegion while the shell uses it.
            if (clipRegion != null && !clipRegion.isDisposed()) clipRegion.dispose();

            clipRegion = new Region(tooltipShell.getDisplay());
            clipRegion.add(points);
            tooltipShell.setRegion(clipRegion);

            GridData data = new GridData(GridData.FILL,
                    SWT.CENTER, false, false, 3, 1);

            // The top label holds the 16-pixel arrow strip when the tooltip is below the anchor,
            // and the bottom label holds it when above. Both span the three columns; otherwise
            // both collapse to 0.
            data.heightHint = hasArrow ? showBelow ? 16 : 0 : 0;

            topLabel.setLayoutData(data);

            GridData data2 = new GridData(SWT.CENTER, GridData.FILL, false,
                                          false);
            leftLabel.setLayoutData(data2);

            GridData data3 = new GridData(SWT.CENTER, GridData.FILL, false,
                                          false);
            rightLabel.setLayoutData(data3);

            GridData data4 = new GridData(GridData.FILL,
                    SWT.CENTER, false, false, 3, 1);

            data4.heightHint = hasArrow && !showBelow ? 16 : 0;
            bottomLabel.setLayoutData(data4);

            tooltipShell.layout(true, true);

            // Frames are paced against the start time. With 200 ms over 20 frames, frame i is due
            // at 10*i ms, so a slow frame shortens the next wait and an overdue frame skips it.
            // With a duration of 0 the loop never sleeps.
            long delta = beginTime + (long) durationMillis / maxFrameRate * i
                    - System.currentTimeMillis();

            if (delta > 0)
            {
                try
                {
                    Thread.sleep(delta);
                }
                catch (InterruptedException e)
                {
                    SettingsStore.logStackTrace(e);
                }
            }
        }
    }

    /**
     * The three columns hold the left label, the browser and the right label. The grid has no
     * margins, and its 5-pixel spacing applies only when a border is drawn.
     */
    private void applyLayout()
    {
        GridLayout layout;
        (layout = new GridLayout(3, false)).marginHeight = 0;
        layout.marginWidth = 0;

        final boolean drawBorder = settings.isTooltipDrawBorder();
        layout.verticalSpacing = drawBorder ? 5 : 0;
        layout.horizontalSpacing = drawBorder ? 5 : 0;
        tooltipShell.setLayout(layout);
    }

    /**
     * Arms the auto-hide task AutoHideDelay seconds ahead, carrying the given token.
     */
    final void scheduleHide(long token)
    {
        startHideTimer(token, window.settings.getIntSetting("AutoHideDelay"));
    }

    /**
     * delay is in seconds and is multiplied by 1000 for timerExec; the task runs later on the UI
     * thread of window.display.
     */
    private void startHideTimer(long token, int delay)
    {
        TooltipWindow self = this;
        window.display.timerExec(delay * 1000, new DelayedRefreshTask(self,
                                                                      token));
    }

    /**
     * Changes the token only when the current entry was found, so the one-second task armed for a
     * not-found entry still matches after the tooltip is hidden.
     */
    final void resetHideToken()
    {
        if (actionBar.history.current().dictionary.found)
            this.hideToken = this.settings.random.nextLong();
    }

    // selects the tooltip's tab, hides the tooltip and returns the current entry's text
    static String closeAndGetText(TooltipWindow tooltip)
    {
        // The tooltip need not be visible: setShown(false) returns early when it is already
        // hidden, and the query is read either way.
        tooltip.window.selectTab(tooltip.tabId);
        tooltip.setShown(false);
        return tooltip.actionBar.history.current().dictionary.query;
    }
}
