package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The dictionary-management jobs of the JavaFX window, driven through the controller as the window drives it:
 * its menus, the file browser and the properties wizard are answered by a scripted window.
 */
class ManageDictionariesTest {

	@TempDir
	File tmp;

	Host host;
	DictionaryController dc;

	static final String XDXF = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xdxf lang_from=\"NLD\" lang_to=\"ENG\" format=\"visual\">\n"
			+ "<full_name>%s</full_name>\n<ar><k>appel</k> apple</ar>\n<ar><k>peer</k> pear</ar>\n</xdxf>\n";

	/**
	 * A window with one UI thread. List dialogs pick the item named by the next answer, text prompts take the next
	 * answer ("=" keeps the offered text, and a one-line field drops its line breaks, as a text field does); confirms
	 * say yes and messages are noted and closed.
	 */
	class Host implements WindowHost {
		final ScheduledExecutorService ui = Executors.newSingleThreadScheduledExecutor();
		final ConcurrentLinkedDeque<String> answers = new ConcurrentLinkedDeque<String>();
		final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
		String storedValue;

		public void showListDialog(SelectionCallback cb, String title, String[] items, String hint, boolean searchable) {
			String answer = answers.poll();
			int index = Arrays.asList(items).indexOf(answer);
			shown.add(title + " -> " + answer + (index == -1 ? " not in " + Arrays.toString(items) : ""));
			ui.execute(() -> cb.onSelect(index));
		}

		public void showFormDialog(TextInputListener listener, String title, String header, String initial, boolean multiLine) {
			String answer = answers.poll();
			shown.add(header + " -> " + answer);
			String text = "=".equals(answer) ? (multiLine ? initial : initial.replace("\n", "")) : answer;
			ui.execute(() -> listener.onTextEntered(text));
		}

		public void showInputDialog(ActionCallback cb, String title, String content) {
			shown.add(title + ": " + content);
			if (cb != null) ui.execute(cb::onComplete);
		}

		public void showConfirm(BooleanCallback cb, String title, String content) {
			shown.add(content + " -> yes");
			ui.execute(() -> cb.onResult(true));
		}

		public void runOnUiThread(Runnable r) { ui.execute(r); }
		public void runDelayed(Runnable r, long delay) { ui.schedule(r, delay, TimeUnit.MILLISECONDS); }
		public void runNow(Runnable r) { r.run(); }
		public String getHomeDirectory() { return new File(tmp, "home").getAbsolutePath(); }
		public String getStoredValue() { return storedValue; }
		public void executeScript(String js) { if (js.startsWith("SHOW_TOAST")) shown.add(js); }
		public int getMode() { return 3; }
		public int getLimit() { return 18; }
		public boolean isSupported() { return true; }
		public void setController(DictionaryController c) {}
		public void loadContent(String url, String html) {}
		public void setInputText(String s) {}
		public void focusInput() {}
		public void onIdle() {}
		public void openUrl(String url) {}
		public boolean setLoading(boolean b) { return true; }
		public void setResults(String[] r) {}
		public void setBusy(boolean b) {}
		public boolean canHandle(String url) { return false; }
		public String valueOr(String v, String d) { return d; }
		public void savePreference(String k, String v) {}
		public String getSelectedText() { return null; }
		public String loadStore() { return null; }
		public void saveStore(String s) {}
		public String getMemoryUsage() { return ""; }
		public String getVersionInfo() { return ""; }
		public void onMessage(String m) {}
		public void handleCommand(String c) {}
		public String getClipboardText() { return null; }
		public void openFile(File f) {}
		public void quit() {}
	}

	void start() {
		host = new Host();
		new File(tmp, "home/data").mkdirs();
		dc = new DictionaryController(new File(tmp, "root").getAbsolutePath(), host);
		waitFor("the profile", () -> dc.profile != null);
	}

	/** Quits and starts the program again on the same storage. */
	void restart() {
		stop();
		start();
	}

	@AfterEach
	void stop() {
		if (dc != null && dc.scheduler != null) dc.scheduler.reset(null);
		if (host != null) host.ui.shutdownNow();
	}

	void waitFor(String what, BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (!done.getAsBoolean()) fail(what + " did not happen; dialogs: " + host.shown + "; storage: " + Arrays.toString(new File(tmp, "root").list())
				+ (dc.profile != null ? "; listed: " + names() + "; others: " + Arrays.toString(dc.profile.keys) : ""));
	}

	void answer(String... answers) {
		host.answers.addAll(Arrays.asList(answers));
	}

	List<String> names() {
		return Arrays.asList(dc.profile.headwords);
	}

	boolean shown(String text) {
		synchronized (host.shown) {
			return host.shown.stream().anyMatch(s -> s.contains(text));
		}
	}

	File data(String name, String text) throws Exception {
		return FormatImportTest.write(new File(tmp, "home/data/" + name), text);
	}

	/** Imports a file as ImportFileHandler does and waits until the profile lists it. */
	void importFile(File file, String listedAs) {
		int before = dc.profile.headwords.length;
		dc.importFile(file, null, false, false);
		waitFor("import of " + file.getName(), () -> dc.profile.headwords.length > before && names().contains(listedAs));
	}

	/** Runs an entry of a dictionary's own menu. */
	void dictionaryMenu(String name, String... answers) {
		answer(answers);
		dc.runOnUi(() -> dc.showProfileMenu(dc.profile.headwordIds[names().indexOf(name)]));
	}

	@Test
	void importThroughMenuBrowserAndPropertiesWizard() throws Exception {
		start();
		data("words.txt", "Hund\tdog\nKatze\tcat\nMaus\tmouse\n");
		answer("Import Dictionary", "data", "words.txt", "German Animals", "=", "Deutsch", "English", "UTF-8");
		dc.showOptionsMenu();
		waitFor("the import", () -> names().contains("German Animals"));
		File info = new File(tmp, "root/words/fdblite.properties");
		assertEquals("de", FormatImportTest.info(info.getParentFile(), "sourceLanguage"));
		assertEquals("3", FormatImportTest.info(info.getParentFile(), "articleCount"));
		// The description keeps its lines through the wizard's prompt.
		assertTrue(FormatImportTest.info(info.getParentFile(), "description").startsWith("Text Dictionary\nSource: words.txt\n"));
	}

	@Test
	void dslPropertiesComeFromThePageForm() throws Exception {
		start();
		dc.importFile(data("tiny.dsl", "#NAME\t\"Tiny DSL\"\n\nhouse\n\t[m1]dom[/m]\n"), null, false, false);
		waitFor("the form on the page", () -> dc.pendingRunnable != null);
		// As the page's Continue button sends it: encoding index, name and description in base64, languages, charset.
		dc.handleUrl("nav://propsOK-1," + DictionaryController.encodeArgument("tiny") + "," + DictionaryController.encodeArgument("From the page")
				+ ",37,37,0");
		waitFor("the import", () -> names().contains("Tiny DSL"));
		assertEquals("From the page", FormatImportTest.info(new File(tmp, "root/tiny"), "description"));
	}

	@Test
	void hunspellPairIsListedByItsLanguage() throws Exception {
		start();
		data("xx.dic", "2\ncat/S\ndog/S\n");
		// An entry without text (the country) reads back empty when the list is drawn.
		importFile(data("xx.aff", "SET UTF-8\nSFX S Y 1\nSFX S 0 s .\n"), "Hunspell (xx)");
	}

	@Test
	void starDictWithGzipIndexIsImportedInPlace() throws Exception {
		start();
		File idx = FormatImportTest.starDict(new File(tmp, "home/data"));
		answer("=", "=", "English", "English", "UTF-8");
		importFile(idx, "Tiny StarDict");
		assertEquals("second meaning", FormatImportTest.article(new File(tmp, "root/sd_idx"), "beta"));
	}

	@Test
	void stopDuringAnImportInstallsNothing() throws Exception {
		start();
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 1000000; i++) lines.append("word").append(i).append("\tmeaning\n");
		File big = data("big.txt", lines.toString());
		answer("=", "=", "English", "English", "UTF-8");
		dc.importFile(big, null, false, false);
		waitFor("the import's Stop", () -> dc.stopTask != null && new File(tmp, "root/big").isDirectory());
		dc.handleUrl("nav://stop");
		waitFor("the abort", () -> shown("Aborted by User"));
		assertEquals(0, dc.profile.headwords.length + dc.profile.keys.length);
		assertFalse(new File(tmp, "root/big").exists());
	}

	@Test
	void brokenArchiveIsReportedAndNothingIsInstalled() throws Exception {
		start();
		dc.importFile(data("broken.zip", "PK\u0003\u0004 not a zip"), null, false, false);
		waitFor("the failure", () -> shown("Indexing Failure: No dictionaries found in the archive."));
		assertArrayEquals(new String[] {"fora_temp"}, new File(tmp, "root").list((dir, name) -> new File(dir, name).isDirectory()));
		assertArrayEquals(new String[0], new File(tmp, "root/fora_temp").list());
	}

	@Test
	void exportedZipImportsAgain() throws Exception {
		start();
		importFile(data("tiny.xdxf", String.format(XDXF, "Tiny")), "Tiny");
		answer("Export Dictionary", "Tiny");
		dc.showOptionsMenu();
		File zip = new File(tmp, "home/tiny.zip");
		waitFor("the export", () -> shown("Export Success"));
		// Deleted permanently, with its own confirmation, then restored from the zip.
		dictionaryMenu("Tiny", "Delete Permanently");
		waitFor("the deletion", () -> dc.profile.headwords.length == 0 && dc.profile.keys.length == 0 && !new File(tmp, "root/tiny").exists());
		assertTrue(shown("'Tiny'\nAre you sure you want to delete?"));
		importFile(zip, "Tiny");
		assertEquals("<ar><k>appel</k> apple</ar>", FormatImportTest.article(new File(tmp, "root/tiny"), "appel"));
	}

	@Test
	void profilesKeepTheirOwnDictionaries() throws Exception {
		start();
		importFile(data("a.xdxf", String.format(XDXF, "Alpha")), "Alpha");
		importFile(data("b.xdxf", String.format(XDXF, "Beta")), "Beta");
		answer("New Profile", "Second");
		dc.showOptionsMenu();
		waitFor("the new profile", () -> Arrays.asList(dc.profile.labels).contains("Second") && dc.profile.headwords.length == 0);
		answer("Rename Profile", "Other");
		dc.showOptionsMenu();
		waitFor("the renaming", () -> Arrays.asList(dc.profile.labels).equals(Arrays.asList("Default", "Other")));
		answer("Add to Profile", "Beta");
		dc.showOptionsMenu();
		waitFor("the addition", () -> names().equals(Arrays.asList("Beta")));
		restart();
		assertEquals(Arrays.asList("Beta"), names());
		answer("Switch Profile", "Default");
		dc.showOptionsMenu();
		waitFor("the switch", () -> names().equals(Arrays.asList("Alpha", "Beta")));
		answer("Switch Profile", "Other", "Delete Profile");
		dc.showOptionsMenu();
		waitFor("the switch back", () -> names().equals(Arrays.asList("Beta")));
		dc.showOptionsMenu();
		waitFor("the deletion", () -> Arrays.asList(dc.profile.labels).equals(Arrays.asList("Default")) && names().size() == 2);
	}

	@Test
	void sortStatisticsSizeCachesAndDetect() throws Exception {
		start();
		importFile(data("b.xdxf", String.format(XDXF, "Beta")), "Beta");
		importFile(data("a.xdxf", String.format(XDXF, "Alpha")), "Alpha");
		answer("Sort Dictionaries", "By Name");
		dc.showOptionsMenu();
		waitFor("the sorting", () -> names().equals(Arrays.asList("Alpha", "Beta")));
		answer("Statistics");
		dc.showOptionsMenu();
		waitFor("the statistics", () -> shown("Enabled: 2 of 2 dictionaries, 4 of 4 articles"));
		answer("Show Size");
		dc.showOptionsMenu();
		waitFor("the size", () -> shown("Size: Dictionaries use"));
		answer("Clear Caches");
		dc.showOptionsMenu();
		waitFor("the cache clearing", () -> shown("file(s) cleared"));
		// A dictionary folder copied into the storage is found and offered for the profile.
		File copy = new File(tmp, "root/copy");
		copy.mkdirs();
		for (File f : new File(tmp, "root/a").listFiles()) java.nio.file.Files.copy(f.toPath(), new File(copy, f.getName()).toPath());
		LocalDictionary other = new LocalDictionary("Gamma", "", java.util.Locale.ENGLISH, java.util.Locale.ENGLISH, "Plain", 2);
		FileUtils.saveDictionary(other.toProperties(), new File(copy, "fdblite.properties"), "UTF-8");
		answer("Detect Dictionary");
		dc.showOptionsMenu();
		waitFor("the detection", () -> Arrays.asList(dc.profile.keys).contains("Gamma"));
	}

	@Test
	void deleteFileThroughTheBrowser() throws Exception {
		start();
		File doomed = data("old.txt", "x");
		new File(tmp, "home/data/sub").mkdirs();
		// Into a folder, one level up again, then the file.
		answer("Delete File", "data", "sub", "One Level Up...", "old.txt");
		dc.showOptionsMenu();
		waitFor("the deletion", () -> !doomed.exists());
		assertTrue(shown("Delete old.txt? -> yes"));
	}

	@Test
	void splitPartsImport() throws Exception {
		start();
		new File(tmp, "home/data/sd").mkdirs();
		byte[] idx = { 'a', 0, 0, 0, 0, 0, 0, 0, 0, 5, 'b', 0, 0, 0, 0, 5, 0, 0, 0, 5 };
		java.nio.file.Files.write(new File(tmp, "home/data/sd/fruit.idx").toPath(), idx);
		data("sd/fruit.dict", "applebanan");
		data("sd/fruit.ifo", "StarDict's dict ifo file\nversion=2.4.2\nwordcount=2\nidxfilesize=20\nbookname=Fruit\nsametypesequence=m\n");
		answer("Split File", "StarDict", "data", "sd", "fruit.idx", "1");
		dc.showOptionsMenu();
		waitFor("the StarDict split", () -> shown("Splitting was successful"));
		data("dump.xml", "<mediawiki><siteinfo>x</siteinfo>\n<page><title>A</title><text>alpha</text></page>\n</mediawiki>\n");
		answer("Split File", "Wikipedia Dump", "data", "dump.xml", "1");
		dc.showOptionsMenu();
		waitFor("the wiki split", () -> shown("Splitting the XML file was successful"));
		answer("=", "=", "English", "English", "UTF-8");
		importFile(new File(tmp, "home/data/sd-splitted/sd-p1/fruit.idx"), "Fruit-1");
		answer("Part", "=", "English", "English", "UTF-8");
		importFile(new File(tmp, "home/data/dump/dump-p1.xml"), "Part");
	}

	@Test
	void dictionaryMenuTogglesInformsMovesAndRemoves() throws Exception {
		start();
		importFile(data("a.xdxf", String.format(XDXF, "Alpha")), "Alpha");
		importFile(data("b.xdxf", String.format(XDXF, "Beta")), "Beta");
		dictionaryMenu("Beta", "Beta");
		waitFor("the toggle", () -> !dc.profile.flagsA[1]);
		dictionaryMenu("Beta", "Information");
		waitFor("the information", () -> shown("Name: Beta"));
		dictionaryMenu("Beta", "Move Up");
		waitFor("the move", () -> names().equals(Arrays.asList("Beta", "Alpha")));
		dictionaryMenu("Beta", "Remove from Profile");
		waitFor("the removal", () -> names().equals(Arrays.asList("Alpha")) && Arrays.asList(dc.profile.keys).contains("Beta"));
		restart();
		assertEquals(Arrays.asList("Alpha"), names());
	}

	@Test
	void compressAndDecompressKeepTheArticles() throws Exception {
		start();
		importFile(data("a.xdxf", String.format(XDXF, "Alpha")), "Alpha");
		File dir = new File(tmp, "root/a");
		dictionaryMenu("Alpha", "Compress");
		waitFor("the compression", () -> new File(dir, "dict.data.dz").isFile() && shown("Success: Old Size"));
		assertFalse(new File(dir, "dict.data").exists());
		host.shown.clear();
		dictionaryMenu("Alpha", "Decompress");
		waitFor("the decompression", () -> new File(dir, "dict.data").isFile() && shown("Success: Old Size"));
		assertEquals("<ar><k>peer</k> pear</ar>", FormatImportTest.article(dir, "peer"));
	}

	@Test
	void attachAndDetachResourceZip() throws Exception {
		start();
		importFile(data("a.xdxf", String.format(XDXF, "Alpha")), "Alpha");
		try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(tmp, "home/data/res.zip")))) {
			out.putNextEntry(new java.util.zip.ZipEntry("one.wav"));
			out.write(1);
		}
		File attached = new File(tmp, "root/a/res.zip.rndx");
		dictionaryMenu("Alpha", "Attach ZIP", "data", "res.zip");
		waitFor("the attachment", attached::isFile);
		dictionaryMenu("Alpha", "Detach ZIP", "res.zip");
		waitFor("the detachment", () -> !attached.exists() && !new File(tmp, "root/a/res.zip").exists());
	}

	@Test
	void editedPropertiesShowInTheList() throws Exception {
		start();
		importFile(data("a.xdxf", String.format(XDXF, "Alpha")), "Alpha");
		dictionaryMenu("Alpha", "Edit Properties", "Renamed", "=", "English", "Deutsch", "UTF-8");
		waitFor("the new name", () -> names().equals(Arrays.asList("Renamed")));
		assertEquals("de", FormatImportTest.info(new File(tmp, "root/a"), "targetLanguage"));
	}

	@Test
	void upgradeForFullTextSearch() throws Exception {
		start();
		importFile(data("a.xdxf", String.format(XDXF, "Alpha")), "Alpha");
		dictionaryMenu("Alpha", "Upgrade", "For full-text search");
		waitFor("the upgrade", () -> new File(tmp, "root/a/text.index").isFile() && shown("Upgrade Success"));
	}

	@Test
	void firstRunInstallsTheArchiveTheHostNames() throws Exception {
		File made = FormatImportTest.importFile(tmp, FormatImportTest.write(new File(tmp, "bundled.xdxf"), String.format(XDXF, "Bundled")), new EditOptions());
		File zip = new File(tmp, "bundled.zip");
		Archive.zipToFile(made, zip, made.getName(), new WriteProgressListener() {
			public void onStreamReady(java.io.OutputStream out) {
			}

			public boolean onProgress(long bytes) {
				return false;
			}

			public void onFinish() {
			}
		}, null);
		host = new Host();
		host.storedValue = zip.getAbsolutePath();
		dc = new DictionaryController(new File(tmp, "root").getAbsolutePath(), host);
		// Unpacked into the empty storage, it is offered for the profile.
		waitFor("the bundled dictionary", () -> dc.profile != null && Arrays.asList(dc.profile.keys).contains("Bundled"));
		assertTrue(new File(tmp, "root/bundled/dict.index").isFile());
	}
}
