/*
 * Builds and runs the whole browser window and owns its tabs. The constructor stores this object
 * on the Display under "FORA_APP" so getInstance can return it, creates the settings and helper
 * objects, and then calls buildWindow. buildWindow makes the shell, menu bar and tab folder, opens
 * the startup tabs, and runs the SWT event loop until the shell is disposed. It then saves state
 * and calls System.exit. Tabs live in the tabs array in the same order as the tab folder's items,
 * and the selection methods index both with the same number. Annotation jobs report back through
 * annotationJob.done, which the event loop checks while idle.
 */
package com.miroro.fora.browser;

import com.miroro.fora.lists.HistoryItem;
import com.miroro.fora.dict.DictionaryRequest;
import com.miroro.fora.resources.Resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Its TextTransform side wraps text in an HTML body styled from the tooltip settings. Its
 * UrlHandler side sends a lookup to a dictionary view.
 */
public final class AppContext implements com.miroro.fora.browser2.TextTransform,
        UrlHandler {
    public Display display;
    public com.miroro.fora.settings.AppSettings settings;
    public boolean initialized = false;
    /**
     * Command-line arguments, read once by buildWindow and set to null after the files among them
     * are opened.
     */
    private String[] launchArgs;
    public com.miroro.fora.lists.SearchEngineList searchHistory;
    public com.miroro.fora.lists.BookmarkList bookmarks;
    /**
     * Open tabs in creation order. addTab and closeTab replace the whole array instead of editing
     * it. Position i must match tab item i of tabFolder, because selectTab and getSelectedTab use
     * one index for both.
     */
    Tab[] tabs;
    /**
     * One HistoryItem per browser tab, keyed by tab identity. createTab adds the item with the
     * creation time, and closeTab fills in its address, title and closing time.
     */
    common.util.core.history.TabHistory history;
    public Shell shell;
    public CTabFolder tabFolder;
    public Image logoImage;
    /** Shared image of browser tabs without a favicon; tabs never dispose it. */
    public Image defaultIcon;
    /** Set when the secure-site warning is not to be shown again in this session. */
    public boolean hideSecureWarning = false;
    /** Addresses of the pages shown in browser tabs, offered in the address bar's Visited menu. */
    public java.util.LinkedHashSet<String> visitedUrls = new java.util.LinkedHashSet<String>();
    /**
     * Menus that the rebuild methods refill. Search keeps its first two items, Bookmarks keeps its
     * first, and Profile is emptied completely.
     */
    private Menu profileMenu, searchMenu, bookmarksMenu;
    /**
     * Check item kept so that setScanSelection can move its mark together with scanSelection.
     */
    MenuItem scanSelectionItem;
    public boolean scanSelection = true;
    public com.miroro.fora.annotation.FileStore tabStore;
    public TooltipWindow findBar;
    /**
     * Toggled by setWindowHidden when the window goes to or comes back from the tray.
     */
    private TrayTipManager windowVisibility;
    public com.miroro.fora.tooltip.HtmlEscaper downloader;
    public ValueCodec uiHelper;
    public String[] extraArgs = DictionaryRequest.getExtraArgs();
    public com.miroro.fora.annotation.ResultFormatter annotator;
    /**
     * Number for the next annotation tab opened without a name. It starts at 1 and goes up by one
     * per unnamed tab.
     */
    private int annotatorCount = 1;
    /**
     * The single annotation job shared by all annotation commands. isAnnotationBusy blocks a
     * second start while running is set.
     */
    public com.miroro.fora.annotation.Annotator annotationJob;

    /**
     * Returns the object the constructor stored on the Display. Display.findDisplay only finds a
     * Display on the thread that owns it, so call this from the UI thread.
     */
    public static AppContext getInstance() {
        return (AppContext) Display.findDisplay(Thread.currentThread())
                .getData("FORA_APP");
    }

    /**
     * The Display data is set before the helpers are built, and each helper is given this context.
     * buildWindow comes last because it uses settings, tabStore, findBar and the lists, and it
     * runs the event loop and ends with System.exit, so the constructor does not come back to its
     * caller.
     */
    public AppContext(Display display, String[] args) {
        this.display = display;
        this.display.setData("FORA_APP", this);
        settings = new com.miroro.fora.settings.AppSettings();
        launchArgs = args;
        tabs = new Tab[0];
        history = new common.util.core.history.TabHistory(this);
        tabStore = new com.miroro.fora.annotation.FileStore(settings);
        downloader = new com.miroro.fora.tooltip.HtmlEscaper(settings);
        findBar = new TooltipWindow(this);
        searchHistory = new com.miroro.fora.lists.SearchEngineList(this);
        bookmarks = new com.miroro.fora.lists.BookmarkList(this);
        annotator = new com.miroro.fora.annotation.ResultFormatter(this);
        annotationJob = new com.miroro.fora.annotation.Annotator(this);
        Thread.currentThread().setName(
                "Fora Plain Reader v" + com.miroro.fora.AppInfo.getVersion() + " - main");
        buildWindow();
    }

    /**
     * Lays out the shell and menus, opens the startup tabs, then dispatches events until the shell
     * is disposed. After that it saves the stores and settings and ends the process.
     */
    private void buildWindow() {
        logoImage = settings.themeCache.getImage("ForaLogo");
        defaultIcon = logoImage;
        shell = new Shell(display);
        shell.setImage(logoImage);
        shell.setText("Fora Browser");
        // Files dropped on the window with move, copy or link are handled by FileDropListener.
        DropTarget dropTarget = new DropTarget(shell, DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK);
        dropTarget.setTransfer(new Transfer[] { FileTransfer.getInstance() });
        dropTarget.addDropListener(new FileDropListener(this));
        // A vertical FillLayout lets the tab folder, the shell's only child, fill the window.
        FillLayout fillLayout = new FillLayout();
        fillLayout.type = SWT.VERTICAL;
        shell.setLayout(fillLayout);
        // The menu bar gets seven cascades in this order: File, Tabs, Search, Bookmarks,
        // Dictionary, Annotate, Help. The text after a tab character only shows the key;
        // setAccelerator is what binds it.
        Menu menuBar = new Menu(shell, SWT.BAR);
        shell.setMenuBar(menuBar);
        MenuItem menuItem = new MenuItem(menuBar, SWT.CASCADE);
        menuItem.setText("&File");
        Menu submenu = new Menu(menuItem);
        menuItem.setMenu(submenu);
        MenuItem submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Minimize &Tray\tCtrl+T");
        submenuItem.addListener(SWT.Selection, new ShowSearchListener(this));
        // A modifier flag plus a character code sets the same bits as OR-ing them, because the
        // flag bits and the character bits do not overlap.
        submenuItem.setAccelerator(SWT.CTRL + 'T');
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("&Full Screen..\tF11");
        submenuItem.addListener(SWT.Selection, new FullScreenListener(this));
        submenuItem.setAccelerator(SWT.F11);
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("&Set Homepage..\tCtrl+H");
        submenuItem
                .addListener(SWT.Selection, new SetHomepageListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'H');
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("&Recent Words..\tCtrl+R");
        submenuItem.addListener(SWT.Selection, new RecentWordsListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'R');
        new MenuItem(submenu, SWT.SEPARATOR);
        // Starts checked to match scanSelection, which is true at startup.
        scanSelectionItem = new MenuItem(submenu, SWT.CHECK);
        scanSelectionItem.setText("Scan &Selection\tCtrl+S");
        scanSelectionItem.setAccelerator(SWT.CTRL + 'S');
        scanSelectionItem.setSelection(scanSelection);
        scanSelectionItem.addListener(SWT.Selection,
                new SelectionListener(this));
        // The item itself is passed to its listener together with the context.
        submenuItem = new MenuItem(submenu,
                SWT.CHECK);
        submenuItem.setText("Scan &Clipboard");
        submenuItem.addListener(SWT.Selection, new MenuToggleListener(this,
                submenuItem));
        new MenuItem(submenu, SWT.SEPARATOR);
        submenuItem = new MenuItem(submenu,
                SWT.NONE);
        submenuItem.setText("&Open File..\tCtrl+O");
        submenuItem.addListener(SWT.Selection, new HideToolbarListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'O');
        submenuItem = new MenuItem(submenu,
                SWT.NONE);
        submenuItem.setText("Open &URL..\tCtrl+U");
        submenuItem.addListener(SWT.Selection, new OpenUrlPromptListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'U');
        submenuItem = new MenuItem(submenu,
                SWT.NONE);
        submenuItem.addListener(SWT.Selection, new LinkOpenListener(this));
        submenuItem.setText("Save &As..\tCtrl+Shift+S");
        submenuItem.setAccelerator(SWT.CTRL + SWT.SHIFT + 'S');
        submenuItem = new MenuItem(submenu,
                SWT.NONE);
        submenuItem.setText("&Preferences..\tCtrl+P");
        submenuItem
                .addListener(SWT.Selection, new SettingsApplyListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'P');
        submenuItem = new MenuItem(submenu,
                SWT.NONE);
        submenuItem.setText("E&xit\tAlt+F4");
        submenuItem.addListener(SWT.Selection, new ReloadListener(this));
        // Alt+F4 is combined with | and Ctrl+letter items with +. Both produce the same bit
        // pattern.
        submenuItem.setAccelerator(SWT.ALT | SWT.F4);
        menuItem = new MenuItem(menuBar, SWT.CASCADE);
        menuItem.setText("&Tabs");
        submenu = new Menu(menuItem);
        menuItem.setMenu(submenu);
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("New &Tab\tCtrl+J");
        submenuItem.addListener(SWT.Selection, new ActivateListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'J');
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("New &Dictionary Tab\tCtrl+K");
        submenuItem.addListener(SWT.Selection,
                new NewDictionaryTabListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'K');
        new MenuItem(submenu, SWT.SEPARATOR);
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Open Dictionary (&Right)\tCtrl+L");
        submenuItem.addListener(SWT.Selection,
                new OpenDictionaryRightListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'L');
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Open Dictionary (&Below)\tCtrl+M");
        submenuItem.addListener(SWT.Selection,
                new OpenDictionaryBelowListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'M');
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("&Close Dictionary\tCtrl+N");
        submenuItem.addListener(SWT.Selection,
                new ActiveTabResetListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'N');
        new MenuItem(submenu, SWT.SEPARATOR);
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Restore Closed Tabs..");
        submenuItem.addListener(SWT.Selection, new RestoreSessionListener(
                this));
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Save Tabs");
        submenuItem.addListener(SWT.Selection, new SaveTabsListener(this));
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Restore Tabs..");
        submenuItem.addListener(SWT.Selection, new RestoreTabsListener(
                this));
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Restore Last Tabs..");
        submenuItem.addListener(SWT.Selection, new LoadTabsListener(this));
        new MenuItem(submenu, SWT.SEPARATOR);
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Select &Previous\tCtrl+Q");
        submenuItem
                .addListener(SWT.Selection, new ZoomOutListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'Q');
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Select &Next\tCtrl+W");
        submenuItem.addListener(SWT.Selection, new ZoomInListener(this));
        submenuItem.setAccelerator(SWT.CTRL + 'W');
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Close Tab\tCtrl+F4");
        submenuItem.addListener(SWT.Selection,
                new CloseSelectedTabListener(this));
        submenuItem.setAccelerator(SWT.CTRL | SWT.F4);
        submenuItem = new MenuItem(submenu, SWT.NONE);
        submenuItem.setText("Close All Tabs");
        submenuItem
                .addListener(SWT.Selection, new RefreshAllListener(this));
        new MenuItem(submenu, SWT.SEPARATOR);
        submenuItem = new MenuItem(submenu, SWT.CHECK);
        submenuItem.setText("Block Pop-ups");
        submenuItem.addListener(SWT.Selection, new BlockPopupsToggleListener(
                this, submenuItem));
        // The check mark starts from the stored pop-up blocking setting.
        submenuItem.setSelection(settings.isBlockPopups());
        menuItem = new MenuItem(menuBar, SWT.CASCADE);
        menuItem.setText("&Search");
        // The Edit cascade and the Search.. item are created first, so they hold indexes 0 and 1,
        // which rebuildSearchMenu keeps.
        searchMenu = new Menu(menuItem);
        menuItem.setMenu(searchMenu);
        submenuItem = new MenuItem(searchMenu, SWT.CASCADE);
        submenuItem.setText("&Edit");
        submenu = new Menu(submenuItem);
        submenuItem.setMenu(submenu);
        menuItem = new MenuItem(submenu, SWT.NONE);
        menuItem.setText("&Add");
        menuItem.addListener(SWT.Selection, new SettingsOkListener(this));
        menuItem = new MenuItem(submenu, SWT.NONE);
        menuItem.setText("&Remove");
        menuItem.addListener(SWT.Selection, new ForwardListener(this));
        menuItem = new MenuItem(submenu, SWT.NONE);
        menuItem.setText("Re&set");
        menuItem.addListener(SWT.Selection, new StopLoadListener(this));
        menuItem = new MenuItem(searchMenu, SWT.NONE);
        menuItem.setText("&Search..\tCtrl+Shift+F");
        menuItem.addListener(SWT.Selection, new CopyUrlListener(this));
        menuItem.setAccelerator(SWT.CTRL + SWT.SHIFT + 'F');
        // Called after the fixed items so that the engine entries are appended below them.
        rebuildSearchMenu();
        menuItem = new MenuItem(menuBar, SWT.CASCADE);
        menuItem.setText("&Bookmarks");
        // The Edit cascade is this menu's only fixed item, at index 0, which rebuildBookmarksMenu
        // keeps.
        bookmarksMenu = new Menu(menuItem);
        menuItem.setMenu(bookmarksMenu);
        submenuItem = new MenuItem(bookmarksMenu, SWT.CASCADE);
        submenuItem.setText("&Edit");
        submenu = new Menu(submenuItem);
        submenuItem.setMenu(submenu);
        menuItem = new MenuItem(submenu, SWT.NONE);
        menuItem.setText("&Add..\tCtrl+G");
        menuItem.addListener(SWT.Selection, new SelectionCopyListener(this));
        menuItem.setAccelerator(SWT.CTRL + 'G');
        menuItem = new MenuItem(submenu, SWT.NONE);
        menuItem.setText("&Remove..");
        menuItem.addListener(SWT.Selection, new ReloadPageListener(this));
        menuItem = new MenuItem(submenu, SWT.NONE);
        menuItem.setText("Re&set");
        menuItem.addListener(SWT.Selection, new RefreshListener(this));
        rebuildBookmarksMenu();
        menuItem = new MenuItem(menuBar, SWT.CASCADE);
        menuItem.setText("&Dictionary");
        Menu topMenu = new Menu(menuItem);
        menuItem.setMenu(topMenu);
        submenuItem = new MenuItem(topMenu, SWT.CASCADE);
        submenuItem.setText("&Profile");
        // The Profile submenu holds nothing but the radio items that rebuildProfileMenu creates.
        profileMenu = new Menu(submenuItem);
        submenuItem.setMenu(profileMenu);
        rebuildProfileMenu();
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&Add..\tCtrl+Shift+A");
        submenuItem.addListener(SWT.Selection,
                new AddDictionariesListener(this));
        submenuItem.setAccelerator(SWT.CTRL + SWT.SHIFT + 'A');
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("Add Archiv&e..\tCtrl+Shift+E");
        submenuItem.addListener(SWT.Selection,
                new AddArchiveListener(this));
        submenuItem.setAccelerator(SWT.CTRL + SWT.SHIFT + 'E');
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("Add &Directory..\tCtrl+Shift+D");
        submenuItem.addListener(SWT.Selection,
                new AddDirectoryListener(this));
        submenuItem.setAccelerator(SWT.CTRL + SWT.SHIFT + 'D');
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("Add &Bundled..\tCtrl+Shift+B");
        submenuItem.addListener(SWT.Selection,
                new AddBundledListener(this));
        submenuItem.setAccelerator(SWT.CTRL + SWT.SHIFT + 'B');
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&Remove..\tCtrl+Shift+R");
        submenuItem.addListener(SWT.Selection,
                new RemoveDictionariesListener(this));
        submenuItem.setAccelerator(SWT.CTRL + SWT.SHIFT + 'R');
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&Convert..\tCtrl+Shift+C");
        submenuItem.addListener(SWT.Selection,
                new ConvertDictionariesListener(this));
        submenuItem.setAccelerator(SWT.CTRL + SWT.SHIFT + 'C');
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&Manage..\tCtrl+Shift+M");
        submenuItem.addListener(SWT.Selection,
                new ManageDictionariesListener(this));
        submenuItem.setAccelerator(SWT.CTRL + SWT.SHIFT + 'M');
        menuItem = new MenuItem(menuBar, SWT.CASCADE);
        menuItem.setText("&Annotate");
        topMenu = new Menu(menuItem);
        menuItem.setMenu(topMenu);
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("Paragraph (Modern)..");
        submenuItem.addListener(SWT.Selection, new OpenInNewTabListener(
                this));
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&Paragraph..");
        submenuItem.addListener(SWT.Selection,
                new AnnotateParagraphListener(this));
        new MenuItem(topMenu, SWT.SEPARATOR);
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("Text File (&Modern)..");
        submenuItem
                .addListener(SWT.Selection, new ToggleListener(this));
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&Text File..");
        submenuItem.addListener(SWT.Selection,
                new AnnotateTextFileListener(this));
        new MenuItem(topMenu, SWT.SEPARATOR);
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&HTML File (Modern)..");
        submenuItem.addListener(SWT.Selection,
                new AnnotateHtmlFileListener(this));
        new MenuItem(topMenu, SWT.SEPARATOR);
        submenuItem = new MenuItem(topMenu, SWT.CASCADE);
        submenuItem.setText("For &Offline Viewing");
        submenu = new Menu(submenuItem);
        submenuItem.setMenu(submenu);
        menuItem = new MenuItem(submenu, SWT.NONE);
        menuItem.setText("Paragraph..");
        menuItem.addListener(SWT.Selection,
                new OpenLinkListener(this));
        menuItem = new MenuItem(submenu, SWT.NONE);
        menuItem.setText("Text File..");
        menuItem.addListener(SWT.Selection,
                new BlankTabListener(this));
        menuItem = new MenuItem(menuBar, SWT.CASCADE);
        menuItem.setText("&Help");
        topMenu = new Menu(menuItem);
        menuItem.setMenu(topMenu);
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&Help\tF1");
        submenuItem.addListener(SWT.Selection,
                new BriefHelpListener(this));
        submenuItem.setAccelerator(SWT.F1);
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&Find Dictionaries..");
        // These two Help listeners are built without the context.
        submenuItem.addListener(SWT.Selection, new LinksPageListener());
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.addListener(SWT.Selection, new HomePageLinkListener());
        submenuItem.setText("Home&page..");
        submenuItem = new MenuItem(topMenu, SWT.NONE);
        submenuItem.setText("&About");
        submenuItem.addListener(SWT.Selection, new LicenseListener(this));
        // A TabsStyle of 0 gives the simple tab shape, and any other value the curved one.
        tabFolder = new CTabFolder(shell, SWT.BORDER | SWT.TOP | SWT.MULTI);
        tabFolder.setSimple(settings.getIntSetting("TabsStyle") == 0);
        tabFolder.setSingle(false);
        tabFolder.setBorderVisible(true);
        tabFolder.setUnselectedCloseVisible(true);
        tabFolder.setSelectionBackground(display
                .getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
        tabFolder.setSelectionForeground(display
                .getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
        // Tabs are 18 pixels high and show at least 32 characters of their title before shortening
        // it.
        tabFolder.setTabHeight(18);
        tabFolder.setMinimumCharacters(32);
        tabFolder.addCTabFolder2Listener(new TabCloseButtonListener(this));
        // One listener instance gets the tab folder's selection, double-click and context-menu
        // events.
        TabFolderListener tabFolderListener = new TabFolderListener(this);
        tabFolder.addListener(SWT.Selection, tabFolderListener);
        tabFolder.addListener(SWT.MouseDoubleClick, tabFolderListener);
        tabFolder.addListener(SWT.MenuDetect, tabFolderListener);
        // Window move, resize and close events all go to one ShellListener.
        ShellListener shellListener = new ShellListener(this);
        shell.addListener(SWT.Move, shellListener);
        shell.addListener(SWT.Resize, shellListener);
        shell.addListener(SWT.Close, shellListener);
        // "BrowserMaximized" holds "yes" or "no" and is written by shutdown. When it is not "yes",
        // the saved "BrowserBounds" rectangle is used.
        if (settings.getBooleanSetting("BrowserMaximized", "no")) {
            shell.setMaximized(true);
        } else {
            Rectangle b = settings.getRectangle("BrowserBounds");
            shell.setBounds(b);
        }
        // Created after the shell exists. findBar was built in the constructor, but its window is
        // only made here.
        windowVisibility = new TrayTipManager(this);
        uiHelper = new ValueCodec(display);
        findBar.create();
        // The shell is laid out and opened before any startup tab, so the tabs are created in a
        // visible window.
        shell.layout();
        shell.open();
        // Startup picks one of three paths. Launch arguments with at least one file accepted by
        // DictFormatChecker open those files as tabs. Otherwise a URL on the clipboard may be
        // offered and opened. Otherwise the startup settings decide on a home tab and a dictionary
        // tab.
        if (launchArgs != null
                && launchArgs.length > 0
                && com.miroro.fora.util.DictFormatChecker
                        .filterFiles(launchArgs).length > 0) {
            openTabs(com.miroro.fora.util.DictFormatChecker.filterFiles(launchArgs));
            launchArgs = null;
        } else {
            String url;
            // suggestUrl returns null unless the user accepts a new clipboard address.
            if ((url = suggestUrl(5)) != null) {
                openPage(-1L, url);
            } else {
                boolean addTab = settings.isStartupAddTab();
                long tabId = -1L;
                if (addTab) {
                    // The home tab opens "Homepage", or the built-in default when that setting is
                    // missing. When start-with-homepage is off, it opens an empty address.
                    String homepage = settings.isStartHomepage() ? settings
                            .getSettingOrDefault("Homepage", "http://www.google.com/") : "";
                    tabId = openPage(-1L, homepage);
                }
                boolean addDict = settings.isStartupAddDictTab();
                if (addDict) {
                    // openDictionary selects the dictionary tab it creates, so the browser tab is
                    // selected again below and ends up in front.
                    openDictionary(-1L, "", -1);
                }
                if (tabId != -1L) {
                    selectTab(tabId);
                }
            }
        }
        // Added only after the startup tabs are open, so the clipboard listener is not attached
        // while they are being built.
        shell.addListener(SWT.Activate, new ClipboardScanListener(this));
        // readAndDispatch returns false when no events are waiting. Only then does the idle work
        // run: each tab's hide, the pickup of a finished annotation, and sleep.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                // The loop walks a local reference to the array, so an add or close replacing tabs
                // does not change the array being walked.
                Tab[] tabs_ = tabs;
                int i;
                int count = tabs_.length;
                for (i = 0; i < count; i++) {
                    tabs_[i].hide();
                }
                // A finished annotation job is picked up on the UI thread while idle
                if (annotationJob.done) {
                    com.miroro.fora.annotation.Annotator task = annotationJob;
                    task.session.annotationJob.progressDialog.constrainSize();
                    // A cancelled job is skipped. A job with a target file is written through
                    // saveAsHtml, and the result dialog offers Close, View.. and Browser.. with
                    // the elapsed time. A job without a file opens its HTML in a new annotation
                    // tab in the non-modern style.
                    if (!task.cancelled) {
                        if (task.file != null) {
                            File f;
                            if ((f = task.session.saveAsHtml(task.html,
                                    task.file)) != null) {
                                com.miroro.fora.dialogs.MultiButtonDialog mbd = new com.miroro.fora.dialogs.MultiButtonDialog(
                                        task.session.shell, 0);
                                mbd.addCloseButton();
                                mbd.addButton(
                                        "View..",
                                        "View in a new tab",
                                        new com.miroro.fora.annotation.ViewInTabListener(task, f),
                                        false);
                                mbd.addButton(
                                        "Browser..",
                                        "View with external browser",
                                        new com.miroro.fora.annotation.OpenExternalListener(f),
                                        true);
                                mbd.showMessage(
                                        "Completed in "
                                                + com.miroro.fora.settings.SettingsStore.formatDuration(
                                                        task.startTime,
                                                        task.endTime),
                                        "Annotation of \""
                                                + task.documentName
                                                + "\" completed successfully.",
                                        false);
                            }
                        } else {
                            task.session.openAnnotation(-1L,
                                    task.documentName, task.html,
                                    false);
                        }
                    }
                    // Clearing the flag makes the result handled once. The next job sets it again.
                    task.done = false;
                }
                // Blocks until the next event arrives, so the idle work does not spin.
                display.sleep();
            }
        }

        // Reached only after the shell is disposed. The stores and settings are saved after the
        // Display is gone, and System.exit ends the process even if other threads are still
        // running.
        if (display != null) {
            display.dispose();
        }
        tabStore.store.save();
        settings.saveSettings(true, true);
        settings.themeCache.disposeAll();
        System.exit(0);
    }

    /**
     * Asks for confirmation while an annotation is running; answering no leaves everything open.
     * Otherwise the job is cancelled, the tab list is saved to "tabs.tablist", the tabs are closed
     * and the shell is disposed, which ends the event loop in buildWindow.
     */
    public void shutdown() {
        if (annotationJob.running) {
            boolean isOk = new com.miroro.fora.dialogs.ConfirmDialog(shell)
                    .askYesNo(
                            "Running Progress",
                            "The following annotation (for offline viewing) is in progress: "
                                    + annotationJob.documentName
                                    + "\nShutdown anyway ?");
            if (!isOk) {
                return;
            }
            annotationJob.cancel();
        }
        // Saved before closing, because saveTabs reads the browser tabs that are still open.
        saveTabs("tabs.tablist");
        // Calls close on each tab directly instead of closeTab, so the tabs array and the history
        // items are left as they are while the window goes away.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tabs[i].close();
        }
        // Read before the shell is disposed, because getMaximized needs a live shell.
        settings.setSetting("BrowserMaximized",
                shell.getMaximized() ? "yes" : "no");
        if (!shell.isDisposed()) {
            shell.dispose();
        }
    }

    /**
     * true hides the shell and turns on the tray. false turns the tray off and opens the shell,
     * which also brings it to the front.
     */
    public void setWindowHidden(boolean value) {
        if (value) {
            shell.setVisible(false);
            windowVisibility.setTrayEnabled(true);
        } else {
            windowVisibility.setTrayEnabled(false);
            shell.open();
        }
    }

    /**
     * Removes all profile items and adds one radio item per profile name in store order. Only the
     * item at the store's activeIndex is checked, and each listener gets its item's index.
     */
    public void rebuildProfileMenu() {
        MenuItem[] items;
        for (MenuItem item : items = profileMenu.getItems()) {
            item.dispose();
        }
        String[] profiles = tabStore.store.getProfileNames();
        int sel = tabStore.store.activeIndex;
        for (int i = 0; i < profiles.length; i++) {
            MenuItem item = new MenuItem(profileMenu, SWT.RADIO);
            item.addListener(SWT.Selection, new SelectTabListener(this, i));
            item.setText(profiles[i]);
            item.setSelection(sel == i);
        }
    }

    /**
     * Keeps the two fixed items and adds one entry per engine, passing the engine's index to its
     * listener. The first ten get Ctrl+1 to Ctrl+9 and then Ctrl+0. For example, i = 9 gives n =
     * 10 % 10 = 0, and String.valueOf(0).charAt(0) is the character '0'.
     */
    void rebuildSearchMenu() {
        MenuItem[] items = searchMenu.getItems();
        for (int i = 2; i < items.length; i++) {
            items[i].dispose();
        }
        String[] engines = searchHistory.getNames();
        for (int i = 0; i < engines.length; i++) {
            String engine = engines[i];
            MenuItem item = new MenuItem(searchMenu, SWT.NONE);
            item.addListener(SWT.Selection, new LookupSelectionListener(this, i));
            if (i < 10) {
                int n = (i + 1) % 10;
                engine += "\tCtrl+" + n;
                item.setAccelerator(SWT.CTRL + String.valueOf(n).charAt(0));
            }
            item.setText(engine);
        }
    }

    /**
     * Keeps the Edit cascade and adds one entry per bookmark, with the address bound into its
     * listener. books[i] is paired with entries[i].url, so getNames must return the names in entry
     * order.
     */
    void rebuildBookmarksMenu() {
        MenuItem[] items = bookmarksMenu.getItems();
        for (int i = 1; i < items.length; i++) {
            items[i].dispose();
        }
        String[] books = bookmarks.getNames();
        com.miroro.fora.lists.EntryList bs = bookmarks;
        String[] urls = new String[bs.entries.length];
        for (int i = 0; i < bs.entries.length; i++) {
            urls[i] = bs.entries[i].url;
        }
        for (int i = 0; i < books.length; i++) {
            String book = books[i];
            String url = urls[i];
            MenuItem item = new MenuItem(bookmarksMenu, SWT.NONE);
            item.addListener(SWT.Selection, new OpenBookmarkListener(this, url));
            if (i < 10) {
                int n = (i + 1) % 10;
                book += "\tCtrl+Alt+" + n;
                // + binds tighter than |, so this is CTRL | (ALT + digit). With no bits shared, it
                // equals CTRL | ALT | digit, which gives Ctrl+Alt+1 up to Ctrl+Alt+0.
                item.setAccelerator(SWT.CTRL | SWT.ALT
                        + String.valueOf(n).charAt(0));
            }
            item.setText(book);
        }
    }

    /**
     * Unlike startup, this uses the stored "Homepage" value without a default. It still gives an
     * empty address when start-with-homepage is off.
     */
    public void openHomepage() {
        String homepage = settings.isStartHomepage() ? settings.getSetting("Homepage") : "";
        openPage(-1L, homepage);
    }

    /**
     * Returns the new tab's identity, or -1 when the browser could not start; selectTab does
     * nothing for an identity it cannot find.
     */
    public long openPage(long parent, String url) {
        long tabId = createTab(parent, url);
        selectTab(tabId);
        return tabId;
    }

    /**
     * Hides the find bar, then builds a browser tab for the address, with -1 meaning no parent. If
     * the web view did not start, an error box is shown, shutdown runs, and -1 comes back without
     * the tab being added. Otherwise the tab is appended and its history item is recorded with the
     * current time.
     */
    public long createTab(long parent, String url) {
        hideFindBar();
        BrowserTab tab = new BrowserTab(this, url, parent);
        if (!tab.webView.browserReady) {
            MessageBox mb = new MessageBox(shell, SWT.ICON_ERROR);
            mb.setText("Fora Serious Error");
            mb.setMessage("Browser could not be initialized.\n"
                    + "This program requires a web browser available on your system.");
            mb.open();
            shutdown();
            return -1L;
        }
        addTab(tab);
        common.util.core.history.TabHistory tabHistory;
        (tabHistory = history).entries.add(new HistoryItem(tab.identity,
                System.currentTimeMillis()));
        return tab.identity;
    }

    /**
     * Needs at least one address, because it selects out[length - 1]. The last address opened ends
     * up as the selected tab.
     */
    public long[] openTabs(String[] urls) {
        long[] out = new long[urls.length];
        for (int i = 0; i < urls.length; i++) {
            out[i] = createTab(-1L, urls[i]);
        }
        selectTab(out[out.length - 1]);
        return out;
    }

    /**
     * Appends an annotation tab and builds its layout. A vertical SashForm holds the annotation
     * view on top and a panel with the dictionary view below. The pane weights come from
     * "AnnotatorTabWeights". A null name becomes "(n)"; for example, the first one is "(1) -
     * Annotator" and the counter then moves to 2.
     */
    void openAnnotation(long parent, String name, String text, boolean modernStyle) {
        PageHandleTab tab = new PageHandleTab(this, parent);
        addTab(tab);
        name = name != null ? name : "(" + String.valueOf(annotatorCount++) + ")";
        String title = name + " - Annotator";
        Composite wrapper = tab.createTabContent(title);
        com.miroro.fora.annotator.LookupRequest request = new com.miroro.fora.annotator.LookupRequest(
                this, title, wrapper, text, tab);
        tab.pageHandle = new com.miroro.fora.annotator.AnnotatorContext(request);
        tab.pageHandle.showAnnotations = modernStyle;
        com.miroro.fora.annotator.AnnotatorContext ph = tab.pageHandle;
        ph.container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout compLayout = new GridLayout();
        ph.container.setLayout(compLayout);
        ph.splitter = new SashForm(ph.container, SWT.VERTICAL | SWT.SMOOTH);
        ph.splitter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // modernStyle chooses AnnotationPanel. Otherwise the embedded view is used. Either one is
        // the SashForm's first child and so its top pane.
        if (ph.showAnnotations) {
            ph.tabs = new com.miroro.fora.annotator.AnnotationPanel(ph.splitter, ph.asyncBridge);
        } else {
            ph.tabs = new com.miroro.fora.annotator.EmbeddedViewPanel(ph.splitter, ph.asyncBridge);
        }
        ph.tabs.onUpdate(ph.editor.settings.getColorString("TooltipBackgroundColor"));
        ph.tabs.setContent(ph.app.context);
        // Created second, so it is the bottom pane and gets the second weight.
        ph.panel = new Composite(ph.splitter, SWT.NONE);
        GridLayout compLayout2 = new GridLayout();
        ph.panel.setLayout(compLayout2);
        ph.panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        ph.panel.addListener(SWT.Resize, new com.miroro.fora.annotator.LayoutListener(ph));
        ph.infoBox = new com.miroro.fora.annotator.DictionaryView(ph.view);
        ph.infoBox.annotationView.addToolbarItem(
                new com.miroro.fora.annotator.PinTabListener(ph),
                "Pin Tab", ph.editor.settings.themeCache.getImage("PinTabIcon")
        );
        ph.infoBox.annotationView.updateToolbar();
        // The weights are stored as a Point, with x for the top pane and y for the bottom. The
        // default of (1, 1) splits the height equally.
        Point size = ValueCodec.stringToPoint(
                ph.app.app.settings.getSettingOrDefault(
                        "AnnotatorTabWeights",
                        ValueCodec.pointToString(new Point(1, 1))
                )
        );
        ph.splitter.setWeights(new int[] { size.x, size.y });
        // One WeightsListener gets both Activate and Deactivate from the splitter.
        com.miroro.fora.annotator.WeightsListener wl = new com.miroro.fora.annotator.WeightsListener(ph);
        ph.splitter.addListener(SWT.Activate, wl);
        ph.splitter.addListener(SWT.Deactivate, wl);
        ph.tabs.focus();
        ph.infoBox.restoreSearchText();
        ph.updateHeight();
        ph.tabs.focus();
        tab.tabItem.setImage(settings.themeCache.getImage("AnnotateIcon"));
        selectTab(tab.identity);
    }

    /**
     * Appends a dictionary tab titled "Dictionary" and seeds its view with text and engine, then
     * selects it. Startup passes an empty text with engine -1, and openUrl passes the lookup text
     * with engine 0.
     */
    public void openDictionary(long parent, String text, int engine) {
        DictionaryTab tab = new DictionaryTab(this, parent);
        addTab(tab);
        Composite container = tab.createTabContent("Dictionary");
        DictionaryRequest data = new DictionaryRequest(this, tab, container, text, engine);
        tab.dualTabs = new com.miroro.fora.annotator.DictionaryView(data);
        tab.dualTabs.restoreSearchText();
        tab.tabItem.setImage(logoImage);
        selectTab(tab.identity);
    }

    /**
     * Builds a new array one longer, with the tab at the end, and swaps it in.
     */
    private void addTab(Tab tab) {
        Tab[] newArray = new Tab[tabs.length + 1];
        System.arraycopy(tabs, 0, newArray, 0, tabs.length);
        newArray[newArray.length - 1] = tab;
        tabs = newArray;
    }

    /**
     * An unknown identity does nothing. For a browser tab, its history item gets the current
     * address, title and closing time. The tab is then closed, taken out of the array and a
     * neighbour selected.
     */
    public void closeTab(long tabId) {
        Tab tab;
        BrowserTab browserTab;
        int i = indexOfTab(tabId);
        if (i == -1) {
            return;
        }
        hideFindBar();
        // The history search takes the first item whose key equals the identity. createTab adds
        // exactly one such item per browser tab.
        if ((tab = tabs[i]) instanceof BrowserTab) {
            browserTab = (BrowserTab) tab;
            HistoryItem found = null;
            Iterator iterator = history.entries.iterator();
            while (iterator.hasNext()) {
                HistoryItem item = (HistoryItem) iterator.next();
                if (item.key == tabId) {
                    found = item;
                    break;
                }
            }
            found.url = browserTab.statusText;
            found.title = browserTab.getTitle();
            found.destroyed = System.currentTimeMillis();
        }
        tab.close();
        int index;
        // The index is looked up again after close, and the tab is removed only if it is still in
        // the array.
        if ((index = indexOfTab(tab.identity)) != -1) {
            Tab[] newArray = new Tab[tabs.length - 1];
            System.arraycopy(tabs, 0, newArray, 0, index);
            System.arraycopy(tabs, index + 1, newArray, index,
                    tabs.length - index - 1);
            tabs = newArray;
        }
        if (tabs.length != 0) {
            // The tab whose identity equals the closed tab's windowId is selected first when it is
            // still open. Otherwise the tab that moved into the same position is selected, or the
            // one before it when the last tab was closed. Closing C in [A, B, C] leaves i = 2 =
            // length, so B is selected.
            if (findTab(tab.windowId) != null) {
                selectTab(tab.windowId);
            } else {
                int nextTab = i;
                if (i == tabs.length) {
                    nextTab--;
                }
                selectTab(tabs[nextTab].identity);
            }
        } else {
            // With no tabs left, the window title goes back to the plain application name.
            shell.setText("Fora Browser");
        }
    }

    /**
     * Moves the selection by offset with wraparound. With 4 tabs at index 0 and offset -1, (0 + 4
     * - 1) % 4 = 3, the last tab. Adding tabs.length keeps the sum non-negative for offsets down
     * to -length. Fewer than two tabs, or an empty folder, does nothing.
     */
    public void selectAdjacentTab(int offset) {
        int num = tabs.length;
        if (num <= 1 || tabFolder.getItemCount() == 0) {
            return;
        }
        hideFindBar();
        if ((num = indexOfTab(getSelectedTabId())) == -1) {
            return;
        }
        long tabId = tabs[(num + tabs.length + offset) % tabs.length].identity;
        selectTab(tabId);
    }

    /**
     * The array index doubles as the tab folder index, so both must stay in the same order.
     * Unknown identities are ignored.
     */
    public void selectTab(long tabId) {
        int i = indexOfTab(tabId);
        if (i == -1) {
            return;
        }
        hideFindBar();
        tabFolder.setSelection(i);
        tabs[i].show();
        updateTitle(tabId);
    }

    /**
     * The window title becomes "<tab title> - Fora Browser", or only "Fora Browser" when the tab
     * has no title. tabId is then reused to hold the array index, so that onActivate(true) reaches
     * only that tab and every other tab gets false.
     */
    public void updateTitle(long tabId) {
        Tab tab = findTab(tabId);
        if (tab == null) {
            return;
        }
        shell.setText(tab.getTitle() == null ? "Fora Browser" : tab.getTitle()
                + " - " + "Fora Browser");
        tabId = indexOfTab(tabId);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].onActivate(i == tabId);
        }
    }

    /**
     * Linear scan that returns the first position holding the identity, or -1.
     */
    private int indexOfTab(long tabId) {
        int foundOne = -1;
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].identity == tabId) {
                foundOne = i;
                break;
            }
        }
        return foundOne;
    }

    public Tab findTab(long tabId) {
        int i = indexOfTab(tabId);
        if (i == -1) {
            return null;
        }
        return tabs[i];
    }

    /**
     * Maps the folder's selection index straight into the array. It returns null when nothing is
     * selected (-1) or when the index is past the end.
     */
    public Tab getSelectedTab() {
        int index;
        if ((index = tabFolder.getSelectionIndex()) < 0 || index > tabs.length - 1) {
            return null;
        }
        return tabs[index];
    }

    public long getSelectedTabId() {
        Tab tab = getSelectedTab();
        return tab != null ? tab.identity : -1L;
    }

    /**
     * Only for browser tabs, because the tab is cast to BrowserTab. The identity is stored on the
     * find bar so hideFindBar can find the tab again.
     */
    public void showFindBar(long tabId) {
        findBar.tabId = tabId;
        BrowserTab tab = (BrowserTab) findTab(tabId);
        findBar.setShown(true);
        tab.webView.setScrollTracking(true);
    }

    /**
     * Does nothing unless the find bar window exists and is visible. If its tab has been closed,
     * it returns and leaves the bar as it is. Otherwise it hides the bar, moves focus back to the
     * tab's content, and for a browser tab re-shows the tab and stops scroll tracking.
     */
    public void hideFindBar() {
        if (!(findBar.tooltipShell != null && findBar.tooltipShell.isVisible())) {
            return;
        }
        long tabId = findBar.tabId;
        Tab tab = findTab(tabId);
        if (tab == null) {
            return;
        }
        findBar.setShown(false);
        if (!tab.content.isFocusControl()) {
            tab.content.setFocus();
        }
        if (tab instanceof BrowserTab) {
            BrowserTab btab = (BrowserTab) tab;
            btab.show();
            btab.webView.setScrollTracking(false);
        }
    }

    /**
     * Opens the dictionary pane of the selected browser tab: mode 1 below the page, mode 2 to its
     * right. Other tabs are left as they are.
     */
    public void activeWidgetMode(int mode) {
        Tab tab = getSelectedTab();
        if (tab instanceof BrowserTab) {
            ((BrowserTab) tab).setMode(mode);
        }
    }

    /**
     * Searches the web for definitions of the text with the address of the "DefinitionSearchUrl"
     * setting, in a new browser tab opened from the given tab.
     */
    public void searchWeb(long parent, String text) {
        // The encoded text is appended directly after the setting's value, so that value must end
        // where the query text belongs.
        openPage(parent, settings.getSetting("DefinitionSearchUrl")
                + com.miroro.fora.settings.SettingsStore.urlEncode(text));
    }

    /**
     * Applies only to open browser tabs, clearing their page selection. Other tab types and
     * unknown identities are ignored.
     */
    public void refreshTab(long tabId) {
        Tab tab = findTab(tabId);
        if (tab == null) {
            return;
        }
        if (!(tab instanceof BrowserTab)) {
            return;
        }
        BrowserTab btab = (BrowserTab) tab;
        btab.clearBrowserSelection();
    }

    /**
     * Returns true and shows an error that closes by itself after a countdown of 5 when a job is
     * running. Otherwise it returns false.
     */
    boolean isAnnotationBusy() {
        if (annotationJob.running) {
            com.miroro.fora.dialogs.MessageDialog dialog;
            (dialog = new com.miroro.fora.dialogs.MessageDialog(shell,
                    512)).defaultCountdown = 5;
            dialog.showMessage("Error",
                    "An annotation already in progress.", false);
            return true;
        }
        return false;
    }

    /**
     * Offers the clipboard text as a page to open. It returns null when the text equals the last
     * offer stored in "SuggestedURL", or is empty, or is not a URL. The text is stored before
     * asking, so an address turned down is not offered again. The answer returns the text on yes,
     * or null on no.
     */
    String suggestUrl(int mode) {
        String pairName = "SuggestedURL";
        String text = com.miroro.fora.settings.SettingsStore.getClipboardText();
        if (text.equals(settings.getSetting(pairName))) {
            return null;
        }
        if (text.isEmpty() || !com.miroro.fora.settings.SettingsStore.isUrl(text)) {
            return null;
        }
        settings.setSetting(pairName, text);
        com.miroro.fora.dialogs.ConfirmDialog dialog;
        (dialog = new com.miroro.fora.dialogs.ConfirmDialog(shell,
                512)).defaultCountdown = 5;
        boolean result = dialog.askYesNo("Page Url", text
                + "\nWould you like to go to this page?");
        return !result ? null : text;
    }

    /**
     * Sets the flag and the menu check mark, then refreshes each browser tab's tools icon. The
     * icon shows the web view's status when scanning is on, and 0 when it is off.
     */
    public void setScanSelection(boolean value) {
        scanSelection = value;
        scanSelectionItem.setSelection(scanSelection);
        Tab[] tabs_ = tabs;
        int i;
        int count = tabs_.length;
        for (i = 0; i < count; i++) {
            Tab tab;
            if ((tab = tabs_[i]) instanceof BrowserTab) {
                BrowserTab btab = (BrowserTab) tab;
                if (scanSelection) {
                    btab.updateToolsIcon(btab.webView.status);
                } else {
                    btab.updateToolsIcon(0);
                }
            }
        }
    }

    /**
     * Writes the statusText of each browser tab, one per line, to configDir/fileName. Other tab
     * types are left out. When there is no browser tab, nothing is written and any earlier file is
     * kept. On success, the selected tab's line index in the file is stored under "IndexOf_" plus
     * the file name, or -1 when the selected tab is not written, so restoreTabs selects it again.
     * Tabs without an address are left out, as writeLines drops empty lines.
     */
    public void saveTabs(String fileName) {
        String[] files;
        Vector<String> fileList = new Vector<String>(tabs.length);
        Tab selected = getSelectedTab();
        int selIndex = -1;
        for (Tab tab : tabs) {
            if (tab instanceof BrowserTab && !((BrowserTab) tab).statusText.isEmpty()) {
                BrowserTab btab = (BrowserTab) tab;
                if (btab == selected) {
                    // The size before the add is the line this tab will take. For example, with a
                    // browser tab a, a dictionary tab and a selected browser tab b, the file holds
                    // a and b and the index is 1.
                    selIndex = fileList.size();
                }
                fileList.add(btab.statusText);
            }
        }
        if (fileList.size() == 0) {
            return;
        }
        files = fileList.toArray(new String[fileList.size()]);
        if (com.miroro.fora.annotation.FileStore.writeLines(new File(
                settings.configDir, fileName), files)) {
            settings.setIntSetting("IndexOf_" + fileName, selIndex);
        } else {
            new com.miroro.fora.dialogs.MessageDialog(shell).showMessage("Error",
                    "Error saving tabs.", true);
        }
    }

    /**
     * Opens every line of the saved file as a browser tab after the tabs already open. It then
     * selects the stored line index shifted by the old tab count. With 3 tabs open and a stored
     * index of 1, tabs[4] is selected. An empty file opens nothing, and a read failure shows an
     * error.
     */
    public void restoreTabs(String fileName) {
        int selIndex;
        int oldLength = tabs.length;
        String[] lines;
        if ((lines = com.miroro.fora.annotation.FileStore.readLines(new File(
                settings.configDir, fileName))) != null) {
            if (lines.length > 0) {
                openTabs(lines);
                // A missing or unreadable index stays -1. A parse error is logged, and the last
                // opened tab stays selected.
                selIndex = -1;
                try {
                    selIndex = Integer.parseInt(settings.getSettingOrDefault(
                            "IndexOf_" + fileName, "-1"));
                } catch (NumberFormatException e) {
                    com.miroro.fora.settings.SettingsStore.logStackTrace(e);
                }
                if (selIndex != -1) {
                    selectTab(tabs[selIndex + oldLength].identity);
                }
            }
        } else {
            new com.miroro.fora.dialogs.MessageDialog(shell).showMessage("Error",
                    "Error restoring tabs.", true);
        }
    }

    /**
     * Does nothing while the window is hidden. The modern style opens an annotation tab at once.
     * The classic style starts the shared job with no target file, so the event loop opens the
     * result in a tab when the job is done. A null title becomes "text".
     */
    public void openContent(long tabId, String title, String content,
                            boolean isHtml, boolean modern) {
        if (shell.isVisible()) {
            if (modern) {
                openAnnotation(
                        tabId,
                        title,
                        isHtml ? com.miroro.fora.ui.ProgressDialog.toHtml(content)
                                : content, true);
            } else {
                if (isAnnotationBusy()) {
                    return;
                }
                annotationJob.file = null;
                annotationJob.documentName = title != null ? title : "text";
                annotationJob.start(content);
            }
        }
    }

    /**
     * Wraps source in an html body with an inline style built from the tooltip font, colors and a
     * 110% line height. A 10-point font named N gives "font:10pt N;".
     */
    @Override
    public String transform(String source) {
        StringBuilder styles = new StringBuilder();
        String fontKey = "TooltipFont";
        Font font;
        // The font is made from the "TooltipFont" setting string only on first use, then kept in
        // the theme cache under the same key.
        if ((font = settings.themeCache.getFont(fontKey)) == null) {
            font = ValueCodec.stringToFont(settings.app.display,
                    settings.getSetting(fontKey));
            settings.themeCache.put(fontKey, font);
        }
        String name = font.getFontData()[0].getName();
        int size = font.getFontData()[0].getHeight();
        styles.append("font:").append(size).append("pt ").append(name).append(";");
        styles.append("background-color:")
                .append(settings.getColorString("TooltipBackgroundColor"))
                .append(";");
        styles.append("color:")
                .append(settings.getColorString("TooltipForegroundColor"))
                .append(";");
        styles.append("line-height:").append("110%").append(";");
        return "<html><body style=\"" + styles.toString() + "\">" + source
                + "</body></html>";
    }

    /**
     * A version line followed by the open tabs numbered from 1, with the selected one marked; for
     * example, "2*) " instead of "2) ".
     */
    @Override
    public String toString() {
        StringBuilder builder;
        (builder = new StringBuilder()).append("Fora Plain Reader, Version ")
                .append(com.miroro.fora.AppInfo.getVersion());
        int selIndex = indexOfTab(getSelectedTab() != null ? getSelectedTab().identity
                : -1L);
        if (tabs.length > 0) {
            builder.append("\nOpen Tabs (").append(tabs.length).append(")");
            for (int i = 0; i < tabs.length; i++) {
                Tab tab = tabs[i];
                builder.append('\n').append(i + 1);
                if (i == selIndex) {
                    builder.append("*) ");
                } else {
                    builder.append(") ");
                }
                builder.append(tab.toString());
            }
        } else {
            builder.append("\nNo Tabs Opened.");
        }
        return builder.toString();
    }

    /**
     * Shows an open dialog filtered to text files, or to HTML and text files. On a choice, the
     * first file's folder is stored as "LastFileLocation" and that file is returned. Cancel
     * returns null.
     */
    private File pickOpenFile(boolean textOnly) {
        com.miroro.fora.dialogs.FileChooserDialog picker;
        (picker = new com.miroro.fora.dialogs.FileChooserDialog(shell))
                .setFilters(textOnly ? new String[][] { { "txt", "Text Files" } }
                        : new String[][] { { "htm", "HTML files" },
                        { "html", "HTML files" },
                        { "txt", "Text files" } });
        File[] files;
        if ((files = picker.chooseFiles("Open File",
                settings.getFile("LastFileLocation"), true, false)) == null) {
            return null;
        }
        settings.setLastFileLocation(files[0].getParentFile());
        return files[0];
    }

    /**
     * Suggests story as the file name and remembers the chosen folder. It makes sure the result
     * ends in ".html", checked without regard to case: "Paragraph" becomes "Paragraph.html" and
     * "a.HTML" is kept as it is.
     */
    public File pickSaveFile(String story) {
        com.miroro.fora.dialogs.FileChooserDialog picker;
        (picker = new com.miroro.fora.dialogs.FileChooserDialog(shell))
                .filterExtensions = new String[] { "*.html" };
        picker.filterNames = new String[] { "HTML file" };
        picker.fileName = story;
        File[] files;
        if ((files = picker.chooseFiles("Save File",
                settings.getFile("LastFileLocation"), false, false)) == null) {
            return null;
        }
        settings.setLastFileLocation(files[0].getParentFile());
        if (files[0].getName().toLowerCase().endsWith(".html")) {
            return files[0];
        }
        return new File(files[0].getParentFile(), files[0].getName() + ".html");
    }

    /**
     * A null file returns null. For an existing file, the conflict dialog may keep, change or
     * clear dialog.file, and a cleared file returns null. Otherwise content is rewrapped in new
     * HTML and HEAD tags, with a TITLE taken from the file name without its extension, and written
     * as UTF-8.
     */
    public File saveAsHtml(String content, File file) {
        String title;
        String text;
        int length;
        if (file == null) {
            return file;
        }
        title = common.util.file.names.NameFormatter.stripExtension(file.getName());
        if (file.exists()) {
            com.miroro.fora.dialogs.SaveConflictDialog dialog = new com.miroro.fora.dialogs.SaveConflictDialog(
                    shell);
            dialog.file = file;
            dialog.showMessage("File already exists", "File \""
                    + file.getAbsolutePath() + "\" already exists. Overwrite ?",
                    false);
            if ((file = dialog.file) == null) {
                return null;
            }
        }
        // Outer html tags are removed without regard to case. "<HTML><body>x</body></HTML>" loses
        // the first 6 and last 7 characters and becomes "<body>x</body>", so the new wrapper does
        // not nest a second html element.
        text = content.trim();
        text = text.substring(0, 6).equalsIgnoreCase("<html>") ? text
                .substring(6) : text;
        if (text.substring((length = text.length()) - 7, length)
                .equalsIgnoreCase("</html>")) {
            text = text.substring(0, length - 7);
        }
        title = "\n"
                + com.miroro.fora.ui.ProgressDialog.wrapTag(title, "TITLE")
                + "\n<META NAME=\"Generator\" CONTENT=\"Fora Plain Reader\">\n"
                + "<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n";
        title = com.miroro.fora.ui.ProgressDialog.wrapTag(
                "\n" + com.miroro.fora.ui.ProgressDialog.wrapTag(title, "HEAD")
                        + "\n" + text
                        + "\n", "HTML");
        try {
            OutputStreamWriter writer;
            (writer = new OutputStreamWriter(
                    new FileOutputStream(file), "UTF-8")).write(title, 0,
                    title.length());
            writer.close();
        } catch (IOException e) {
            com.miroro.fora.settings.SettingsStore.logStackTrace(e);
            new com.miroro.fora.dialogs.MessageDialog(shell).showMessage("Error",
                    "Error saving to file:\n" + file.getAbsolutePath(), false);
        }
        return file;
    }

    /**
     * Looks the text up in the dictionary pane of the selected browser tab when it has one.
     * Otherwise the first dictionary tab in tab order searches it without being selected. With no
     * dictionary tab, a new one opens with the text and engine 0.
     */
    @Override
    public void openUrl(String url) {
        com.miroro.fora.annotator.DictionaryView subTabs;
        Tab tab = getSelectedTab();
        if (tab instanceof BrowserTab) {
            BrowserTab btab = (BrowserTab) tab;
            if ((subTabs = btab.getSubTab()) != null) {
                subTabs.search(url);
                return;
            }
        }
        DictionaryTab dictTab = null;
        for (Tab tab_ : tabs) {
            if (tab_ instanceof DictionaryTab) {
                dictTab = (DictionaryTab) tab_;
                break;
            }
        }
        if (dictTab != null) {
            dictTab.dualTabs.search(url);
        } else {
            openDictionary(-1L, url, 0);
        }
    }

    static void openLocation(AppContext app, boolean isUrl) {
        if (isUrl) {
            com.miroro.fora.dialogs.InputDialog dialog = new com.miroro.fora.dialogs.InputDialog(app.shell, 8);
            String clipboard = com.miroro.fora.settings.SettingsStore.getClipboardText();
            String url;
            if ((url = dialog.prompt("Open URL", "Enter URL to open",
                    clipboard.isEmpty() ? "http://www." : clipboard, false)) != null) {
                // A bare word without a dot is expanded to a www.<word>.com address
                app.openPage(-1L, url != null && !url.isEmpty()
                        ? url.indexOf(".") == -1 ? "www." + url + ".com" : url
                        : "");
            }
        } else {
            com.miroro.fora.dialogs.FileChooserDialog picker;
            (picker = new com.miroro.fora.dialogs.FileChooserDialog(app.shell))
                    .setFilters(com.miroro.fora.util.DictFormatChecker.fileFilters);
            File[] files;
            if ((files = picker.chooseFiles("Open File(s)..",
                    app.settings.getFile("LastDirectory"), true, true)) != null && files.length > 0) {
                app.settings.setSetting("LastDirectory", files[0].getParent());
                for (File file : files) {
                    app.openPage(-1L, file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * When the selected tab is missing or not a browser tab, the homepage is opened first, and
     * openPage selects it. The search then runs in the selected tab with the engine index.
     */
    static void searchSelected(AppContext app, int engine) {
        Tab tab;
        if ((tab = app.getSelectedTab()) == null || !(tab instanceof BrowserTab)) {
            app.openHomepage();
        }
        ((BrowserTab) app.getSelectedTab()).searchWithEngine(engine);
    }

    /**
     * Goes from the last tab to the first through closeTab, so each history item is updated and i
     * stays a valid index as the array shrinks.
     */
    static void closeAllTabs(AppContext app) {
        if (app.tabs.length > 0) {
            for (int i = app.tabs.length - 1; i >= 0; i--) {
                app.closeTab(app.tabs[i].identity);
            }
        }
    }

    /**
     * Asks for text to annotate in a dialog sized to 60% of the parent's client area, or of the
     * display's, depending on the dialog's style flags. A 1000 by 800 area gives 600 by 480. The
     * dialog is prefilled from the clipboard, and cancel or an empty answer returns null.
     */
    static String askAnnotationText(AppContext app) {
        com.miroro.fora.dialogs.InputDialog dialog = new com.miroro.fora.dialogs.InputDialog(app.shell, 8);
        Rectangle clientArea;
        if ((dialog.getStyle() & 1) == 0) {
            clientArea = dialog.getParent().getClientArea();
        } else {
            clientArea = dialog.getParent().getDisplay().getClientArea();
        }
        dialog.fixedWidth = clientArea.width * 60 / 100;
        dialog.fixedHeight = clientArea.height * 60 / 100;
        String text;
        if ((text = dialog.prompt("Annotation", "Enter text to annotate",
                com.miroro.fora.settings.SettingsStore.getClipboardText(), true)) != null && !text.isEmpty()) {
            return text;
        }
        return null;
    }

    /**
     * Does nothing while a job is running. A null text means a text file is chosen and read as
     * UTF-8 under its file name; otherwise the text is named "Paragraph". With saveToFile, a save
     * path suggested from that name is required, and cancelling it stops. Without it the file
     * stays null and the event loop opens the result in a tab.
     */
    static void startAnnotation(AppContext app, String text, boolean saveToFile) {
        if (!app.isAnnotationBusy()) {
            String content;
            String name;
            if (text == null) {
                File file;
                if ((file = app.pickOpenFile(true)) == null) {
                    return;
                }
                content = Resource.readFile(file, "UTF-8");
                name = file.getName();
            } else {
                content = text;
                name = "Paragraph";
            }
            if (saveToFile) {
                app.annotationJob.file = app.pickSaveFile(name);
                if (app.annotationJob.file == null) {
                    return;
                }
            } else {
                app.annotationJob.file = null;
            }
            app.annotationJob.documentName = name;
            app.annotationJob.start(content);
        }
    }

    /**
     * Opens a modern annotation tab at once, without the shared job. The tab is named after the
     * file, and an unreadable or empty file stops early. Files ending in ".txt", checked without
     * regard to case, go through ProgressDialog.toHtml first, and HTML files are passed as they
     * are.
     */
    static void annotateFile(AppContext app, boolean textOnly) {
        File file;
        if ((file = app.pickOpenFile(textOnly)) != null) {
            String text;
            if ((text = Resource.readFile(file, "UTF-8")) == null || text.isEmpty()) {
                return;
            }
            if (file.getName().toLowerCase().endsWith(".txt")) {
                text = com.miroro.fora.ui.ProgressDialog.toHtml(text);
            }
            app.openAnnotation(-1L, file.getName(), text, true);
        }
    }
}
