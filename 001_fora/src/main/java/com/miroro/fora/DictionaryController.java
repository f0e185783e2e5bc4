package com.miroro.fora;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Drives the page shown by the host window: start-up, page rendering, busy and progress markers,
 * dialogs and the licence state. Work that touches the page runs on the host's UI thread.
 */
public class DictionaryController implements SettingsListener {
	/** Classpath text assets read at start: the logo page, the page script and the page style. */
	static String[] homePages = { "com/miroro/fora/assets/logo.html" };
	static String[] scriptFiles = { "com/miroro/fora/assets/page.js" };
	static String[] styleFiles = { "com/miroro/fora/assets/page.css" };

	/** Set from the stored key when the controller is built, before any settings are loaded. */
	static boolean licensed;
	/** The host's mode; 1 selects the fast reader and plain deletes in ForaUtils. */
	static int platformType;
	/** The text of the last transfer or connection error; null when the last try succeeded. */
	private static String lastError;
	/** Download repositories, from the setting fora.repositories: addresses separated by spaces. */
	static RepositoryInfo[] REPOSITORIES;
	static {
		String setting = System.getProperty("fora.repositories", "").trim();
		String[] urls = setting.length() != 0 ? setting.split("\\s+") : new String[0];
		REPOSITORIES = new RepositoryInfo[urls.length];
		for (int i = 0; i < urls.length; i++) {
			REPOSITORIES[i] = new RepositoryInfo(urls[i], urls[i]);
		}
	}

	/** Page element ids; HomeRenderer appends the placeholders to the idPrefix div. */
	final String idPrefix = "PAGE_CONTENT";
	final String viewerId = "viewer";
	final String titleId = "title";
	final String busyId = "busy";
	final String closeId = "home";
	final String profileId = "profile";

	final String rootPath;
	WindowHost platform;
	PreferencesStore scheduler;
	Settings pageSettings;
	IndexTables profile;
	Runnable pageCallback;
	Runnable stopTask;
	Runnable pendingRunnable;
	final Random random = new Random();
	final Object busyLock = new Object();
	final ArrayList<Long> busyTasks = new ArrayList<Long>();
	final ArrayList messageQueue = new ArrayList();
	final ArrayList confirmQueue = new ArrayList();
	final ArrayList chooseQueue = new ArrayList();
	final ArrayList promptQueue = new ArrayList();
	ActionCallback messageDialog;
	BooleanCallback confirmDialog;
	SelectionCallback chooseDialog;
	TextInputListener promptDialog;
	final ArrayList<ArticleResult> results = new ArrayList<ArticleResult>();
	final ArrayList history = new ArrayList();
	int historyIndex = -1;
	final HashMap<Long, Long> popupContents = new HashMap<Long, Long>();
	String[] pageUrls, pageTitles, pageIcons;
	String[] highlightWords, linkWords, occurrenceWords, exactWords;
	String clipboardText, currentWord, searchOverride, pendingFind;
	long lookupId, clearTimerId, clipboardTimerId, lastHistoryTime, startTime, tickId, lastTick;
	int occurrenceIndex;
	int pageOffset, pageTotal;
	/** The open text of the text viewer, null when none is open. */
	DocumentStats downloadManager;
	final LocaleList fileIndexer = new LocaleList();
	final String[] utf8Strings = FileUtils.charsetsWithFirst("UTF-8");
	/** Files still to (de)compress; currentFile holds the error text of a failed one. */
	final ArrayList<File> pendingFiles = new ArrayList<File>();
	String currentFile;
	String lastClipboard, lastDirectory, lastSearched, resultsTitle, searchText;
	/** A text picked for import, waiting for its encoding. */
	File pendingText;
	/** The vocabulary exerciser: the asked word, its sounds, the dictionary id asked from. */
	String askSound;
	final ArrayList<String> askSounds = new ArrayList<String>();
	long askDelay;
	int askIndex, askRetries;
	/** The bookmarks or history file asked from; null when asking from a dictionary. */
	File askFile;
	/** Whether the dictionary questions are sounds. */
	boolean askWithSounds;
	/** Hands the options of the properties wizard to the waiting requestIndex. */
	private final Object optionsLock = new Object();
	private EditOptions editedOptions;
	private boolean optionsReady;
	boolean clipboardMode, dictionariesLoaded, historyLoaded, occurrencesVisible, scanning, bookmarksMode, showBookmarks;

	public DictionaryController(String rootPath, WindowHost host) {
		this.rootPath = rootPath;
		platform = host;
		// Synchronous, because the window asks for rootFile() right after construction.
		platform.setController(this);
		platformType = platform.getMode();
		licensed = CodeChecker.isValid(platform.loadStore());
		// Defaults until the stored settings are loaded after the index is rebuilt.
		pageSettings = new Settings(new DictionaryFile());
		pageCallback = new ShowProfileActionTask(this);
		ForaUtils.startThread(new ControllerInitTask(this, rootPath, host), "init");
	}

	/** A file beside the user's home, outside the storage root, holding the root's path. */
	public static File configFile() {
		return new File(System.getProperty("user.home"), ".foradictionary.path");
	}

	public static void saveConfig(File root) {
		root.mkdirs();
		FileUtils.writeText(root.getAbsolutePath(), configFile(), "UTF-8");
	}

	public static File licenseFile() {
		return new File(System.getProperty("user.home"), ".foradictionary.key");
	}

	/** Escapes a text for a single-quoted JavaScript string literal. */
	static String escapeJs(String s) {
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': b.append("\\\\"); break;
			case '\'': b.append("\\'"); break;
			case '"': b.append("\\\""); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			case '<': b.append("\\x3C"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	static void logError(String message) {
		System.err.println(message);
		lastError = message;
	}

	static void setLastError(String message) {
		lastError = message;
	}

	static String getLastError() {
		return lastError;
	}

	public File rootFile() {
		return new File(rootPath);
	}

	/** Stops the queued work before the host goes away. */
	public void disposeHost() {
		setClipboardScanning(false);
		if (scheduler != null) {
			scheduler.cancelTasks(true);
		}
	}

	public void onHide() {
		setClipboardScanning(false);
	}

	public void requestExit() {
		confirmAction(new ConfirmCallback(this), "Exit", "Exit the application?");
	}

	void exitNow() {
		platform.quit();
	}

	/** Reads classpath text assets as UTF-8; a missing one gives null. */
	String[] readAssets(String[] names) {
		String[] texts = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			InputStream in = DictionaryController.class.getClassLoader().getResourceAsStream(names[i]);
			if (in == null) {
				continue;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (FileUtils.copyStream(in, out)) {
				texts[i] = new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
		}
		return texts;
	}

	/** Shows the logo page while the dictionaries load. */
	void showLogo() {
		platform.loadContent(HtmlBuilder.buildPage(Version.getShortTitle(), null, null, pageIcons, null, null, pageUrls[0] != null ? pageUrls[0] : ""), null);
	}

	/**
	 * Loads an empty page with the scripts and styles; the page sends nav://splash once it is
	 * ready, and activatePage then fills it.
	 */
	void renderPage() {
		String content = "<div id=\"" + idPrefix + "\"></div>";
		String style = "font-size: " + pageSettings.fontSize + "pt;";
		platform.loadContent(HtmlBuilder.buildPage(Version.getShortTitle(), null, pageTitles, pageIcons, pageSettings.nightMode ? "night" : "day", style, content), null);
	}

	/** The stored settings, loaded on the worker; the page is redrawn with them afterwards. */
	public void onSettingsChanged(Settings settings) {
		pageSettings = settings;
	}

	void activatePage() {
		scheduler.notifyProfiles(new RequestHandler(this));
	}

	/** Draws the profile's dictionary list into the profile placeholder. */
	void renderProfile() {
		if (profile == null) {
			return;
		}
		StringBuilder html = new StringBuilder();
		html.append("<div class=\"result\">");
		String profileName = profile.labels != null && profile.labelCount >= 0 && profile.labelCount < profile.labels.length ? profile.labels[profile.labelCount] : "";
		html.append("<center><a href=\"#\" onclick=\"send('nav://dict://switch'); return false;\">").append(Localizer.escapeHtml(profileName)).append("</a>");
		html.append(" &nbsp; <button onclick=\"send('nav://dict://menu');\">Options</button></center>");
		int count = profile.headwords != null ? profile.headwords.length : 0;
		if (count == 0) {
			html.append("<center><i>No dictionaries installed</i></center>");
		}
		for (int i = 0; i < count; i++) {
			boolean enabled = profile.flagsA != null && profile.flagsA[i];
			html.append("<div><a href=\"#\" onclick=\"send('nav://dictMenu").append(profile.headwordIds[i]).append("'); return false;\">");
			html.append(enabled ? "&#9745; " : "&#9744; ").append(Localizer.escapeHtml(profile.headwords[i])).append("</a></div>");
		}
		html.append("</div>");
		setPanelHtml(profileId, html.toString());
	}

	/** After a resize the page length is fixed once the size has settled. */
	public void refreshPage() {
		tickId = nextRandomId();
		runDelayed(new FixPageLengthTask(this, tickId), 500L);
	}

	public void showPageError() {
		logError("The page failed to load");
	}

	void runOnUi(Runnable task) {
		platform.runOnUiThread(task);
	}

	void runDelayed(Runnable task, long delay) {
		platform.runDelayed(task, delay);
	}

	void runSoon(Runnable task) {
		platform.runDelayed(task, 100L);
	}

	public long nextRandomId() {
		return random.nextLong();
	}

	void setBusyTask(long id) {
		runOnUi(new TimedTaskStarter(this, id, -1));
	}

	void clearBusyTask(long id) {
		runOnUi(new RemoveFutureTask(this, id));
	}

	boolean isBusyTask(long id) {
		synchronized (busyLock) {
			return busyTasks.contains(id);
		}
	}

	void updateBusyState() {
		boolean busy;
		synchronized (busyLock) {
			busy = !busyTasks.isEmpty();
		}
		platform.setBusy(busy);
	}

	/** Drops every busy marker at once. */
	void stopBusy() {
		synchronized (busyLock) {
			busyTasks.clear();
		}
		updateBusyState();
	}

	void initProgress(long id, Runnable cancel) {
		runOnUi(new ShowProgressTask(this, id, cancel));
	}

	void updateProgress(String text, int percent) {
		runOnUi(new UpdateProgressTask(this, text, percent));
	}

	void hideProgress() {
		runOnUi(new HideProgressTask(this));
	}

	void runPendingTask() {
		if (stopTask != null) {
			stopTask.run();
		}
	}

	void runScript(String js) {
		if (js != null) {
			platform.executeScript(js);
		}
	}

	static String encodeArgument(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	String decodeArgument(String text) {
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}

	void setPanelHtml(String id, String html) {
		runScript(HtmlBuilder.buildInsertScript(id, encodeArgument(html)));
	}

	void showRichResult(String id, String html) {
		runScript(HtmlBuilder.buildAppendScript(id, encodeArgument(html)));
	}

	void scrollTo(int x, int y) {
		runScript("window.scrollTo(" + x + "," + y + ");");
	}

	void clearPanel() {
		setPanelHtml(viewerId, "");
	}

	void showStatus(String message) {
		runOnUi(new ShowToastTask(this, message, message.length() > 60));
	}

	/** Re-shows the in-page dialogs still queued after a reload or a resize. */
	void showPendingDialogs() {
		if (!messageQueue.isEmpty()) {
			showMessageDialog();
		}
		if (!confirmQueue.isEmpty()) {
			showConfirmDialog();
		}
		if (!chooseQueue.isEmpty()) {
			showChooseDialog();
		}
		if (!promptQueue.isEmpty()) {
			showPromptDialog();
		}
	}

	/** Dispatches an app command of the page; other URLs are left to the web view. */
	public boolean handleUrl(String url) {
		if (url == null) {
			return false;
		}
		String[] prefixes = { "nav://", "lookup://", "play://", "event://", "log://", "POPUP_", "InputChange", "InputSubmit" };
		for (String prefix : prefixes) {
			if (url.startsWith(prefix)) {
				runOnUi(new CommandDispatcher(this, url));
				return true;
			}
		}
		return false;
	}

	public void showPageFor(String command) {
		runOnUi(new CommandDispatcher(this, command));
	}

	/** Button 0 is Search and 1 to 5 are List, Back, Home, Next and More. */
	public void showHistoryMenu(int id, boolean up) {
		runOnUi(new NavigationTask(this, up, id));
	}

	String currentSearchText() {
		return clipboardText != null ? clipboardText : "";
	}

	void setCurrentWord(String word) {
		currentWord = word;
		platform.setInputText(word);
	}

	void showMoreMenu() {
		ArrayList<String> items = new ArrayList<String>();
		if (stopTask != null) {
			items.add("Stop");
		}
		if (linkWords != null || bookmarksMode) {
			items.add("Next Occurrence");
			items.add("Clear Highlight");
		}
		if (occurrenceWords != null) {
			items.add("Exact Matches");
		}
		if (downloadManager != null) {
			Collections.addAll(items, "Previous", "Next");
		}
		Collections.addAll(items, "Full-Text Search", "Free Full-Text Search", "Fuzzy Search", "History", "Clear History", "All History",
				"Add Bookmark", "Bookmarks", "Overview", "Find on Page", "Speak", "Text Viewer", "Vocabulary Exerciser", "Export",
				clipboardTimerId != 0 ? "Stop Scanner" : "Start Scanner", pageSettings.nightMode ? "Day Mode" : "Night Mode", "Settings",
				"Change Storage", "Visit Homepage", "Help", "About", "Exit");
		String[] labels = items.toArray(new String[items.size()]);
		showChoice(new MenuActionListener(this, labels), "More", labels, null, false);
	}

	void showLicenseMenu() {
		String[] items = { "Open License Manager", "Enter Legacy Code" };
		showChoice(new OptionsListener(this, items), "License", items, null, false);
	}

	boolean isFullFeature() {
		return licensed;
	}

	/** Only a code that CodeChecker accepts is stored and unlocks the full edition. */
	void applyLicenseCode(String code) {
		// A cancelled prompt gives null and changes nothing.
		if (code == null) {
			return;
		}
		if (code.trim().length() == 0 || !CodeChecker.isValid(code)) {
			showDialog(null, "License", "Invalid license code.");
			return;
		}
		platform.saveStore(code.trim());
		licensed = true;
		renderPage();
		showDialog(null, "License", "Thank you. The full edition is now enabled.");
	}

	/** The homepage address is not in the program; the setting fora.homepage gives it. */
	void openHelpPage() {
		String homepage = System.getProperty("fora.homepage");
		if (homepage != null) {
			platform.openUrl(homepage);
		} else {
			showStatus("No homepage address is set");
		}
	}

	/** The scanner runs while clipboardTimerId is not 0. */
	void setClipboardScanning(boolean on) {
		boolean running = clipboardTimerId != 0;
		clipboardTimerId = on ? nextRandomId() : 0;
		if (on && !running) {
			runDelayed(new ClipboardPollTask(this), 1000L);
		}
	}

	/** The host's dialogs are used when it has them; otherwise the page shows queued dialogs. */
	public void showDialog(ActionCallback callback, String title, String message) {
		if (platform.isSupported()) {
			platform.showInputDialog(callback, title, message);
		} else {
			runOnUi(new QueueMessageTask(this, callback, title, message));
		}
	}

	void confirmAction(BooleanCallback callback, String title, String message) {
		if (platform.isSupported()) {
			platform.showConfirm(callback, title, message);
		} else {
			runOnUi(new QueueConfirmTask(this, callback, title, message));
		}
	}

	void showChoice(SelectionCallback callback, String title, String[] items, String hint, boolean searchable) {
		if (platform.isSupported()) {
			platform.showListDialog(callback, title, items, hint, searchable);
		} else {
			runOnUi(new AddEntriesTask(this, items, true, callback, title, hint));
		}
	}

	void showInputDialog(TextInputListener listener, String title, String message, String value) {
		if (platform.isSupported()) {
			// A text of several lines (a dictionary's description) is edited in a text area, which keeps its line breaks.
			platform.showFormDialog(listener, title, message, value, value != null && value.indexOf('\n') != -1);
		} else {
			runOnUi(new QueueAddTask(this, listener, title, message, value));
		}
	}

	/** Shows the head of the in-page message queue. */
	void showMessageDialog() {
		if (messageQueue.isEmpty()) {
			return;
		}
		DialogRequest request = (DialogRequest) messageQueue.get(0);
		messageDialog = request.handler;
		showPanel(request.title, request.body, "<button onclick=\"send('nav://dialog_closed');\">OK</button>");
	}

	void showConfirmDialog() {
		if (confirmQueue.isEmpty()) {
			return;
		}
		MessageRequest request = (MessageRequest) confirmQueue.get(0);
		confirmDialog = request.handler;
		showPanel(request.title, request.body, "<button onclick=\"send('nav://dialog_confirmedtrue');\">OK</button> "
				+ "<button onclick=\"send('nav://dialog_confirmedfalse');\">Cancel</button>");
	}

	void showChooseDialog() {
		if (chooseQueue.isEmpty()) {
			return;
		}
		SearchRequest request = (SearchRequest) chooseQueue.get(0);
		chooseDialog = request.listener;
		StringBuilder buttons = new StringBuilder();
		for (int i = 0; i < request.items.length; i++) {
			buttons.append("<div><a href=\"#\" onclick=\"send('nav://dialog_chosen").append(i).append("'); return false;\">")
					.append(Localizer.escapeHtml(request.items[i])).append("</a></div>");
		}
		buttons.append("<button onclick=\"send('nav://dialog_chosen-1');\">").append(request.hint != null ? Localizer.escapeHtml(request.hint) : "Cancel").append("</button>");
		showPanel(request.label, null, buttons.toString());
	}

	void showPromptDialog() {
		if (promptQueue.isEmpty()) {
			return;
		}
		QueueEntry request = (QueueEntry) promptQueue.get(0);
		promptDialog = request.listener;
		showPanel(request.title, request.message, "<input id=\"pf_0\" type=\"text\" value=\"" + Localizer.escapeHtml(request.value != null ? request.value : "") + "\"/><br>"
				+ "<button onclick=\"send('nav://dialog_entered' + document.getElementById('pf_0').value);\">OK</button>");
	}

	private void showPanel(String title, String body, String buttons) {
		StringBuilder html = new StringBuilder("<div class=\"result\">");
		if (title != null) {
			html.append(DictionaryUtils.wrapBold(Localizer.escapeHtml(title))).append("<br><br>");
		}
		if (body != null) {
			html.append(Localizer.prepareText(body)).append("<br><br>");
		}
		html.append("<center>").append(buttons).append("</center></div>");
		setPanelHtml(viewerId, html.toString());
		scrollTo(0, 0);
	}

	/** The LAN IPv4 address of this machine, or null without a network. */
	static String localAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** True when dir is root or lies under it. */
	static boolean isAncestor(File root, File dir) {
		try {
			File base = root.getCanonicalFile();
			for (File f = dir.getCanonicalFile(); f != null; f = f.getParentFile()) {
				if (f.equals(base)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** Plain text of an article: tags dropped, line breaks kept, common entities decoded. */
	static String toDisplayText(String html) {
		String text = html.replaceAll("(?i)<br\\s*/?>|</p>|</div>", "\n").replaceAll("<[^>]*>", "");
		return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim();
	}

	// ---- page regions

	void clearDisplay() {
		setPanelHtml(titleId, "");
	}

	void clearPanelAndAnchor() {
		clearPanel();
		scrollTo(0, 0);
	}

	void resetPage() {
		setPanelHtml(busyId, "");
	}

	/**
	 * A new page of results starts the occurrence walk afresh; the words of a full-text search stay
	 * until Clear Highlight, so that each article picked from its list shows them.
	 */
	void resetOccurrences() {
		clearHighlight();
	}

	void clearHighlight() {
		runScript("CLEAR_HIGHLIGHT();");
	}

	/** Makes the words of an element clickable and shows it. */
	void linkifyText(String elementId, long dictId, int index, boolean popup) {
		runScript("LINKIFY('" + escapeJs(elementId) + "'," + dictId + "," + index + "," + popup + ");");
		// The words of the last full-text search are highlighted in each shown article.
		if (linkWords != null && !popup) {
			for (String word : linkWords) {
				runScript("FIND_ON_PAGE('" + escapeJs(elementId) + "'," + index + ",'" + escapeJs(word.replace('\t', ' ')) + "');");
			}
		}
	}

	void setPopupContent(long popupId, String html) {
		runScript("POPUP_CONTENT(" + popupId + ",'" + encodeArgument(html) + "');");
	}

	void scrollToAnchor(String anchor) {
		runScript("SCROLL_TO('" + escapeJs(anchor) + "');");
	}

	/** The no-results text; as HTML it may offer a full-text search of the query. */
	String noResultsHtml(String query, boolean offerFullText, boolean html) {
		if (!html) {
			return "No results for \"" + query + "\"";
		}
		StringBuilder b = new StringBuilder("<div class=\"result\"><center>No results for <b>").append(Localizer.escapeHtml(query)).append("</b>");
		if (offerFullText) {
			b.append("<br><br><button onclick=\"send('POPUP_FTS").append(Localizer.escapeHtml(escapeJs(query))).append("');\">Full-Text Search</button>");
		}
		return b.append("</center></div>").toString();
	}

	// ---- word list

	/** The list goes to the window's side list in the split layout, else into the page. */
	void showWordList(String[] words) {
		showListWithIndex(words, false, -1);
	}

	void showListWithIndex(String[] words, boolean keep, int index) {
		highlightWords = words;
		if (!keep) {
			occurrenceIndex = index;
		}
		if (clipboardMode) {
			platform.setResults(words);
		} else {
			StringBuilder html = new StringBuilder("<div class=\"result\">");
			for (int i = 0; i < words.length; i++) {
				html.append("<div><a href=\"#\" onclick=\"send('nav://index,").append(i).append("'); send('lookup://")
						.append(Localizer.escapeHtml(escapeJs(words[i]))).append("'); return false;\">")
						.append(Localizer.escapeHtml(words[i])).append("</a></div>");
			}
			setPanelHtml(viewerId, html.append("</div>").toString());
		}
	}

	void hideList() {
		if (clipboardMode) {
			platform.setResults(new String[0]);
		} else if (highlightWords != null) {
			clearPanel();
		}
		highlightWords = null;
	}

	/**
	 * Records the selection of the window's side list, as nav://index does for the page's list;
	 * the window submits the picked word itself.
	 */
	public void setListIndex(int index) {
		occurrenceIndex = index;
	}

	// ---- lookups and searches

	/** Suggestions for the input; while typing only when the setting asks for them. */
	void lookupWord(String query, boolean notifyEmpty, boolean afterLookup) {
		if (query.trim().length() == 0 || (!notifyEmpty && !afterLookup && !pageSettings.suggest)) {
			return;
		}
		scheduler.suggest(new SuggestionCallback(this, notifyEmpty), new SuggestRequest(query));
	}

	/** The free edition shows the results of the first 5 dictionaries only. */
	int resultLimit() {
		return isFullFeature() ? Integer.MAX_VALUE : 5;
	}

	void lookupAndShow(String query) {
		if (query == null || query.trim().length() == 0) {
			return;
		}
		lookupId = nextRandomId();
		results.clear();
		lastSearched = query;
		// All History keeps the lookups while the setting Persistent History is on.
		if (pageSettings.persistentHistory) {
			HistoryTable.add(historyFileEntry(), new HistoryEntry(System.currentTimeMillis(), query), null);
		}
		LookupRequest request = new LookupRequest(query);
		request.limit = resultLimit();
		scheduler.search(new PageLoadListener(this, lookupId, true, query), request);
	}

	/** Full-text search; the free form lets the words stand in any order. */
	void runFullTextSearch(String query, boolean free) {
		if (query == null || query.trim().length() == 0) {
			showStatus("Enter text to search");
			return;
		}
		FullTextRequest request = new FullTextRequest(query);
		request.twoPass = !free;
		// The title is the query: it heads the progress and the no-results status.
		scheduler.fullTextSearch(new ProgressAdapter(this, query), request);
	}

	void lookupFuzzy(String query, boolean wildcard) {
		scheduler.listDictionaries(new SearchResultsCallback(this, query, wildcard));
	}

	void fuzzySearch(String query) {
		scheduler.listDictionaries(new SuggestionsCallback(this, query));
	}

	void clearLookupTimer() {
		clearTimerId = nextRandomId();
	}

	/**
	 * Steps to the next highlighted occurrence (of the full-text search words or of Find on Page),
	 * or to the next result when nothing is highlighted.
	 */
	void nextOccurrence() {
		runScript("NEXT_RESULT();");
	}

	void showFindDialog() {
		showInputDialog(new FindOnPageListener(this), "Find on Page", "Text:", "");
	}

	void showResultsList() {
		String[] titles = new String[results.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = results.get(i).word + " (" + results.get(i).dictName + ")";
		}
		showChoice(new HistorySelectListener(this), "Overview", titles, null, false);
	}

	void refreshLookup() {
		scheduler.apply(new RandomArticleDictionaryListener(this));
	}

	/** Speaks the input's word in US English through Debian's espeak-ng, without waiting for it. */
	void searchCurrentWord() {
		try {
			new ProcessBuilder("espeak-ng", "-v", "en-us", currentSearchText()).redirectOutput(ProcessBuilder.Redirect.DISCARD)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		} catch (Exception e) {
			showStatus("Speech is not available for \"" + currentSearchText() + "\": " + e.getMessage());
		}
	}

	// ---- history and bookmarks

	void navigateHistory(int step) {
		int index = historyIndex + step;
		if (index < 0 || index >= history.size()) {
			showStatus("No more history");
			return;
		}
		historyIndex = index;
		NamedEntry entry = (NamedEntry) history.get(index);
		lookupId = nextRandomId();
		results.clear();
		LookupRequest request = new LookupRequest(entry.name);
		request.limit = resultLimit();
		scheduler.search(new PageLoadListener(this, lookupId, false, entry.name), request);
	}

	/** Keeps the last 100 lookups of the session. */
	void trimHistory() {
		while (history.size() > 100) {
			history.remove(0);
			historyIndex--;
		}
	}

	void showHistory() {
		String[] names = NamedEntry.markedNames(history, historyIndex);
		showChoice(new ResultSelectListener(this), "History", names, null, false);
	}

	void clearHistory() {
		history.clear();
		historyIndex = -1;
		showStatus("History cleared");
	}

	File historyFileEntry() {
		return new File(rootPath, "history.txt");
	}

	File bookmarksFile() {
		return new File(rootPath, "bookmarks.txt");
	}

	File currentListFile() {
		return showBookmarks ? bookmarksFile() : historyFileEntry();
	}

	String bookmarkLabel() {
		return showBookmarks ? "Bookmarks" : "All History";
	}

	void saveBookmark() {
		String word = lastSearched != null ? lastSearched : currentSearchText();
		if (word.trim().length() == 0) {
			showStatus("Nothing to bookmark");
			return;
		}
		HistoryTable.add(bookmarksFile(), new HistoryEntry(System.currentTimeMillis(), word), new BookmarkTask(this, word));
	}

	void removeBookmark(long timestamp) {
		HistoryTable.removeEntry(currentListFile(), timestamp, new NextPageTask(this));
	}

	void openHistoryFile() {
		File file = currentListFile();
		HistoryTable.countEntries(file, new IndexCallbackRunner(this, new PageLoadTask(this, file)));
	}

	int currentPageNumber() {
		return pageOffset / 25;
	}

	int totalPages() {
		return (pageTotal + 24) / 25;
	}

	/** Moves by a number of pages of 25, wrapping around at both ends. */
	void nextBookmarkResult(int step) {
		int pages = totalPages();
		if (pages == 0) {
			return;
		}
		pageOffset = ((currentPageNumber() + step) % pages + pages) % pages * 25;
		openHistoryFile();
	}

	void showBookmarkMenu() {
		String[] items = { "Jump", "Close", "Delete All" };
		showChoice(new MenuListener(this, items), bookmarkLabel(), items, null, false);
	}

	void exportTextFile(File source, String name) {
		File target = timestampedFile(name, ".txt");
		HistoryTable.exportTo(source, target, new ExportListener(this, target));
	}

	/** A new file in the export folder, named after the time, e.g. "Bookmarks-20240131-120000.txt". */
	File timestampedFile(String name, String extension) {
		String stamp = new java.text.SimpleDateFormat("yyyyMMdd-HHmmss").format(new java.util.Date());
		File file = new File(platform.getHomeDirectory(), name + "-" + stamp + extension);
		for (int i = 2; file.exists(); i++) {
			file = new File(platform.getHomeDirectory(), name + "-" + stamp + "-" + i + extension);
		}
		return file;
	}

	// ---- text viewer

	/** The folder of the imported text's pages; dictMode gives the folder of a text made into a dictionary. */
	File viewerDirectory(boolean dictMode) {
		return new File(rootPath, dictMode ? "fora_temp/text_dict" : "text_viewer");
	}

	File historyFile(boolean dictMode) {
		return new File(viewerDirectory(dictMode), "document.properties");
	}

	void nextVerticalResult(int step) {
		runOnUi(new ShowPageTask(this, step));
	}

	void showTvOptions() {
		runOnUi(new ArticleMenuTask(this));
	}

	void showClipboardOpen() {
		runOnUi(new JumpPageTask(this));
	}

	/** Shows the open text, else the stored one, else picks a text to import as a book. */
	void showTextViewer(boolean reopen) {
		if (downloadManager != null && !reopen) {
			nextVerticalResult(0);
		} else if (historyFile(false).isFile()) {
			showFileOpen();
		} else {
			showImportDialog(false);
		}
	}

	void showFileOpen() {
		runOnUi(new OpenTextTask(this));
	}

	void closeText(boolean delete) {
		runOnUi(new ClearTextTask(this, delete));
	}

	/** A page of the open text, else a page of the bookmarks or history. */
	void pageStep(int step) {
		if (downloadManager != null) {
			nextVerticalResult(step);
		} else {
			nextBookmarkResult(step);
		}
	}

	// ---- dictionaries and profiles

	void showOptionsMenu() {
		String[] items = { "Import Dictionary", "Import Text", "Import from URL", "Downloads", "Export Dictionary", "Send Dictionary",
				"Receive Dictionary", "Add to Profile", "Add All to Profile", "Switch Profile", "New Profile", "Rename Profile",
				"Delete Profile", "Move Profile Up", "Move Profile Down", "Sort Dictionaries", "Statistics", "Detect Dictionary",
				"Show Size", "Clear Caches", "Split File", "Delete File" };
		showChoice(new MainMenuListener(this, items), "Options", items, null, false);
	}

	/** The menu of one dictionary of the profile; its first entry toggles the dictionary. */
	void showProfileMenu(long dictId) {
		int index = profile.indexOfId(dictId);
		if (index == -1) {
			return;
		}
		String name = profile.headwords[index];
		ArrayList items = new ArrayList();
		Collections.addAll(items, name, "Information", "Move Up", "Move Down", "Upgrade", "Compress", "Decompress", "Attach ZIP",
				"Detach ZIP", "Edit Properties", "Show Size", "Remove from Profile", "Delete Permanently");
		String[] labels = (String[]) items.toArray(new String[items.size()]);
		showChoice(new ItemMenuListener(this, items, name, index, dictId), name, labels, null, false);
	}

	/** Shows the profile switcher. */
	void showClipboardScanner() {
		scheduler.enqueueRunnable(new ProfileSwitchTask(this));
	}

	/** Redraws the page after a profile change; pageCallback calls it from the worker. */
	void showProfileAction() {
		runOnUi(new PostLoadTask(this, nextRandomId()));
	}

	/** Adds one picked dictionary of those outside the profile, or all of them. */
	void addDictionaries(boolean all) {
		if (profile.keyIds == null || profile.keyIds.length == 0) {
			showStatus("No dictionaries to add");
		} else if (all) {
			// The list is published and the page redrawn once, after the last one.
			for (int i = 0; i < profile.keyIds.length; i++) {
				boolean last = i == profile.keyIds.length - 1;
				scheduler.selectDictionary(profile.keyIds[i], true, last, last ? pageCallback : null);
			}
		} else {
			showChoice(new DictionarySelectionHandler(this), "Add to Profile", profile.keys, null, false);
		}
	}

	void showProfileNameDialog(String prompt, String initial, boolean rename, long id) {
		showInputDialog(new ProfileNameHandler(this, rename, id), "Profile", prompt, initial);
	}

	void sortDictionaries(boolean byLanguage, boolean inverse) {
		scheduler.sortEntries(profile.timestamp, byLanguage ? new EntryComparator(this, inverse) : new ResultComparator(this, inverse));
	}

	int compareDictionaries(Dictionary a, Dictionary b) {
		return String.valueOf(a.getLanguage2()).compareToIgnoreCase(String.valueOf(b.getLanguage2()));
	}

	void clearCaches(boolean show) {
		scheduler.clearCache(new ClearCachesCallback(this, show));
	}

	/** Opens the file browser for deleting files. */
	void showStatistics() {
		chooseFile(new DeleteFileChooser(this), null, false);
	}

	void reloadDictionaries(boolean all) {
		long busy = nextRandomId();
		setBusyTask(busy);
		scheduler.rebuildIndex(null, new PostLoadTask(this, busy));
	}

	void compressDictionary(long id, boolean decompress) {
		scheduler.requestPath(new CompressCallback(this, decompress, id), id);
	}

	/** (De)compresses the queued files one after the other; onDone runs when the queue is empty. */
	void processPendingFiles(boolean decompress, Runnable onDone) {
		if (pendingFiles.isEmpty()) {
			if (onDone != null) {
				onDone.run();
			}
			return;
		}
		File file = pendingFiles.remove(0);
		ProgressListenerAdapter listener = new ProgressListenerAdapter(this, decompress, onDone);
		new DzManager(file, true).start(decompress, listener);
	}

	void attachZip(long id, boolean detach) {
		if (detach) {
			scheduler.requestPath(new ResourceZipLister(this), id);
		} else {
			showDialog(new DirectoryPickStep(this, id), "Attach ZIP", "Choose the ZIP file of resources to attach.");
		}
	}

	void chooseFile(FileCallback callback, FileFilter filter, boolean dirs) {
		String start = lastDirectory != null ? lastDirectory : platform.getHomeDirectory();
		browseFiles(callback, start, filter, dirs);
	}

	/** The file browser; it can go up to the file system's root. */
	void browseFiles(FileCallback callback, String path, FileFilter filter, boolean dirs) {
		runOnUi(new BrowseTask(this, path, null, filter, callback, dirs));
	}

	void importFile(File file, EditOptions options, boolean isLocal, boolean replace) {
		startImport(file, options, null, isLocal, replace);
	}

	/** Imports a dictionary file made by the program itself, then runs cleanup. */
	void scanFile(File file, Runnable cleanup, boolean isLocal, boolean replace) {
		startImport(file, null, cleanup, isLocal, replace);
	}

	/**
	 * An archive is unpacked into the cache first; the dictionary is installed under the root. A
	 * compressed dictionary file of a known format (StarDict .idx.gz) is imported in place.
	 */
	private void startImport(File file, EditOptions options, Runnable onDone, boolean isLocal, boolean replace) {
		boolean archive = FileUtils.endsWithAny(file, FileUtils.ARCHIVE_EXTENSIONS) && DictionaryCheck.typeOf(file) == 0;
		scheduler.importFile(file, archive, options, new ImportHandler(this, onDone, isLocal), rootPath, new File(scheduler.getCacheDir(), "extract"),
				replace, false);
	}

	/** Asks the user for a new dictionary's properties and waits until the wizard ends. */
	EditOptions requestIndex(File file, boolean showProperties, String name, String description, String fromLanguage, String toLanguage,
			boolean save) {
		synchronized (optionsLock) {
			editedOptions = null;
			optionsReady = false;
			runOnUi(new PropertiesDialogTask(this, false, -1, name, file, description, showProperties, fromLanguage, toLanguage, save));
			while (!optionsReady) {
				try {
					optionsLock.wait();
				} catch (InterruptedException e) {
					break;
				}
			}
			return editedOptions;
		}
	}

	/**
	 * Ends the properties wizard; null options mean it was cancelled. An encoding index of 0 or 1
	 * ends the encoding choice of a text import (1 makes a dictionary of it), which then starts.
	 */
	void showPropertiesEditor(int encodingIndex, EditOptions options) {
		pendingRunnable = null;
		if (encodingIndex >= 0) {
			File file = pendingText;
			pendingText = null;
			if (file != null && options != null) {
				runOnUi(new TextImportTask(this, file, encodingIndex == 1, FileUtils.stripExtension(file.getName()), options.encoding, null));
			}
			return;
		}
		synchronized (optionsLock) {
			editedOptions = options;
			optionsReady = true;
			optionsLock.notifyAll();
		}
	}

	void clearResults() {
		pendingText = null;
		showPropertiesEditor(-1, null);
	}

	/** Picks a text to import; offerDictionary lets the user make a dictionary of it instead of a book. */
	void showImportDialog(boolean offerDictionary) {
		chooseFile(new TextFileHandler(this, offerDictionary), null, false);
	}

	/** The picked text to import: its encoding is asked next. */
	void importText(File file, boolean createDict) {
		lastDirectory = file.getParent();
		pendingText = file;
		runOnUi(new PropertiesDialogTask(this, true, createDict ? 1 : 0, null, file, null, false, null, null, false));
	}

	void downloadFile(String address, boolean isDownload, long dictionaryId) {
		File target = new File(rootPath);
		ForaUtils.startThread(new DictionaryDownloader(this, isDownload, nextRandomId(), address, target, dictionaryId), isDownload ? "download" : "receive");
	}

	void showDownloads() {
		String[] labels = new String[REPOSITORIES.length + 1];
		for (int i = 0; i < REPOSITORIES.length; i++) {
			labels[i] = REPOSITORIES[i].label;
		}
		labels[REPOSITORIES.length] = "Other...";
		showChoice(new ItemSelectListener(this), "Downloads", labels, null, false);
	}

	void startRepositoryDownload(BooleanCallback callback, String url, String label) {
		confirmAction(callback, label, "Download and install\n" + url + "?");
	}

	/** Another address: the same prompt as Import from URL. */
	void showRepository() {
		new MainMenuListener(this, new String[] { "Import from URL" }).onSelect(0);
	}

	// ---- vocabulary exerciser

	void startAsk(boolean sounds, boolean fromHistory, int unused) {
		askFile = fromHistory ? historyFileEntry() : bookmarksFile();
		long busy = nextRandomId();
		setBusyTask(busy);
		HistoryTable.countEntries(askFile, new RandomPickCallback(this, askFile, new WordsLoadedListener(this, busy)));
	}

	void startAskDictionary(boolean sounds) {
		scheduler.apply(new AskDictionaryListener(this, sounds));
	}

	void showAskDialog(boolean sounds, boolean retry, long dictId) {
		askFile = null;
		askWithSounds = sounds;
		askDelay = dictId;
		askSounds.clear();
		askIndex = 0;
		if (!retry) {
			askRetries = 3;
		}
		long busy = nextRandomId();
		setBusyTask(busy);
		if (sounds) {
			scheduler.requestRandomArticle(new SearchResultCallback(this, busy), dictId);
		} else {
			scheduler.requestRandomArticle(new WordsCallbackAdapter(this, new WordsLoadedListener(this, busy)), dictId);
		}
	}

	/** The question: the word; Show gives its articles, the answer. */
	void refreshAskTitle() {
		showPanel("Vocabulary Exerciser", askSound, askButtons(false));
	}

	/** The sound question: the word stays hidden until the user asks for it. */
	void updateAskTitle() {
		showPanel("Vocabulary Exerciser", askSounds.isEmpty() ? "No sounds" : "Listen (" + (askIndex + 1) + "/" + askSounds.size() + ")",
				askButtons(!askSounds.isEmpty()));
	}

	private String askButtons(boolean play) {
		return (play ? "<button onclick=\"send('nav://ask://play');\">Play</button> " : "")
				+ "<button onclick=\"send('nav://ask://show');\">Show</button> <button onclick=\"send('nav://ask://next');\">Next</button> "
				+ "<button onclick=\"send('nav://ask://close');\">Close</button>";
	}

	void playAskSound() {
		if (askSounds.isEmpty()) {
			return;
		}
		scheduler.loadResource(new FileReadyCallback(this), askDelay, askSounds.toArray(new String[askSounds.size()]), askIndex);
	}

	/** After the sound search: another word when this one had no sound. */
	void playNextAsk() {
		if (askSounds.isEmpty() && askRetries > 0) {
			askRetries--;
			showAskDialog(true, true, askDelay);
		}
	}

	void showAskButtons() {
		if (askSound != null) {
			if (askSounds.isEmpty()) {
				refreshAskTitle();
			} else {
				updateAskTitle();
			}
		}
	}

	void handleAskAction(String action) {
		if ("show".equals(action) && askSound != null) {
			lookupAndShow(askSound);
		}
		if ("play".equals(action)) {
			playAskSound();
		}
		if ("next".equals(action)) {
			if (askFile != null) {
				startAsk(false, askFile.equals(historyFileEntry()), -1);
			} else {
				showAskDialog(askWithSounds, false, askDelay);
			}
		}
		if ("close".equals(action)) {
			closeAsk();
		}
	}

	void closeAsk() {
		askSound = null;
		askSounds.clear();
		clearPanel();
	}

	// ---- clipboard scanner

	String readClipboard(boolean trim, boolean firstLine) {
		String text = platform.getClipboardText();
		if (text == null) {
			return "";
		}
		if (firstLine && text.indexOf('\n') != -1) {
			text = text.substring(0, text.indexOf('\n'));
		}
		return trim ? text.trim() : text;
	}

	/** Looks up new clipboard text once a second while the scanner runs. */
	void pollClipboard() {
		if (clipboardTimerId == 0) {
			return;
		}
		String text = readClipboard(true, true);
		if (text.length() != 0 && !text.equals(lastClipboard)) {
			lastClipboard = text;
			setCurrentWord(text);
			lookupAndShow(text);
		}
		runDelayed(new ClipboardPollTask(this), 1000L);
	}
}
