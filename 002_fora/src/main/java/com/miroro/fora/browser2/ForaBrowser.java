/*
 * Wraps an SWT Browser in a two-column composite with an optional navigation toolbar, and keeps a
 * navigation history of rendered pages. attach must run before the history or callback are used:
 * it registers this object for the browser's window, location, progress, status-text, title and
 * visibility events, and loads the tools script that initTools injects. Java talks to the page
 * through runScript. The page answers by briefly setting window.status to a command that starts
 * with "ForaBrowserCommand_" and then restoring it. changed(StatusTextEvent) parses those commands
 * into status, selection, scroll-position and content-item updates, and the other events go
 * straight to the BrowserCallback. If the browser cannot be created, browserReady stays false and
 * most methods return without doing anything.
 */
package com.miroro.fora.browser2;

import com.miroro.fora.browser.AppContext;
import com.miroro.fora.browser.WindowOptions;
import com.miroro.fora.resources.Resource;

import com.miroro.fora.annotation.Dictionary;
import com.miroro.fora.annotation.DictionaryEntry;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.util.TextUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.browser.VisibilityWindowListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public final class ForaBrowser extends Composite implements IndexSelector, CloseWindowListener, LocationListener, OpenWindowListener,
        ProgressListener, StatusTextListener, TitleListener, VisibilityWindowListener
{
    /**
     * Stays null if the Browser constructor threw, so every access is guarded by browserReady.
     */
    public Browser browser;
    /**
     * Set only after the Browser was built; also reset by the dispose listener added in the
     * constructor.
     */
    public boolean browserReady = false;
    private NavigationBar toolbar;
    public NavigationHistory history;
    private BrowserCallback callback;
    private String toolsScript;
    /**
     * Updated from STATUS commands sent by the page; initTools resets it to 0 and sets it to 1
     * when its script fails.
     */
    public int status = 0;
    /**
     * Last unlocked selection reported by the page; takePendingSelection consumes it.
     */
    private String pendingSelection = "";
    public Point scrollPosition = new Point(0, 0);
    /**
     * While true, SELECTION commands still update selection but leave pendingSelection alone and
     * do not notify the callback.
     */
    boolean selectionLocked = false;
    public String selection = "";
    /**
     * The id and items from the last setContentItems call, used to match CONTENTITEM replies from
     * the page.
     */
    private String contentId;
    private DictionaryItem[] contentItems;

    public ForaBrowser(Composite parent, int style)
    {
        super(parent, style);

        GridLayout gl;
        (gl = new GridLayout(2, false)).horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        setLayout(gl);

        try
        {
            // Creation can throw when no usable native browser exists; the catch below turns that
            // into the browserReady=false state instead of failing the whole composite.
            browser = new Browser(this, SWT.NONE);
            browserReady = true;

            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            browser.setLayoutData(gd);

            browser.addListener(SWT.Dispose, new ResetFlagListener(this));
        }
        catch(Throwable t)
        {
            browserReady = false;

            SettingsStore.logError("Browser Could Not Be Created.");

            Label label;
            (label = new Label(parent, SWT.NONE)).setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
            label.setText("Browser Could Not Be Created.");
        }

        // The toolbar goes in the second grid column, to the right of the browser (or of the error
        // label).
        if(hasToolbar())
        {
            toolbar = new NavigationBar(this);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
            toolbar.setLayoutData(gd);

            toolbar.addListener(SWT.FocusIn, new BrowserFocusListener(this));
        }
    }

    @Override
    public final void addListener(int type, Listener listener)
    {
        if(!browserReady)
        {
            return;
        }

        browser.addListener(type, listener);
    }

    public final void addToolbarItem(Listener listener, String tooltip, Image image)
    {
        // Grows the toolbar's three parallel arrays by one slot each, keeping them the same length
        // so index i describes one button; nothing appears until updateToolbar rebuilds the
        // buttons.
        if(hasToolbar())
        {
            NavigationBar toolbar;

            Listener[] buttonListeners = new Listener[(toolbar = this.toolbar).buttonListeners.length + 1];
            System.arraycopy(toolbar.buttonListeners, 0, buttonListeners, 0, toolbar.buttonListeners.length);
            buttonListeners[buttonListeners.length - 1] = listener;
            toolbar.buttonListeners = buttonListeners;

            String[] buttonTooltips = new String[toolbar.buttonTooltips.length + 1];
            System.arraycopy(toolbar.buttonTooltips, 0, buttonTooltips, 0, toolbar.buttonTooltips.length);
            buttonTooltips[buttonTooltips.length - 1] = tooltip;
            toolbar.buttonTooltips = buttonTooltips;

            Image[] buttonImages = new Image[toolbar.buttonImages.length + 1];
            System.arraycopy(toolbar.buttonImages, 0, buttonImages, 0, toolbar.buttonImages.length);
            buttonImages[buttonImages.length - 1] = image;
            toolbar.buttonImages = buttonImages;
        }
    }

    public final void updateToolbar()
    {
        if(hasToolbar())
        {
            toolbar.rebuildButtons();
            toolbar.layout();
            toolbar.pack();
        }
    }

    private boolean hasToolbar()
    {
        // The toolbar exists only when the widget was created with style bit 2 set.
        if((getStyle() & 2) != 0)
        {
            return true;
        }
        return false;
    }

    public final String getCurrentTitle()
    {
        HistoryEntry e;
        // history is created in attach, so these getters need attach to have run first; they
        // return null while the history has no current entry.
        if((e = history.current()) != null)
        {
            return e.title;
        }
        return null;
    }

    public final String getCurrentText()
    {
        HistoryEntry e;
        if((e = history.current()) != null)
        {
            return e.dictionary.query;
        }
        return null;
    }

    public final void notifyHistoryChanged()
    {
        if(!hasToolbar())
        {
            return;
        }

        // The toolbar reload is queued with asyncExec so it runs after the current event finishes,
        // and only when there is a current entry.
        if(history.current() != null)
        {
            getDisplay().asyncExec(new ReloadEntriesRunnable(this));
        }
    }

    public final String takePendingSelection()
    {
        // Returns the trimmed selection once and clears it, so a second call returns "" until the
        // page reports a new selection.
        String ret = pendingSelection.trim();
        pendingSelection = "";

        return ret;
    }

    public final void initTools()
    {
        // The tools script is followed by code that creates the page-side helper with the command
        // prefix and reports status 3 through the status channel. If execution fails, status is
        // set to 1 instead.
        status = 0;

        if(!runScript(toolsScript + "\n" +
                      "window.foraTools = new ForaTools('" + "ForaBrowserCommand_" + "');\n" +
                      "window.foraTools.setStatus('3');\n"))
        {
            status = 1;
        }
    }

    public final void setScrollTracking(boolean start)
    {
        // The boolean is written into the script as the literal true or false. While tracking,
        // each scroll sends "EVENT SCROLL", which changed(StatusTextEvent) passes to
        // callback.onTooltip.
        executeScript("if (" + start + ") {\n" +
                      "    window.onscroll = function() {\n" +
                      "        var stat = window.status;\n" +
                      "        window.status = '" + "ForaBrowserCommand_" + "' + '" + "EVENT " + "' + 'SCROLL';\n" +
                      "        window.status = stat;\n" +
                      "    }\n" +
                      "} else {\n" +
                      "    window.onscroll = null;\n" +
                      "}");
    }

    public final boolean executeScript(String script)
    {
        // Same as runScript, but also logs the full script text when it fails.
        boolean ok;
        if(!(ok = runScript(script)))
        {
            SettingsStore.logError("ERROR IN SCRIPT:\n" + script + "\n\n");
        }
        return ok;
    }

    public final void attach(BrowserCallback callback)
    {
        // Without a browser, callback and history stay null.
        if(!browserReady)
        {
            return;
        }

        // The callback is stored before any listener is registered, so no event arrives while it
        // is still null.
        this.callback = callback;
        new StatusFunction(this);

        browser.addCloseWindowListener(this);
        browser.addLocationListener(this);
        browser.addOpenWindowListener(this);
        browser.addProgressListener(this);
        browser.addStatusTextListener(this);
        browser.addTitleListener(this);
        browser.addVisibilityWindowListener(this);

        MouseSelectionListener selectionListener = new MouseSelectionListener(this, callback);
        browser.addListener(SWT.MouseDown, selectionListener);
        browser.addListener(SWT.MouseUp, selectionListener);

        // Kept for initTools, which injects it into each page; the history starts empty here.
        toolsScript = new Resource("foratools.utxt").readText("UTF-8");
        this.history = new NavigationHistory((byte) 0);
    }

    @Override
    public final void select(int offset)
    {
        NavigationHistory history;

        // Example: position 2 in a 3-entry history with offset +1 gives index 3, which is out of
        // range, so nothing changes; offset -1 gives 1 and moves back.
        int index = (history = this.history).position + offset;
        if(!(index >= 0 && history.history.size() > index))
        {
            return;
        }

        this.history.position += offset;
        // The stored title string of the entry is what is rendered as the page content.
        setPageContent(this.history.current().title);

        callback.onShow();
        setFocus();

        // The refresh delay grows with content length: a 1000-character title gives 1000/200 = 5
        // ms.
        browser.getDisplay().timerExec(this.history.current().title.length() / 200, new RefreshRunnable(this));
    }

    public final void addNavigationItems(Menu menu, boolean needSeparator)
    {
        NavigationHistory history = this.history;

        MenuItem mi;
        (mi = new MenuItem(menu, SWT.PUSH)).setText("Previous");
        mi.addListener(SWT.Selection, new PrevItemListener(this));
        // Previous is enabled when the position is above 0. Next is enabled when the position is
        // below size-1. With an empty history, size-1 is -1, so Next is disabled as well.
        mi.setEnabled(history.position > 0);

        MenuItem mi2;
        (mi2 = new MenuItem(menu, SWT.PUSH)).setText("Next");
        mi2.addListener(SWT.Selection, new NextItemListener(this));
        mi2.setEnabled(history.position < history.history.size() - 1);

        if(needSeparator)
        {
            new MenuItem(menu, SWT.SEPARATOR);
        }
    }

    public final void addHistoryItems(Menu menu)
    {
        NavigationHistory history = this.history;

        // Shows a window of up to 17 entries around the current one. Example: position 10 in 12
        // entries gives start 2 and finish 11. An empty history gives finish -1, so no items are
        // added.
        int start = Math.max(history.position - 8, 0);
        int finish = Math.min(history.position + 8, history.history.size() - 1);

        for(int j = start; j <= finish; j++)
        {
            String title = TextUtil.shorten(((HistoryEntry) history.history.elementAt(j)).text.word, 32);
            MenuItem item;
            (item = new MenuItem(menu, SWT.PUSH)).setText(title);
            // Each item gets its own absolute history index j; the current entry is marked as the
            // menu's default item.
            item.addListener(SWT.Selection, new OffsetSelectListener(history, this, j));
            if(j == history.position)
            {
                menu.setDefaultItem(item);
            }
        }
    }

    public final void addDictionaryMenu(Menu contextMenu, Dictionary dictionary)
    {
        Menu dictionaryMenu;

        MenuItem item = new MenuItem(contextMenu, SWT.CASCADE);

        int count = 0;
        DictionaryEntry[] entries;
        int entryCount = (entries = dictionary.matches).length;

        // Entries with rank -1 are not shown, so the label counts only placed entries.
        for(int k = 0; k < entryCount; ++k)
        {
            if(entries[k].rank != -1)
            {
                ++count;
            }
        }

        item.setText("Dictionary (" + count + ")");
        dictionaryMenu = new Menu(item);
        item.setMenu(dictionaryMenu);

        // The element id uses the entry's index in matches, not its place in the submenu. Example:
        // ranks [5, -1, 3] give the label "Dictionary (2)" and items that scroll to DICT0 and
        // DICT2.
        for(int i = 0; i < dictionary.matches.length; ++i)
        {
            DictionaryEntry de;
            if((de = dictionary.matches[i]).rank != -1)
            {
                String name = de.source.getInfo().name;
                MenuItem menuItem;
                (menuItem = new MenuItem(dictionaryMenu, SWT.PUSH)).setText(name);
                String id = "DICT" + i;
                menuItem.addListener(SWT.Selection, new ScrollToElementListener(this, id));
            }
        }
    }

    public final void scrollTo(int x, int y)
    {
        // The script result is ignored, so a failed scroll is not reported.
        runScript("window.scrollTo(" + x + "," + y + ");");
    }

    public final void setContentItems(String contentId, DictionaryItem[] contentItems)
    {
        // These are stored before the script runs, so the CONTENTITEM replies can be matched
        // against this contentId.
        this.contentId = contentId;
        this.contentItems = contentItems;
        String[] ids = new String[contentItems.length];

        for(int i = 0; i < contentItems.length; ++i)
        {
            ids[i] = contentItems[i].elementId;
        }

        // Builds ",a,b,c" and then drops the first comma. An empty contentItems array leaves
        // idList empty.
        String idList = "";
        String delimiter = ",";

        // Example: ids a and b build ",a,b", which becomes "a,b"; the page script splits it back
        // on the same delimiter.
        for(int i = 0; i < ids.length; ++i)
        {
            String elementId = ids[i];
            idList = idList + delimiter + elementId;
        }
        if(!idList.isEmpty())
        {
            idList = idList.substring(1);
        }

        // Reports each item's page position back through window.status, then an end marker with index -1.
        runScript("var contentId = '" + contentId + "';\n" +
                  "var idList = '" + idList + "';\n" +
                  "var ids = idList.split('" + delimiter + "');\n" +
                  "var stat = window.status;\n" +
                  "for (var i = 0; i < ids.length; i++) {\n" +
                  "    var itemId = ids[i];\n" +
                  "    var theElement = document.getElementById(itemId)\n" +
                  "    var selectedPosX = 0;\n" +
                  "    var selectedPosY = 0;\n" +
                  "    while (theElement != null) {\n" +
                  "        selectedPosX += theElement.offsetLeft;\n" +
                  "        selectedPosY += theElement.offsetTop;\n" +
                  "        theElement = theElement.offsetParent;\n" +
                  "    }\n" +
                  "    window.status = '" + "ForaBrowserCommand_" + "' + '" + "CONTENTITEM " + "' + contentId + '" + delimiter +
                  "' + i + '" + delimiter + "' + itemId + '" + delimiter + "' + selectedPosX + '" + delimiter + "' + selectedPosY;\n" +
                  "}\n" +
                  "window.status = '" + "ForaBrowserCommand_" + "' + '" + "CONTENTITEM " + "' + contentId + ',-1,null,0,0';\n" +
                  "window.status = stat;");
    }

    public final String getUrl()
    {
        if(!browserReady)
        {
            return "";
        }
        return browser.getUrl();
    }

    public final void setUrl(String url)
    {
        if(!browserReady)
        {
            return;
        }
        browser.setUrl(url);
    }

    public final void setPageContent(String text)
    {
        if(!browserReady)
        {
            return;
        }

        // Before new content replaces the page, the old page's scroll offset is sent as a
        // SCROLLPOS command. Its id comes from the alt attribute of the LISTEND element, or
        // "UNKNOWN" if there is none. The status handler stores it with history.setRange.
        if(!history.isEmpty())
        {
            runScript("var scrOfX = 0, scrOfY = 0;\n" +
                      "if (typeof( window.pageYOffset ) == 'number') {\n" +
                      "    //Netscape compliant\n" +
                      "    scrOfY = window.pageYOffset;\n" +
                      "    scrOfX = window.pageXOffset;\n" +
                      "} else if (document.body &&\n" +
                      "           ( document.body.scrollLeft || document.body.scrollTop )) {\n" +
                      "    //DOM compliant\n" +
                      "    scrOfY = document.body.scrollTop;\n" +
                      "    scrOfX = document.body.scrollLeft;\n" +
                      "} else if (document.documentElement &&\n" +
                      "           ( document.documentElement.scrollLeft ||\n" +
                      "             document.documentElement.scrollTop )) {\n" +
                      "    //IE6 standards compliant mode\n" +
                      "    scrOfY = document.documentElement.scrollTop;\n" +
                      "    scrOfX = document.documentElement.scrollLeft;\n" +
                      "}\n" +
                      "var contentId = 'UNKNOWN';\n" +
                      "var endElement = document.getElementById('LISTEND');\n" +
                      "if (endElement)\n" +
                      "    contentId = endElement.attributes.getNamedItem('alt').value;\n" +
                      "var winstat = window.status;\n" +
                      "window.status = 'ForaBrowserCommand_' + 'SCROLLPOS ' + contentId + ',' + scrOfX + ',' + scrOfY;\n" +
                      "window.status = winstat;");
        }

        // The browser is hidden while setText replaces the page and shown again afterwards.
        browser.setVisible(false);
        browser.setText(text);
        browser.setVisible(true);
    }

    public final boolean canGoBack()
    {
        if(browserReady && browser.isBackEnabled())
        {
            return true;
        }
        return false;
    }

    public final boolean canGoForward()
    {
        if(browserReady && browser.isForwardEnabled())
        {
            return true;
        }
        return false;
    }

    public final boolean hasBrowserFocus()
    {
        if(browserReady && browser.isFocusControl())
        {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setFocus()
    {
        if(browserReady && browser.setFocus())
        {
            return true;
        }
        return false;
    }

    public final boolean runScript(String script)
    {
        // Every script is prefixed with StatusFunction.SHIM. It returns false both when there is
        // no browser and when execution fails.
        if(browserReady && browser.execute(StatusFunction.SHIM + script))
        {
            return true;
        }
        return false;
    }

    public final void close(WindowEvent event)
    {
        callback.onClose();
    }

    public final void changing(LocationEvent event)
    {
        // The callback decides whether the browser may go to the new location; false cancels
        // navigation through event.doit.
        event.doit = callback.shouldNavigate(event.location);
    }

    public final void changed(LocationEvent event)
    {
        callback.onRefresh();
    }

    public final void open(WindowEvent event)
    {
        callback.onOpenWindow(event);
    }

    public final void changed(ProgressEvent event)
    {
        // Converts progress to a percentage and skips total 0 to avoid dividing by zero. Example:
        // current 30 of total 120 gives onSelect(25).
        if(event.total != 0)
        {
            callback.onSelect(event.current * 100 / event.total);
        }
    }

    public final void completed(ProgressEvent event)
    {
        callback.onSelect(100);
    }

    public final void changed(StatusTextEvent event)
    {
        // Page scripts send commands to this widget as status texts with this prefix.
        if(event.text.startsWith("ForaBrowserCommand_"))
        {
            String command = event.text.substring("ForaBrowserCommand_".length());
            ForaBrowser self = this;

            // A bare prefix with no command is ignored.
            if(command.isEmpty())
            {
                return;
            }

            if(command.startsWith("STATUS "))
            {
                try
                {
                    // A value that fails to parse is logged and leaves the previous status, but
                    // onPageChanged is still called with it.
                    self.status = Integer.parseInt(command.substring("STATUS ".length()));
                }
                catch(NumberFormatException e)
                {
                    SettingsStore.logStackTrace(e);
                }

                self.callback.onPageChanged(self.status);
            }
            else if(command.startsWith("EVENT "))
            {
                String event2 = command.substring("EVENT ".length());
                self.callback.onTooltip(event2);
            }
            else if(command.startsWith("CONSOLE "))
            {
                String console = command.substring("CONSOLE ".length());
                SettingsStore.logInfo("ForaTools > " + console);
            }
            else if(command.startsWith("SELECTION "))
            {
                String selection = command.substring("SELECTION ".length());
                // Empty selections are ignored, so clicking without selecting keeps the last
                // non-empty selection.
                if(selection.isEmpty())
                {
                    return;
                }

                if(!self.selectionLocked)
                {
                    self.pendingSelection = selection;
                    self.callback.onTextChanged(self.pendingSelection);
                }
                self.selection = selection;
            }
            else
            {
                String[] tokens;
                if(command.startsWith("SCROLLPOS "))
                {
                    // The split limit of 3 leaves any extra commas in the last token, so that
                    // token fails parseInt and is logged. Example: "SCROLLPOS list1,0,240" stores
                    // scroll 0x240 for "list1".
                    tokens = command.substring("SCROLLPOS ".length()).split(",", 3);
                    if(tokens.length < 3)
                    {
                        return;
                    }

                    try
                    {
                        String contentId = tokens[0];
                        int scrollX = Integer.parseInt(tokens[1]);
                        int scrollY = Integer.parseInt(tokens[2]);
                        self.history.setRange(contentId, scrollX, scrollY);
                        new Point(scrollX, scrollY);
                    }
                    catch(NumberFormatException e)
                    {
                        SettingsStore.logStackTrace(e);
                    }
                }
                else if(command.startsWith("CONTENTITEM "))
                {
                    // Tokens are contentId, index, element id, x and y; the element id is not used
                    // here.
                    tokens = command.substring("CONTENTITEM ".length()).split(",", 5);
                    if(tokens.length < 5)
                    {
                        return;
                    }

                    try
                    {
                        int itemIndex = Integer.parseInt(tokens[1]);
                        int right = Integer.parseInt(tokens[3]);
                        int bottom = Integer.parseInt(tokens[4]);
                        // Replies whose contentId differs from the latest setContentItems call are
                        // dropped, as are indexes outside the stored array.
                        if(tokens[0].equals(self.contentId) && self.contentItems != null && itemIndex >= 0 && itemIndex < self.contentItems.length)
                        {
                            DictionaryItem di;
                            (di = self.contentItems[itemIndex]).x = right;
                            di.y = bottom;
                            // Small x values are snapped to 0: x 80 becomes 0, while x 150 is
                            // kept. An item whose own index field is 0 gets y 0.
                            if((di = self.contentItems[itemIndex]).x < 100)
                            {
                                di.x = 0;
                            }

                            if(di.index == 0)
                            {
                                di.y = 0;
                            }
                        }
                        else if(tokens[0].equals(self.contentId) && itemIndex == -1 && self.hasToolbar())
                        {
                            self.toolbar.showEntries(self.contentItems, self, AppContext.getInstance().tabStore.store);
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        SettingsStore.logStackTrace(e);
                    }
                }
            }
        }
        else
        {
            // Any other status text, such as a hovered link address, goes to onLink.
            callback.onLink(event.text);
        }
    }

    public final void changed(TitleEvent event)
    {
        callback.onStatusText(event.title);
    }

    public final void hide(WindowEvent event)
    {
        callback.onEnabledChanged(false);
    }

    public final void show(WindowEvent event)
    {
        callback.onEnabledChanged(true);
        // The window event is wrapped in WindowOptions and passed to the callback after enablement
        // is reported.
        WindowOptions ops = new WindowOptions(event);
        callback.onCommand(ops);
    }

    @Override
    public final void dispose()
    {
        // Without a browser only the composite needs disposing.
        if(!browserReady)
        {
            super.dispose();
            return;
        }

        // Returns early if either widget is already disposed, so repeated dispose calls do
        // nothing.
        if(browser.isDisposed() || isDisposed())
        {
            return;
        }

        String url;
        // For a URL ending in ".pdf", the browser is first hidden and pointed at an empty URL.
        // Disposal is then deferred to DisposeBrowserRunnable through asyncExec, not done in this
        // call.
        if((url = getUrl()) != null && url.toLowerCase().endsWith(".pdf"))
        {
            browser.setVisible(false);
            browser.setUrl("");
            getDisplay().asyncExec(new DisposeBrowserRunnable(this));
        }
        else
        {
            browser.dispose();
            super.dispose();
        }
    }

    // Disposes the composite itself, bypassing the overridden dispose().
    static void disposeComposite(ForaBrowser browser)
    {
        browser.superDispose();
    }

    /**
     * A static helper cannot call super.dispose on another instance, so this private method
     * exposes Composite.dispose for disposeComposite.
     */
    private void superDispose()
    {
        super.dispose();
    }
}
