/*
 * Builds a browser tab in the window's tab folder. A navigation row holds the toolbar buttons, the
 * address bar and the dictionary bar, and a sash holds the web view and a bottom pane; a status
 * row sits underneath. The mode field picks the layout: 0 shows only the web view, while 1 and 2
 * split the sash and attach a DictionaryView built by setupDualTab. Text the user selects in the
 * page reaches handleSelection, which reads the menuLocation and modifiers fields to choose
 * between a lookup, a context menu, a new text tab and the find bar. A background FaviconLoader
 * thread is started once the widgets and listeners exist.
 */
package com.miroro.fora.browser;

import com.miroro.fora.annotation.NavigationRequest;
import com.miroro.fora.annotator.AnnotatorView;
import com.miroro.fora.annotator.DictionaryView;
import com.miroro.fora.browser2.BrowserCallback;
import com.miroro.fora.browser2.ForaBrowser;
import com.miroro.fora.dialogs.AbstractDialog;
import com.miroro.fora.dialogs.OptionDialog;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.util.DocumentTypes;
import com.miroro.fora.util.TextUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Web browser tab.
 */
public final class BrowserTab extends Tab {

	/**
	 * Screen point where handleSelection places the find bar and the selection context menu.
	 */
	Point menuLocation;
	/**
	 * SWT modifier mask; handleSelection tests it for SWT.CTRL to show the context menu instead of
	 * the default action.
	 */
	int modifiers;
	private String url;

	/**
	 * Visibility flags for the toolbar, address, menu and status bars, read by refreshLayout and
	 * updateNavButtons.
	 */
	WindowOptions state;
	/**
	 * Layout mode: 0 is web view only, 1 and 2 are split views with an attached dictionary; any
	 * other value is stored without changing the layout.
	 */
	int mode;
	
	private Composite navBar, toolbar;
	
	Button newTabButton;
	Button backButton;
	Button forwardButton;
	Button stopButton;
	Button refreshButton;
	Button homeButton;
	
	private Composite addressBar;
	
	private Label addressLabel;
	StyledText addressText;
	private Label secureIcon;
	private Button goButton;
	private Composite dictionaryBar;
	
	SashForm splitter;
	
	Composite bottomPane;
	
	public ForaBrowser webView;
	private BrowserCallback navigationListener;
	/**
	 * Kept after a switch back to mode 0; getSubTab hides it while isSingle is true, but setMode
	 * reads the field directly.
	 */
	DictionaryView subTab;
	
	private AnnotatorView pane;
	
	private Composite statusBar;
	Label statusLabel;
	private Label toolsIcon;
	ProgressBar progressBar;
	
	boolean busy = false;
	Menu popupMenu;

	/**
	 * Stops setSecureIndicator from rebuilding the icon and showing the warning again while the
	 * secure state is already on.
	 */
	private boolean secureShown = false;
	
	public int pageFlags;
	
	/**
	 * Dynamic tab icon; hide swaps it into the tab item, and it stays null until set elsewhere.
	 */
	Image tabImage;

	boolean pending;
	
	/** Set while the page tools are being installed; the favicon thread waits meanwhile. */
	volatile boolean pendingFocus = false;
	
	public String statusText = "";
	
	public BrowserTab (AppContext owner, String initialUrl, long id) {
		super(owner, id);
		this.state = new WindowOptions();
		this.mode = 0;
		this.url = (initialUrl != null ? initialUrl : "");
		
		// tab
		tabItem = new CTabItem(window.tabFolder, SWT.CLOSE);
		tabItem.setData("TabIdentity", identity);
		tabItem.setText(TextUtil.shorten(url));
					
		// tab layout
		content = new Composite(window.tabFolder, SWT.NONE);
		tabItem.setControl(content);
		tabItem.setImage(window.defaultIcon);
		final GridLayout tabItemFillLayout = new GridLayout();
		tabItemFillLayout.marginWidth = 1;
		tabItemFillLayout.marginHeight = 1;
		tabItemFillLayout.verticalSpacing = 1;
		tabItemFillLayout.horizontalSpacing = 1;
		content.setLayout(tabItemFillLayout);

		// dispose dynamic image on close
		tabItem.addListener(SWT.Dispose, new ImageDisposeListener(this));
		
		// nav bar
		navBar = new Composite(content, SWT.NONE);
		final GridData navBarLayoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		navBar.setLayoutData(navBarLayoutData);
		final GridLayout navBarLayout = new GridLayout();
		navBarLayout.marginWidth = 0;
		navBarLayout.marginHeight = 0;
		navBarLayout.horizontalSpacing = 2;
		navBarLayout.verticalSpacing = 2;
		// Three columns, filled in creation order by the toolbar, the address bar and the
		// dictionary bar.
		navBarLayout.numColumns = 3;
		navBar.setLayout(navBarLayout);
		
		// toolbar
		toolbar = new Composite(navBar, SWT.BORDER);
		final GridLayout toolbarLayout = new GridLayout();
		toolbarLayout.verticalSpacing = 0;
		toolbarLayout.horizontalSpacing = 0;
		toolbarLayout.makeColumnsEqualWidth = true;
		toolbarLayout.marginWidth = 0;
		toolbarLayout.marginHeight = 0;
		// Six equal-width columns, one for each toolbar button created below.
		toolbarLayout.numColumns = 6;
		toolbar.setLayout(toolbarLayout);
		
		// toolbar buttons
		final ToolbarListener toolbarListener = new ToolbarListener(this);
		newTabButton = new Button(toolbar, SWT.NONE);
		newTabButton.setImage(settings.themeCache.getImage("NewTabIcon"));
		newTabButton.addListener(SWT.Selection, toolbarListener);
		newTabButton.setToolTipText("Add a new tab");
		backButton = new Button(toolbar, SWT.NONE);
		backButton.setImage(settings.themeCache.getImage("BackIcon"));
		backButton.addListener(SWT.Selection, toolbarListener);
		backButton.setToolTipText("Back");
		forwardButton = new Button(toolbar, SWT.NONE);
		forwardButton.setImage(settings.themeCache.getImage("ForwardIcon"));
		forwardButton.addListener(SWT.Selection, toolbarListener);
		forwardButton.setToolTipText("Forward");
		stopButton = new Button(toolbar, SWT.NONE);
		stopButton.setImage(settings.themeCache.getImage("StopIcon"));
		stopButton.addListener(SWT.Selection, toolbarListener);
		stopButton.setToolTipText("Stop");
		refreshButton = new Button(toolbar, SWT.NONE);
		refreshButton.setImage(settings.themeCache.getImage("RefreshIcon"));
		refreshButton.addListener(SWT.Selection, toolbarListener);
		refreshButton.setToolTipText("Refresh");
		homeButton = new Button(toolbar, SWT.NONE);
		homeButton.setImage(settings.themeCache.getImage("HomeIcon"));
		homeButton.addListener(SWT.Selection, toolbarListener);
		homeButton.setToolTipText("Home");
		
		// address toolbar
		addressBar = new Composite(navBar, SWT.BORDER);
		final GridData addressBarData = new GridData(SWT.FILL, SWT.FILL, true, false);
		addressBar.setLayoutData(addressBarData);
		final GridLayout addressBarLayout = new GridLayout();
		addressBarLayout.horizontalSpacing = 2;
		addressBarLayout.verticalSpacing = 2;
		addressBarLayout.marginHeight = 0;
		addressBarLayout.marginWidth = 0;
		// Four columns: the label, the text field, the secure icon and the Go button.
		addressBarLayout.numColumns = 4;
		addressBar.setLayout(addressBarLayout);
		
		addressLabel = new Label(addressBar, SWT.NONE);
		GridData addressLabelData = new GridData();
		addressLabelData.horizontalIndent = 5;
		addressLabel.setLayoutData(addressLabelData);
		addressLabel.setText("Address:");
		addressText = new StyledText(addressBar, SWT.BORDER | SWT.SINGLE);
		GridData addressTextData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		addressTextData.heightHint = 14;
		addressText.setLayoutData(addressTextData);
		addressText.setFont(settings.getDefaultFont());
		final UrlContextMenuListener menuListener = new UrlContextMenuListener(this);
		addressText.addListener(SWT.KeyUp, new UrlSelectAllListener(this));
		addressText.addVerifyKeyListener(new UrlKeyListener(this));
		addressText.addListener(SWT.DefaultSelection, menuListener);
		addressText.addListener(SWT.MenuDetect, menuListener);
		// Shows a loading message until the page sets the text, or "Loading Page.." when no URL
		// was given.
		addressText.setText(this.url.isEmpty() ? "Loading Page.." : "Loading \"" + this.url + "\"..");
		addressText.setToolTipText("Type address or file path");
		
		secureIcon = new Label(addressBar, SWT.NONE);
		GridData secureIconData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		// A zero width hint keeps the empty icon from taking space; setSecureIndicator swaps in
		// new layout data when a secure URL is seen.
		secureIconData.widthHint = 0;
		secureIcon.setLayoutData(secureIconData);
		
		goButton = new Button(addressBar, SWT.NONE);
		goButton.setImage(settings.themeCache.getImage("GoIcon"));
		GridData addressButtonLayout = new GridData(SWT.FILL, SWT.CENTER, false, false);
		goButton.setLayoutData(addressButtonLayout);
		goButton.addListener(SWT.Selection, new UrlReloadListener(this));
		goButton.setToolTipText("Go");
	
		// dictionary toolbar
		dictionaryBar = new Composite(navBar, SWT.BORDER);
		GridData dictionaryBarData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		dictionaryBar.setLayoutData(dictionaryBarData);
		GridLayout dictionaryBarLayout = new GridLayout();
		dictionaryBarLayout.verticalSpacing = 0;
		dictionaryBarLayout.horizontalSpacing = 0;
		dictionaryBarLayout.marginWidth = 0;
		dictionaryBarLayout.marginHeight = 0;
		// Four columns: the icon label and the three buttons below.
		dictionaryBarLayout.numColumns = 4;
		dictionaryBar.setLayout(dictionaryBarLayout);
		
		// dictionary tabs
		Label dictionaryLabel = new Label(dictionaryBar, SWT.CENTER);
		dictionaryLabel.setImage(settings.themeCache.getImage("DictionaryIcon"));
		GridData dictionaryLabelData = new GridData(SWT.FILL, SWT.FILL, false, false);
		dictionaryLabelData.horizontalIndent = 5;
		dictionaryLabel.setLayoutData(dictionaryLabelData);
		Button newDictionaryTabButton = new Button(dictionaryBar, SWT.PUSH);
		newDictionaryTabButton.setImage(settings.themeCache.getImage("NewDictTabIcon"));
		GridData dictionaryButtonData = new GridData(SWT.FILL, SWT.FILL, false, false);
		dictionaryButtonData.horizontalIndent = 5;
		newDictionaryTabButton.setLayoutData(dictionaryButtonData);
		newDictionaryTabButton.addListener(SWT.Selection, new NewTabListener(this));
		newDictionaryTabButton.setToolTipText("New Dictionary Tab");
		Button dictionaryDockUpButton = new Button(dictionaryBar, SWT.PUSH);
		dictionaryDockUpButton.setImage(settings.themeCache.getImage("AttachBelowIcon"));
		GridData dockDownData = new GridData(SWT.FILL, SWT.FILL, false, false);
		dictionaryDockUpButton.setLayoutData(dockDownData);
		dictionaryDockUpButton.addListener(SWT.Selection, new ForwardNavigationListener(this));
		dictionaryDockUpButton.setToolTipText("Attach Dictionary (Below)");
		Button dictionaryDockLeftButton = new Button(dictionaryBar, SWT.PUSH);
		dictionaryDockLeftButton.setImage(settings.themeCache.getImage("AttachRightIcon"));
		GridData dockRightData = new GridData(SWT.FILL, SWT.FILL, false, false);
		dictionaryDockLeftButton.setLayoutData(dockRightData);
		dictionaryDockLeftButton.addListener(SWT.Selection, new BackNavigationListener(this));
		dictionaryDockLeftButton.setToolTipText("Attach Dictionary (Right)");
		
		// create browser
		splitter = new SashForm(content, SWT.HORIZONTAL);
		splitter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The web view is the sash's first child, so it receives the first weight that
		// setupDualTab applies.
		webView = new ForaBrowser(splitter, SWT.NONE);
		webView.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// sub tabs
		bottomPane = new Composite(splitter, SWT.NONE);
		bottomPane.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout bottomPaneLayout = new GridLayout(1, true);
		bottomPaneLayout.marginWidth = 0;
		bottomPaneLayout.marginHeight = 0;
		bottomPaneLayout.verticalSpacing = 0;
		bottomPaneLayout.horizontalSpacing = 0;
		bottomPane.setLayout(bottomPaneLayout);
		
		// Keeps the bottom pane hidden until a split mode clears the maximized control.
		splitter.setMaximizedControl(webView);
		
		// status panel
		statusBar = new Composite(content, SWT.NONE);
		GridData statusBarData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		statusBar.setLayoutData(statusBarData);
		final GridLayout statusBarLayout = new GridLayout();
		statusBarLayout.marginHeight = 0;
		statusBarLayout.numColumns = 3;
		statusBar.setLayout(statusBarLayout);

		// fora active status
		toolsIcon = new Label(statusBar, SWT.NONE);	
		GridData toolsIconData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		toolsIcon.setLayoutData(toolsIconData);
		// Requires statusBar and webView to exist already. It starts in state 1, or state 0 when
		// scanning is switched off for the window.
		updateToolsIcon(1);
		ScanSelectionToggleListener toolsEnabledChanged = new ScanSelectionToggleListener(this);
		toolsIcon.addListener(SWT.MouseDoubleClick, toolsEnabledChanged);
		
		statusLabel = new Label(statusBar, SWT.NONE);
		GridData statusLabelLayoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		statusLabel.setLayoutData(statusLabelLayoutData);

		// loading
		progressBar = new ProgressBar(statusBar, SWT.NONE);
		final GridData progressBarLayoutData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		progressBar.setLayoutData(progressBarLayoutData);
		
		// attach listeners
		attachListeners();
				
		// force layout
		content.layout();
		
		updateNavButtons();
		
		// init UI
		if (initialUrl != null) {
			if (initialUrl.isEmpty()) {
				addressText.setText("http://www.");
			} else {
				webView.setUrl(initialUrl);
			}
		}
		
		// Started last, so the loader sees fully built widgets. The thread name is taken from the
		// base toString.
		Thread fi = new Thread(new FaviconLoader(this));
		fi.setName("favicon updater for " + super.toString());
		fi.start();
		
	}

	public void setMode(int nextState) {
		// Carries the current dictionary entry and index into the new mode, or "" and -1 when no
		// dictionary view was ever created.
		applyMode(nextState, ((subTab != null) ? subTab.currentEntry : ""), ((subTab != null) ? subTab.currentIndex : -1)); 
	}
	
	/**
	 * Sets document mode.
	 * @param nextState New mode.
	 * @param searchText Search text.
	 * @param sourceId Source identifier.
	 */
	public void applyMode(int nextState, String searchText, int sourceId) {
		// Each known mode first collapses to the web view while the old mode is still stored, so
		// showWebOnly disposes the old dictionary view. The new mode is then recorded before
		// setupDualTab runs. Mode 1 builds a non-horizontal split under the
		// "DualTabHorizontalWeights" key; mode 2 builds a horizontal split under
		// "DualTabVerticalWeights".
		switch (nextState) {
		case 0:
			showWebOnly();
			mode = nextState;
			break;
		case 1:
			showWebOnly();
			mode = nextState;
			setupDualTab(false, "DualTabHorizontalWeights", searchText, sourceId);
			break;
		case 2:
			showWebOnly();
			mode = nextState;
			setupDualTab(true, "DualTabVerticalWeights", searchText, sourceId);
			break;
		default:
			mode = nextState;
			break;
		}
	}
	
	/**
	 * Shows the web view only.
	 */
	private void showWebOnly () {
		// getSubTab is null in mode 0, so children are only disposed when leaving a split mode;
		// for example, going from 1 to 0 disposes them.
		if (getSubTab() != null) {
			subTab.disposeChildren();
		}
		splitter.setMaximizedControl(webView);
		content.layout(true, true);
	}
	
	/**
	 * Prepares for display of the dictionary view.
	 * @param horizontal Use a horizontal split?
	 * @param weightsKey Sash weights settings key.
	 * @param searchText Search text.
	 * @param sourceId Source identifier.
	 */
	private void setupDualTab (boolean horizontal, String weightsKey, String searchText, int sourceId) {
		
		// The find bar is hidden because the attached dictionary takes over lookups in split mode.
		window.findBar.setShown(false);
		
		// enable multiple panels
		splitter.setOrientation((horizontal ? SWT.HORIZONTAL : SWT.VERTICAL));
		// Clearing the maximized control makes both the web view and the bottom pane visible.
		splitter.setMaximizedControl(null);
		
		// create subtab
		pane = new DictionarySashSettings(this, horizontal, searchText, sourceId);
		subTab = new DictionaryView(pane);
		subTab.annotationView.addToolbarItem(new ReloadTabListener(this), "Pin Tab", settings.themeCache.getImage("PinTabIcon"));
		if (horizontal) {
			subTab.annotationView.addToolbarItem(new ForwardTabListener(this), "Attach Below", settings.themeCache.getImage("AttachBelowIcon"));
		} else {
			subTab.annotationView.addToolbarItem(new SashRefreshListener(this), "Attach Right", settings.themeCache.getImage("AttachRightIcon"));
		}
		subTab.annotationView.addToolbarItem(new CloseAttachedDictionaryListener(this), "Close", settings.themeCache.getImage("CloseIcon"));
		// Refreshes the toolbar after the three items are added, with the attach item depending on
		// the orientation.
		subTab.annotationView.updateToolbar();
		subTab.restoreSearchText();
		
		// restore weights
		String sWeights = settings.getSettingOrDefault(weightsKey, "3,1");
		// The stored or default "3,1" string is turned into a Point, whose x and y become the
		// weights of the web view and the bottom pane, in child order.
		Point currentWeights = ValueCodec.stringToPoint(sWeights);
		splitter.setWeights(new int[] { currentWeights.x, currentWeights.y });
		
		// Listens for sash activation changes and passes the weights settings key to the listener.
		SashWeightListener sashListener = new SashWeightListener(this, weightsKey);
		splitter.addListener(SWT.Activate, sashListener);
		splitter.addListener(SWT.Deactivate, sashListener);
		
		// layout
		content.layout(true, true);
	}
	
	public boolean isSingle() { return (mode == 0); }
	
	public DictionaryView getSubTab() {
		// Returns null in mode 0 even when a view from an earlier split is still held in subTab.
		return (isSingle() ? null : subTab);
	}
	
	/**
	 * Applies layout settings.
	 */
	final void refreshLayout() {
		
		// if all options hidden, show status notification
		if ((!state.addressBarShown && !state.menuBarShown && !state.statusBarShown && !state.toolBarShown) && 
			navigationListener.isBusy()) {
			shell.getDisplay().asyncExec(new PopupBlockedRunnable(this));
		}
		
		// toggle buttons
		toolbar.setVisible(state.toolBarShown);
		addressBar.setVisible(state.addressBarShown);

		// add or remove navigation bar
		if (state.addressBarShown || state.toolBarShown) {
			navBar.setVisible(true);
		} else {
			navBar.dispose();
		}

		// add or remove status bar
		if (state.statusBarShown) {
			statusBar.setVisible(true);
		} else {
			statusBar.dispose();
		}
		
		// force layout
		content.layout(true, true);			
		
		// adjust buttons
		updateNavButtons();
		
	}
	
	/**
	 * Attaches navigation listeners.
	 */
	private void attachListeners () {
		
		// navigation
		navigationListener = new BrowserEventAdapter(this);
		// The adapter is kept in navigationListener, because refreshLayout asks it whether
		// navigation is busy.
		webView.attach(navigationListener);
		
		// mouse and traversal events of the browser
		final TabMouseListener menuPublisher = new TabMouseListener(this);
		webView.addListener(SWT.MouseDown, menuPublisher);
		webView.addListener(SWT.MouseDoubleClick, menuPublisher);
		webView.addListener(SWT.MouseUp, menuPublisher);
		webView.addListener(SWT.Traverse, menuPublisher);
		webView.addListener(SWT.MouseEnter, menuPublisher);
		
		// clicks on the browser and the navigation controls
		final PanelHideListener panelListener = new PanelHideListener(this);
		webView.addListener(SWT.MouseUp, panelListener);
		final Control[] navigationControls = { newTabButton, backButton, forwardButton, stopButton, refreshButton,
			homeButton, addressBar, addressLabel, addressText, goButton };
		for (Control control : navigationControls) {
			control.addListener(SWT.MouseDown, panelListener);
		}
		tabItem.getParent().addListener(SWT.MouseDown, panelListener);
	}
	
	@Override
	public final void hide() {
		// set favicon icon
		Image defaultSettingsImage = window.defaultIcon;
		// With no dynamic image the default icon is used. Otherwise the new image replaces the
		// current one, and the old image is disposed unless it is the shared default icon.
		if (tabImage == null) {
			// use default
			tabItem.setImage(defaultSettingsImage);
		} else if (tabImage != tabItem.getImage()) {
			// use dynamic image
			Image oldImage = tabItem.getImage();
			tabItem.setImage(tabImage);
			if ((oldImage != null) && !oldImage.equals(defaultSettingsImage)) {
				oldImage.dispose();
			}
		}
	}
	
	/**
	 * Adjust navigation buttons.
	 */
	final void updateNavButtons() {
		// Only updated while the toolbar is shown, so the button states may be stale while it is
		// hidden.
		if (state.toolBarShown) {
			backButton.setEnabled(webView.canGoBack());
			forwardButton.setEnabled(webView.canGoForward());
		}
	}
	
	@Override
	public final void show() {
		if ((window.getSelectedTabId() == identity) && (addressText != null) && !addressText.isDisposed() &&
			addressText.getText().equals("http://www.")) {
			addressText.setFocus();
			int len = addressText.getText().length();
			addressText.setSelection(new Point(len, len));
		} else {
			focusView();
		}
	}
	
	/**
	 * Focus the primary attached view.
	 */
	final void focusView() {
		// Focus is only moved when this tab is the selected one, so background tabs never take
		// focus.
		if (window.getSelectedTabId() == identity) {
			webView.setFocus();
		}
	}

	/**
	 * Handles the search event.
	 * @param search Selected text. 
	 */
	public final void handleSelection (String search) {  
		// Selections from tabs that are not selected are ignored. In mode 0 the checks run in this
		// order: a find-bar navigation lookup, a Ctrl-click menu, whitespace text, a URL, and
		// finally the find bar. For example, "two words" without Ctrl, after a failed lookup,
		// opens a "Selected Text" content tab. In split modes the dictionary search is tried
		// first, and a single word that is not a URL leads to no action.
		if (window.getSelectedTabId() != identity) {
			return;
		}
		if (isSingle()) {
			
			// navigate to site, if possible
			if (window.findBar.tryLookup(new NavigationRequest(settings, search))) {
				window.showFindBar(identity);
				return;
			}
			
			// check for modifiers
			if ((modifiers & SWT.CTRL) != 0) {
				// handle modifier clicks
				showContextMenu(search, menuLocation, DictionarySashSettings.containsWhitespace(search), SettingsStore.isUrl(search));
				return;
			}

			// check for whitespace
			if (DictionarySashSettings.containsWhitespace(search)) {
				// open a text tab
				clearBrowserSelection();
				window.openContent(identity, "Selected Text", search, true, settings.isAnnotatorType());
				return;
			}
			
			// check for url
			if (SettingsStore.isUrl(search)) {
				// intercept url
				showContextMenu(search, menuLocation, false, true);
				return;
			}
			
			if (window.getSelectedTab() == this) {
				window.findBar.show(shell, menuLocation);
			}
		} else {
			if (subTab.search(search)) {
				return;
			}	
			// Clears the search field after a search that returned false, before the fallbacks
			// below.
			subTab.searchField.setText("");
			
			// check for modifiers
			if ((modifiers & SWT.CTRL) != 0) {
				// handle modifier clicks
				showContextMenu(search, menuLocation, DictionarySashSettings.containsWhitespace(search), SettingsStore.isUrl(search));
				return;
			}
			
			// check for whitespace
			if (DictionarySashSettings.containsWhitespace(search)) {
				// open a text tab
				clearBrowserSelection();
				window.openContent(identity, null, search, true, settings.isAnnotatorType());
				return;
				
			}
			if (SettingsStore.isUrl(search)) {
				// intercept url
				showContextMenu(search, menuLocation, false, true);
				return;
			}
		}
	}
	
	/**
	 * Shows the selection context menu.
	 */
	private void showContextMenu(String text, Point location, boolean canAnalyze, boolean canNavigate) {

		// The menu is placed at the menuLocation field; the location argument only goes to the
		// "Select word.." item. Each call builds a new menu.
		final Menu contextMenu = new Menu(shell, SWT.POP_UP);
		if (canAnalyze) {
			// command 1 - Annotate
			MenuItem get = new MenuItem(contextMenu, SWT.PUSH);
			get.setText("Annotate..");
			get.addListener(SWT.Selection, new TextItemSelectListener(this, text));
			// command 2 - Select word
			MenuItem annotate = new MenuItem(contextMenu, SWT.PUSH);
			annotate.setText("Select word..");
			annotate.addListener(SWT.Selection, new SuggestionMenuListener(this, text, location));	
		}
		if (canNavigate) {
			// command 3 - Open URL
			final MenuItem openNewOption = new MenuItem(contextMenu, SWT.PUSH);
			openNewOption.setText("Go Url (Tab)..");
			openNewOption.addListener(SWT.Selection, new SuggestionPickListener(this, text));
			final MenuItem navigateOption = new MenuItem(contextMenu, SWT.PUSH);
			navigateOption.setText("Go Url (Browser)..");
			navigateOption.addListener(SWT.Selection, new TextLinkOpenListener(this, text));
		}
		contextMenu.setLocation(menuLocation);
		contextMenu.setVisible(true);
	}
	
	/**
	 * Clears the selection within the web browser.
	 */
	public final void clearBrowserSelection() {
		// Runs only once a title is set. The script clears the selection in the page and in each
		// frame of the top window, and any error raised while reaching the frames is caught inside
		// the script.
		if (title != null) {
			webView.executeScript("window.getSelection().removeAllRanges();\n"
					+ "try {\n" + "if (self.top.frames.length > 0) {\n"
					+ "    var frms__ = self.top.frames;\n"
					+ "    for (var i__ = 0; i__ < frms__.length; i__++) {\n"
					+ "        frms__[i__].getSelection().removeAllRanges();\n"
					+ "    }\n" + "}\n" + "} catch (e) {\n" + "}");
		}
	}
	
	/**
	 * Searches the web for the selected page text with the given search engine; without a selection
	 * the engine's page opens with no words.
	 * @param engine Index into the search engine list.
	 */
	final void searchWithEngine(int engine) {
		// The engine index must be valid for the search history entries. The trimmed selection is
		// URL-encoded and appended to that entry's base URL, so an empty selection opens the bare
		// base URL.
		webView.setUrl(window.searchHistory.entries[engine].url + SettingsStore.urlEncode(webView.selection.trim()));
	}
	
	/**
	 * Updates the scanning status icon.
	 */
	public final void updateToolsIcon(int toolsState) {
		
		// Returns early when refreshLayout has disposed the status bar. An unsupported document
		// forces state 1, and disabled scanning then forces state 0; for example, a request for 3
		// with scanning off shows state 0. Values outside 0 to 3 leave the icon as it was.
		if (statusBar.isDisposed()) {
			return;
		}
		
		// evaluate state
		String url = webView.getUrl();
		if ((url != null) && DocumentTypes.isUnsupported(url)) {
			// can't analyze these
			toolsState = 1;
		}
		if (!window.scanSelection) {
			// forced disabled
			toolsState = 0;
		}
		
		// apply state
		switch (toolsState) {
			case 0:
				toolsIcon.setImage(settings.themeCache.getImage("ToolsDisabledIcon"));
				toolsIcon.setToolTipText("DISABLED: Scanning disabled (double-click to enable / Ctrl+S to toggle)");
				break;
			case 1:
				toolsIcon.setImage(settings.themeCache.getImage("ToolsDisabledIcon"));
				toolsIcon.setToolTipText("UNABLE: Can't work with this document, please use TrayMode instead.");
				break;
			case 2:
				toolsIcon.setImage(settings.themeCache.getImage("ToolsDegradedIcon"));
				toolsIcon.setToolTipText("LOADING: Page is loading, please wait.");
				break;
			case 3:
				toolsIcon.setImage(settings.themeCache.getImage("ToolsOkIcon"));
				toolsIcon.setToolTipText("SCANNING: Scanning for selection  (double-click to disable / Ctrl+S to toggle)");
				break;
		}
	}
	
	@Override
	public final void close() {
		// The web view is disposed first, then the dictionary children, then a dynamic tab image,
		// as long as it is not the shared default. The base close runs last.
		webView.dispose();
		if (getSubTab() != null) {
			// destroy subtab
			subTab.disposeChildren();
		}
		if (!tabItem.isDisposed() && (tabItem.getImage() != window.defaultIcon)) {
			tabItem.getImage().dispose();
		}
		super.close();
	}
	
	/**
	 * Opens the url or file in another app.
	 */
	final boolean openExternal(String initialText) {
		// Returns true when the text should stay in the tab, and false after handing it to the
		// system. An http or https URL stays and sets the secure icon to match; https may also
		// show the warning dialog. An ftp URL, or a path to an existing directory, is launched
		// externally. Unparsable text such as a plain word stays. A failed launch is only logged,
		// and false is still returned.
		boolean isLink = true;
		try {
			// open as link?
			URL url = new URL(initialText);
			if (url.getProtocol().equals("https")) {
				setSecureIndicator(true);
				isLink = true;
			}
			if (url.getProtocol().equals("http")) {
				setSecureIndicator(false);
				isLink = true;
			}
			if (url.getProtocol().equals("ftp")) {
				isLink = false;
			}
			
		} catch (MalformedURLException eex) {
			isLink = true;
		}
		
		// open as file?
		File file = new File(initialText);
		if (file.exists() && file.isDirectory()) {
			isLink = false;
		}
		
		// return non-external
		if (isLink) {
			return true;
		}
		
		// return external
		if (!Program.launch(initialText)) {
			System.err.println("Error Launching " + initialText);
		}
		
		return false;
	}
	
	/**
	 * Shows or hides the secure icon.
	 */
	private void setSecureIndicator(boolean secure) {
		// Shows the icon with normal layout data, or hides it and resets its layout data. The
		// shell is laid out again each time because the icon's width changes.
		if (secure) {
			// show icon
			if (secureShown) {
				return;
			}
			secureShown = true;
			if (!secureIcon.isDisposed()) {
				secureIcon.setImage(settings.themeCache.getImage("SecureIcon"));
				secureIcon.setToolTipText("Secure Site");				
				GridData iconLayoutData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
				secureIcon.setLayoutData(iconLayoutData);
				secureIcon.setVisible(true);
			}
			
			// refresh layout
			shell.layout(true, true);

			// show warning
			if (!window.hideSecureWarning) {
				// inform user
				String title = "Security Warning";
				String message = "You are about to view a secure website.\nFora is not a web browser replacement,\nplease use a regular Web browser.";
				// The "Don't show again" box starts checked; its state after the dialog is stored
				// in the window, so keeping it checked suppresses the warning for every tab in
				// that window.
				OptionDialog prompt = new OptionDialog(shell);
				((AbstractDialog) prompt).image = window.display.getSystemImage (SWT.ICON_WARNING);
				prompt.label = "Don't show again for this session";
				prompt.selected = true;
				prompt.showMessage(title, message, false);
				window.hideSecureWarning = prompt.selected;
			}
		} else {
			// hide icon
			if (!secureIcon.isDisposed()) {				
				secureIcon.setImage(null);
				secureIcon.setToolTipText(null);
				secureIcon.setVisible(false);
				secureIcon.setLayoutData(new GridData());
			}
			
			// refresh layout
			shell.layout(true, true);

			// reset
			secureShown = false;
		}
	}
	
	/**
	 * Show/hide popup.
	 */
	final void setPopupVisible(boolean visible) {
		// Showing is deferred to the UI thread through MenuShowTask. Hiding happens at once, only
		// when the popup exists, is not disposed and is visible.
		if (visible) {
			shell.getDisplay().asyncExec(new MenuShowTask(this));
		} else {
			if ((popupMenu != null) && !popupMenu.isDisposed() && 
					popupMenu.isVisible()) {
				popupMenu.setVisible(false);
			}
		}
	}
	
}
