package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The engine jobs as the controller calls them on DictionaryManager, on small dictionaries built
 * through DictBuilder.
 */
class DictionaryManagerTest {

    @TempDir
    File root;

    private DictionaryManager manager;

    /** The manager as the program subclasses it, with its settings kept in memory. */
    private DictionaryManager startManager() throws Exception {
        final HashMap<String, String> settings = new HashMap<String, String>();
        manager = new DictionaryManager(root.getAbsolutePath()) {
            public EditOptions requestIndex(File file, boolean flag, String t, String a, String s, String n, boolean p) {
                return null;
            }
            public String readSetting(String key, String value) {
                return settings.containsKey(key) ? settings.get(key) : value;
            }
            public void writeSetting(String key, String value) {
                settings.put(key, value);
            }
        };
        CountDownLatch started = new CountDownLatch(1);
        manager.rebuildIndex(null, started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        return manager;
    }

    @AfterEach
    void stop() {
        if (manager != null) manager.reset(null);
    }

    /** Writes dict.index/dict.data and fdblite.properties, returns the dictionary id. */
    private long buildDictionary(String name, String... entries) throws Exception {
        File dir = new File(root, name);
        dir.mkdirs();
        DictBuilder builder = new DictBuilder(dir.getAbsolutePath(), "fdblite.properties");
        assertTrue(builder.open());
        for (int i = 0; i < entries.length; i += 2) builder.add(entries[i], entries[i + 1]);
        builder.build(null);
        LocalDictionary info = new LocalDictionary(name, "test", Locale.ENGLISH, Locale.ENGLISH, "Plain", entries.length / 2);
        assertTrue(FileUtils.saveDictionary(info.toProperties(), new File(dir, "fdblite.properties"), "UTF-8"));
        return info.getId();
    }

    private static final String[] WORDS = {
        "apple", "a red fruit", "apply", "to put to use", "run", "to move fast on foot",
        "café", "a small coffee house", "red wine", "wine of red grapes", "red sea", "a sea",
        "red tape", "rules", "red line", "a limit", "red alert", "a warning",
    };

    /** Adds the dictionary to the current profile, enabled, and waits until that is done. */
    private void enable(long id) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        manager.selectDictionary(id, true, false, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private List<ArticleResult> lookup(LookupRequest request) throws Exception {
        final List<ArticleResult> results = new ArrayList<ArticleResult>();
        final CountDownLatch done = new CountDownLatch(1);
        manager.search(new ArticleSearchCallback() {
            public void postTask(long taskId, Runnable runnable) {}
            public void setProgress(int progressId, int visibility) {}
            public void onResult(ArticleResult entry) { results.add(entry); }
            public void setFlag(long dictId, boolean visible) { done.countDown(); }
        }, request);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return results;
    }

    private String upgradeMatching(long id) throws Exception {
        final String[] outcome = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        ProgressListener listener = new TaskMonitor() {
            public void postMessage(long taskId, String message) { outcome[0] = "ok"; done.countDown(); }
            public void postError(long taskId, String message) { outcome[0] = message; done.countDown(); }
        };
        manager.upgradeMatching(id, listener);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return outcome[0];
    }

    private String info(long id) throws Exception {
        final String[] text = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        manager.showInfo(id, status -> { text[0] = status; done.countDown(); });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return text[0];
    }

    @Test
    void lookupFindsTheStemOfAnInflectedWord() throws Exception {
        long id = buildDictionary("en", WORDS);
        startManager();
        enable(id);
        List<ArticleResult> results = lookup(new LookupRequest("Running"));
        assertEquals(1, results.size());
        assertEquals("run", results.get(0).word);
        assertTrue(results.get(0).html.contains("to move fast on foot"));
        assertEquals(0, lookup(new LookupRequest("xyzzy")).size());
    }

    private String[] patternSearch(PatternRequest request) throws Exception {
        final String[][] words = new String[1][];
        final CountDownLatch done = new CountDownLatch(1);
        manager.searchPattern(new PatternCallback() {
            public void onSchedule(long taskId, Runnable cancel, String dictionaryName) {}
            public void onProgress(int percent) {}
            public void onError(long taskId, String error) { words[0] = new String[] {error}; done.countDown(); }
            public void onResults(long taskId, String[] results) { words[0] = results; done.countDown(); }
        }, request);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        Arrays.sort(words[0]);
        return words[0];
    }

    @Test
    void wildcardAndRegularExpressionSearch() throws Exception {
        long id = buildDictionary("en", WORDS);
        startManager();
        assertArrayEquals(new String[] {"red sea"}, patternSearch(new PatternRequest("red ?e?", true, id)));
        assertArrayEquals(new String[] {"apple"}, patternSearch(new PatternRequest("a.+e", false, id)));
    }

    @Test
    void enhancedMatchingUpgradeFoldsDiacriticsAndCapsSuggestions() throws Exception {
        long id = buildDictionary("en", WORDS);
        startManager();
        enable(id);
        assertTrue(info(id).contains("Extended: No"));
        assertEquals(0, lookup(new LookupRequest("cafe")).size());

        assertEquals("ok", upgradeMatching(id));
        assertTrue(info(id).contains("Extended: Yes"));
        List<ArticleResult> results = lookup(new LookupRequest("cafe"));
        assertEquals(1, results.size());
        assertEquals("café", results.get(0).word);

        // Five headwords share the word "red"; the word-part pass stops at the limit.
        ArrayList suggestions = new ArrayList();
        new DictionaryIndex(new File(root, "en").getAbsolutePath()).addSuggestions(suggestions, "red", 16, 3);
        assertEquals(3, suggestions.size());
    }
}
