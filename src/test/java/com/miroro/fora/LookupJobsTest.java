package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The reading and search jobs of the JavaFX window, driven through DictionaryController with the
 * commands the window and its page send. The host records what the window would show: page
 * scripts, the side list and dialogs; the dialogs are answered by the test.
 */
class LookupJobsTest {

    @TempDir
    File root;

    private final Host host = new Host();
    private DictionaryController controller;

    private static final String[] ENGLISH = {
        "apple", "a round fruit that holds water", "apply", "to put to use", "water", "a clear liquid; see {river}",
        "river", "a wide stream of water", "lake", "a body of water", "rain", "water falling from clouds",
        "sea", "salt water", "ice", "frozen water", "steam", "water as gas", "run", "to move fast",
    };

    /** Builds the dictionaries, starts the controller as the window does and enables them. */
    private long[] start(String[]... dictionaries) throws Exception {
        long[] ids = new long[dictionaries.length];
        for (int d = 0; d < dictionaries.length; d++) {
            File dir = new File(root, "d" + d);
            dir.mkdirs();
            DictBuilder builder = new DictBuilder(dir.getAbsolutePath(), "fdblite.properties");
            assertTrue(builder.open());
            for (int i = 0; i < dictionaries[d].length; i += 2) builder.add(dictionaries[d][i], dictionaries[d][i + 1]);
            builder.build(null);
            LocalDictionary info = new LocalDictionary("dict" + d, "test", Locale.ENGLISH, Locale.ENGLISH, "Plain", dictionaries[d].length / 2);
            assertTrue(FileUtils.saveDictionary(info.toProperties(), new File(dir, "fdblite.properties"), "UTF-8"));
            ids[d] = info.getId();
        }
        host.ui.submit(() -> controller = new DictionaryController(root.getAbsolutePath(), host)).get();
        waitFor(() -> host.pageLoaded);
        for (long id : ids) {
            CountDownLatch done = new CountDownLatch(1);
            controller.scheduler.selectDictionary(id, true, false, done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        // The page is drawn again once the dictionaries are in; the test starts when it is quiet.
        waitFor(() -> host.idle() && System.currentTimeMillis() - host.lastScript > 1000);
        assertFalse(DictionaryController.licensed);
        return ids;
    }

    @AfterEach
    void stop() {
        host.shutdown();
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    /** Runs a command of the window or the page on the UI thread and waits for it. */
    private void send(String command) throws Exception {
        if (command.startsWith("Input")) {
            onUi(() -> controller.showPageFor(command));
        } else {
            onUi(() -> assertTrue(controller.handleUrl(command)));
        }
        onUi(() -> {});
    }

    private void onUi(Runnable r) throws Exception {
        host.ui.submit(r).get();
    }

    /** A search: the looked-up headwords once the results are done. */
    private List<String> shownWords() throws Exception {
        waitFor(() -> host.idle() && !controller.results.isEmpty() && host.idle());
        List<String> words = new ArrayList<String>();
        for (ArticleResult r : controller.results) words.add(r.word);
        return words;
    }

    /** A press of a toolbar button (0 is Search); a long press comes a second after the last release. */
    private void press(int button, long holdMs) throws Exception {
        if (holdMs > 500) Thread.sleep(1100);
        onUi(() -> controller.showHistoryMenu(button, false));
        Thread.sleep(holdMs);
        onUi(() -> controller.showHistoryMenu(button, true));
    }

    @Test
    void suggestionsFollowTheTypedTextAfterThePause() throws Exception {
        start(ENGLISH);
        send("InputChangeap");
        waitFor(() -> host.page().contains("apply"));
        assertArrayEquals(new String[] {"apple", "apply"}, controller.highlightWords);
        send("InputChangexyzzy");
        Thread.sleep(1500);
        assertNull(controller.highlightWords);
    }

    @Test
    void lookupFromEnterButtonListAndLinkShowsArticlesOrNoResults() throws Exception {
        start(ENGLISH, new String[] {"water", "H2O"});
        send("InputSubmitwater");
        assertEquals(Arrays.asList("water", "water"), shownWords());
        assertTrue(host.page().contains("H2O") && host.page().contains("<hyperlink>river</hyperlink>"));
        send("lookup://river");
        assertEquals(Arrays.asList("river"), shownWords());
        send("nav://index,1");
        send("lookup://apply");
        assertEquals(Arrays.asList("apply"), shownWords());
        assertEquals(1, controller.occurrenceIndex);
        send("InputChangeapple");
        press(0, 20);
        Thread.sleep(700);
        assertEquals(Arrays.asList("apple"), shownWords());
        send("InputSubmitxyzzy");
        assertEquals(Arrays.asList("xyzzy"), shownWords());
        assertEquals("NA", controller.results.get(0).id);
        assertTrue(host.page().contains("No results for <b>xyzzy</b>"));
    }

    @Test
    void freeEditionShowsAtMostFiveResults() throws Exception {
        String[] apple = {"apple", "fruit"};
        start(ENGLISH, apple, apple, apple, apple, apple);
        send("InputSubmitapple");
        assertEquals(5, shownWords().size());
        // Word by word, when the whole text matches nowhere.
        send("InputSubmitwater river lake rain sea ice");
        assertEquals(Arrays.asList("water", "river", "lake", "rain", "sea"), shownWords());
    }

    @Test
    void popupLookupOfAClickedWord() throws Exception {
        start(ENGLISH);
        send("POPUP_LOOKUP42,rain");
        waitFor(() -> host.page().contains("water falling from clouds"));
        assertTrue(host.scripts().contains("POPUP_CONTENT(42,"));
        assertTrue(controller.results.isEmpty());
    }

    @Test
    void fullTextSearchWithExactMatchesNextOccurrenceAndClearHighlight() throws Exception {
        long[] ids = start(ENGLISH);
        CountDownLatch upgraded = new CountDownLatch(1);
        controller.scheduler.upgradeFullText(ids[0], new TaskMonitor() {
            public void postMessage(long taskId, String message) { upgraded.countDown(); }
        });
        assertTrue(upgraded.await(20, TimeUnit.SECONDS));
        send("InputChangewater");
        press(0, 20);
        Thread.sleep(100);
        press(0, 20);
        waitFor(() -> controller.occurrenceWords != null);
        assertTrue(Arrays.asList(controller.occurrenceWords).containsAll(Arrays.asList("apple", "ice", "lake", "rain", "river", "sea", "steam")));
        host.choose("More", "Exact Matches");
        waitFor(() -> controller.occurrencesVisible);
        send("lookup://" + controller.highlightWords[0]);
        shownWords();
        waitFor(() -> host.scripts().contains("FIND_ON_PAGE('" + controller.results.get(0).id + "',0,'water')"));
        host.choose("More", "Next Occurrence");
        waitFor(() -> host.scripts().trim().endsWith("NEXT_RESULT();"));
        host.choose("More", "Clear Highlight");
        waitFor(() -> controller.linkWords == null && host.scripts().trim().endsWith("CLEAR_HIGHLIGHT();"));
    }

    @Test
    void wildcardAndRegexSearchReportABrokenPattern() throws Exception {
        start(ENGLISH);
        send("InputChanger*");
        press(0, 1200);
        host.choose("Suggest Mode", "Wildcard");
        host.choose(null, "dict0");
        waitFor(() -> controller.highlightWords != null && controller.highlightWords.length == 3);
        assertEquals(Arrays.asList("rain", "river", "run"), sorted(controller.highlightWords));
        send("InputChanger[a");
        press(0, 1200);
        host.choose("Suggest Mode", "RegEx");
        host.choose(null, "dict0");
        waitFor(() -> host.scripts().contains("SHOW_TOAST('Invalid Pattern'"));
    }

    private static List<String> sorted(String[] words) {
        List<String> list = new ArrayList<String>(Arrays.asList(words));
        list.sort(null);
        return list;
    }

    @Test
    void fuzzySearchFindsAMisspeltWord() throws Exception {
        start(ENGLISH);
        send("InputChangerivr");
        press(1, 1200);
        host.choose(null, "dict0");
        waitFor(() -> controller.highlightWords != null && host.idle());
        assertEquals("river", controller.highlightWords[0]);
    }

    @Test
    void toolbarLongPressesDoWhatTheHelpSays() throws Exception {
        start(ENGLISH);
        send("InputSubmitrain");
        shownWords();
        press(2, 1200);
        host.choose("History", "#rain");
        press(3, 1200);
        waitFor(() -> host.scripts().contains("rain bookmarked"));
        // The Overview dialog takes the release of this long press; the next press acts all the same.
        Thread.sleep(1100);
        onUi(() -> controller.showHistoryMenu(4, false));
        host.choose("Overview", "rain (dict0)");
        Thread.sleep(600);
        press(5, 20);
        waitFor(() -> host.dialog != null && "More".equals(host.dialog.title));
    }

    @Test
    void sessionHistoryStepsBackAndForthAndClears() throws Exception {
        start(ENGLISH);
        for (String word : new String[] {"rain", "sea", "ice"}) {
            send("InputSubmit" + word);
            shownWords();
        }
        send("nav://previous");
        assertEquals(Arrays.asList("sea"), shownWords());
        send("InputSubmitlake");
        shownWords();
        assertArrayEquals(new String[] {"rain", "sea", "#lake", "ice"}, NamedEntry.markedNames(controller.history, controller.historyIndex));
        onUi(() -> {
            for (int i = 0; i < 120; i++) controller.history.add(new NamedEntry("w" + i, i));
            controller.historyIndex = controller.history.size() - 1;
            controller.trimHistory();
        });
        assertEquals(100, controller.history.size());
        assertEquals(99, controller.historyIndex);
        assertEquals("w20", ((NamedEntry) controller.history.get(0)).name);
        host.choose("More", "Clear History");
        waitFor(() -> controller.history.isEmpty() && controller.historyIndex == -1);
        send("nav://previous");
        waitFor(() -> host.scripts().contains("No more history"));
    }

    @Test
    void bookmarksAndAllHistoryPages() throws Exception {
        start(ENGLISH);
        onUi(() -> controller.pageSettings.persistentHistory = true);
        send("InputSubmitrain");
        shownWords();
        host.choose("More", "Add Bookmark");
        waitFor(() -> host.scripts().contains("rain bookmarked"));
        host.choose("More", "All History");
        waitFor(() -> host.page().contains("All History") && host.page().contains("'rain'"));
        host.reset();
        host.choose("More", "Bookmarks");
        waitFor(() -> host.page().contains("Bookmarks") && host.page().contains("1/1"));
        Matcher delete = Pattern.compile("nav://ph://delete,(\\d+)").matcher(host.page());
        assertTrue(delete.find());
        send("nav://ph://delete," + delete.group(1));
        waitFor(() -> host.scripts().contains("No more items"));
        host.reset();
        send("InputSubmitsea");
        shownWords();
        host.choose("More", "Add Bookmark");
        waitFor(() -> host.scripts().contains("sea bookmarked"));
        send("nav://ph://options");
        host.choose("Bookmarks", "Delete All");
        waitFor(() -> host.confirm != null);
        onUi(() -> host.confirm.onResult(true));
        waitFor(() -> controller.bookmarksFile().length() == 0);
    }

    @Test
    void findOnPageHighlightsInEachResult() throws Exception {
        start(ENGLISH, new String[] {"rain", "drops"});
        send("InputSubmitrain");
        shownWords();
        host.choose("More", "Find on Page");
        waitFor(() -> host.prompt != null);
        onUi(() -> host.prompt.onTextEntered("in"));
        String first = controller.results.get(0).id, second = controller.results.get(1).id;
        waitFor(() -> host.scripts().contains("FIND_ON_PAGE('" + first + "',0,'in')") && host.scripts().contains("FIND_ON_PAGE('" + second + "',1,'in')")
                && host.scripts().trim().endsWith("NEXT_RESULT();"));
        assertTrue(controller.bookmarksMode);
    }

    @Test
    void randomArticleOfAPickedDictionary() throws Exception {
        start(ENGLISH, new String[] {"moon", "the sky's light at night"});
        send("nav://random");
        host.choose("Random", "dict1");
        assertEquals(Arrays.asList("moon"), shownWords());
    }

    /** What the window would show, kept for the test. */
    static class Host implements WindowHost {
        final ExecutorService ui = Executors.newSingleThreadExecutor();
        final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        private final StringBuilder scripts = new StringBuilder();
        volatile boolean pageLoaded;
        volatile long lastScript;
        volatile Dialog dialog;
        volatile TextInputListener prompt;
        volatile BooleanCallback confirm;
        DictionaryController controller;

        static class Dialog {
            SelectionCallback callback;
            String title;
            String[] items;
        }

        synchronized String scripts() {
            return scripts.toString();
        }

        synchronized void reset() {
            scripts.setLength(0);
        }

        /** Stops the controller's worker and the window's threads. */
        void shutdown() {
            if (controller != null && controller.scheduler != null) controller.scheduler.reset(null);
            ui.shutdownNow();
            timer.shutdownNow();
        }

        /** The scripts with their Base64 HTML decoded. */
        String page() {
            String all = scripts();
            StringBuilder b = new StringBuilder(all);
            Matcher m = Pattern.compile("b64_to_utf8\\(\"([^\"]*)\"\\)|POPUP_CONTENT\\(-?\\d+,'([^']*)'\\)").matcher(all);
            while (m.find()) b.append(new String(Base64.getDecoder().decode(m.group(1) != null ? m.group(1) : m.group(2)), java.nio.charset.StandardCharsets.UTF_8));
            return b.toString();
        }

        boolean idle() {
            try {
                ui.submit(() -> {}).get();
            } catch (Exception e) {
                return false;
            }
            synchronized (controller.busyLock) {
                return controller.busyTasks.isEmpty();
            }
        }

        /** Picks an item of the dialog with that title (any title when null). */
        void choose(String title, String item) throws Exception {
            if ("More".equals(title)) {
                dialog = null;
                ui.submit(() -> controller.showMoreMenu()).get();
            }
            waitFor(() -> dialog != null && (title == null || title.equals(dialog.title)));
            Dialog d = dialog;
            dialog = null;
            int index = Arrays.asList(d.items).indexOf(item);
            assertTrue(index >= 0, item + " in " + Arrays.toString(d.items));
            ui.submit(() -> d.callback.onSelect(index)).get();
        }

        public int getMode() { return 3; }
        public int getLimit() { return 18; }
        public void setController(DictionaryController c) { controller = c; }
        public void runNow(Runnable task) { task.run(); }
        public void loadContent(String content, String html) {
            // The page sends nav://splash once it has loaded.
            if (content.contains("PAGE_CONTENT")) runDelayed(() -> { controller.handleUrl("nav://splash"); pageLoaded = true; }, 10);
        }
        public synchronized void executeScript(String js) {
            scripts.append(js).append('\n');
            lastScript = System.currentTimeMillis();
        }
        public void setInputText(String text) {}
        public void focusInput() {}
        public void onIdle() {}
        public void openUrl(String url) {}
        public boolean setLoading(boolean loading) { return true; }
        public void setResults(String[] results) {}
        public void setBusy(boolean b) {}
        public boolean canHandle(String url) { return false; }
        public String valueOr(String value, String defaultValue) { return defaultValue; }
        public void savePreference(String key, String value) {}
        public String getStoredValue() { return null; }
        public String getHomeDirectory() { return controller.rootPath; }
        public String getSelectedText() { return null; }
        public boolean isSupported() { return true; }
        public String loadStore() { return null; }
        public void saveStore(String key) {}
        public String getMemoryUsage() { return null; }
        public String getVersionInfo() { return null; }
        public void onMessage(String message) {}
        public void handleCommand(String command) {}
        public void showInputDialog(ActionCallback callback, String title, String text) {}
        public void showConfirm(BooleanCallback callback, String title, String text) { confirm = callback; }
        public void showListDialog(SelectionCallback callback, String title, String[] items, String hint, boolean searchable) {
            Dialog d = new Dialog();
            d.callback = callback;
            d.title = title;
            d.items = items;
            dialog = d;
        }
        public void showFormDialog(TextInputListener listener, String title, String header, String value, boolean multiLine) { prompt = listener; }
        public void runOnUiThread(Runnable block) {
            ui.execute(() -> {
                try {
                    block.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            });
        }
        public void runDelayed(Runnable task, long delay) { timer.schedule(() -> runOnUiThread(task), delay, TimeUnit.MILLISECONDS); }
        public String getClipboardText() { return ""; }
        public void openFile(File file) {}
        public void quit() {}
    }
}
