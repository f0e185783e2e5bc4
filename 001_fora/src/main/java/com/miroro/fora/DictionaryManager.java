/*
 * Keeps the dictionaries found under a root directory and runs work on them through a shared queue
 * of QueuedTask objects. Most public methods only wrap a request in a task and append it to
 * taskQueue. Each task carries a random id and a type number: 1 for a rebuild, 2 for suggest, 3
 * for search, 4 for general work and 5 for plain runnables. cancelTasks, cancelSearch and reset
 * mark queued tasks cancelled, and nextPendingTask, removeTask and isTaskDone give the code that
 * runs tasks access to the queue. The package-level helpers edit the profile array, load and
 * unload dictionaries, build article HTML and scan word-list chunks for fuzzy or regex matches.
 * Profiles are read from settings on the first getProfiles call and written back by saveProfiles,
 * and the current profile's enabled ids decide which dictionaries getDictionaries keeps loaded.
 */
package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses supply readSetting, writeSetting and requestIndex. Every profile and dictionary read
 * below goes through getProfiles, currentProfile or getDictionaries, which can load settings or
 * load and unload dictionaries as a side effect.
 */
public abstract class DictionaryManager implements SearchContext {

    /**
     * Root directory that holds one subdirectory per dictionary. reloadDictionaries scans it, and
     * the cache directory and the cache trimmer also work under it.
     */
    String path;
    private File cacheDir;

    /**
     * Holds QueuedTask objects in the order they were added. Every access here is synchronized on
     * the vector itself, so it also serves as the lock for all queue operations.
     */
    private final Vector taskQueue = new Vector(8);
    private final Random random = ForaUtils.newRandom();

    /**
     * Null until the first getProfiles call loads it from settings. After that, addProfile,
     * removeProfile and moveProfile replace the whole array rather than editing it.
     */
    private DictionaryProfile[] profiles;
    /**
     * selectedIndex is a position within the current profile's dictIds that swapWithOffset moves,
     * with -1 meaning none, and selectProfile clears it. profileIndex indexes profiles and stays
     * -1 until getProfiles or selectProfile sets it.
     */
    private int selectedIndex = -1, profileIndex = -1;

    /**
     * Every dictionary found on disk, not only those in a profile. reloadDictionaries appends to
     * it, deleteDictionary removes from it, and findDictionary searches it.
     */
    Dictionary[] dictionaries = new Dictionary[0];
    /**
     * The enabled ids of the current profile as of the last getDictionaries call. That call
     * compares against these ids to decide which dictionaries to unload.
     */
    private long[] dictionaryIds = new long[0];
    /**
     * Ids of fuzzy and pattern searches, added under pendingLock before their tasks are queued.
     */
    ArrayList pendingIds = new ArrayList(4);
    /**
     * Its add and remove are guarded by listLock.
     */
    private ArrayList listeners = new ArrayList(4);

    /**
     * ResourceRequests that are waiting to be flushed, guarded by indexLock. Equal requests are
     * merged into one entry by addPending.
     */
    private final ArrayList candidateCaches = new ArrayList(4);
    /**
     * Maps each known dictionary id to its directory. updateFileMap rebuilds it and fileFor reads
     * it, both under fileMapLock.
     */
    private HashMap dictionaryPaths = new HashMap();

    public static final String[] EMPTY = new String[0];
    /**
     * lookupInDictionary stores its article here instead of returning it. Every early return
     * leaves the field unchanged, so it can still hold an earlier article.
     */
    ArticleResult currentResult = null;
    /**
     * Set by searchDictionary to whatever the dictionary's options search returns.
     */
    SearchEntry[] matchTokens = null;

    public boolean busy = false;

    boolean running = true;
    /**
     * These locks are package-visible so the task classes can share them. pendingLock guards
     * pendingIds and stateLock guards running.
     */
    final Object cacheLock = new Object(),
                 pendingLock = new Object(),
                 stateLock = new Object();
    private final Object listLock = new Object();
    private final Object indexLock = new Object();
    private final Object fileMapLock = new Object();
    /**
     * Static because lastTrimTimes is shared by every manager instance.
     */
    private static final Object trimLock = new Object();

    static final Object staticLock = new Object();

    /**
     * The cache directory is fora_temp under path. The worker thread is started from inside this
     * constructor, before any subclass constructor body runs.
     */
    public DictionaryManager(String path) {
        this.path = path;
        cacheDir = new File(path, "fora_temp");
        TaskWorker worker = new TaskWorker(this);
        ForaUtils.startThread(worker, "fora dictionary lookup server");
    }


    /**
     * Added directly as type 1. No cancelTasks call reaches this type; only reset or cancelSearch
     * with its id can cancel it.
     */
    public void rebuildIndex(Runnable primary, Runnable secondary) {
        addTask(new QueuedTask(nextRequestId(), 1, new RebuildIndexRunnable(this, primary, secondary), null));
    }

    /**
     * Counts tasks of every type, including ones marked cancelled that are still in the queue.
     */
    public boolean hasQueuedTasks() {
        boolean result;
        synchronized (taskQueue) {
            result = taskQueue.size() != 0;
        }
        return result;
    }

    public void log(String s) {
        DictionaryUtils.log(s);
    }

    public abstract EditOptions requestIndex(File file, boolean flag, String titl, String abst, String sour, String note, boolean preview);

    public void registerFile(File file) {
    }

    public abstract String readSetting(String key, String value);

    public abstract void writeSetting(String key, String value);

    /**
     * The settings are not saved here; a SaveSettingsTask is queued as general type 4 work.
     */
    public void applySettings(Settings settings) {
        enqueueTask(new SaveSettingsTask(this, settings));
    }

    /**
     * Parses the string stored under "Settings". An absent or empty value, or one that fails to
     * parse, gives a Settings built on an empty DictionaryFile, so a Settings object is always
     * returned. A parse exception is printed and not rethrown.
     */
    final Settings loadSettings() {
        DictionaryFile properties = null;
        String saved = readSetting("Settings", null);
        if (saved != null && saved.length() != 0) {
            try {
                properties = DictionaryUtils.stringToProperties(saved);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (properties == null) {
            properties = new DictionaryFile();
        }
        return new Settings(properties);
    }


    protected void onSettingsLoaded(Settings settings) {
    }


    /**
     * Queues a ThenRunTask that has no callback.
     */
    public void refreshList() {
        this.thenRun(null);
    }


    public void thenRun(Runnable runnable) {
        enqueueTask(new ThenRunTask(this, runnable));
    }

    /**
     * These wrappers only queue a type 4 task and return. The change and any callback happen
     * later, when that task runs, so callers must not expect the profile to have changed when the
     * call returns.
     */
    public void createProfile(String name, Runnable runnable) {
        enqueueTask(new SetNameTask(this, name, runnable));
    }

    public void deleteProfile(long dictionaryId, Runnable runnable) {
        enqueueTask(new RemoveTask(this, dictionaryId, runnable));
    }

    public void moveProfile(long dictionaryId, int flag, Runnable runnable) {
        enqueueTask(new SetFlagTask(this, dictionaryId, flag, runnable));
    }

    public void renameProfile(long dictionaryId, String name, Runnable runnable) {
        enqueueTask(new RemoveDictionaryRunnable(this, dictionaryId, name, runnable));
    }

    public void switchProfile(long listId, Runnable runnable) {
        enqueueTask(new SwitchProfileTask(this, listId, runnable));
    }

    public void setEnabled(long entryId, long flags, boolean b) {
        enqueueTask(new UpdateEntryTask(this, entryId, flags, b));
    }

    public void moveUp(long dictionaryId, long increment) {
        enqueueTask(new IncrementCountTask(this, dictionaryId, increment));
    }

    public void moveDown(long dictionaryId, long decrement) {
        enqueueTask(new DecrementCountTask(this, dictionaryId, decrement));
    }

    public void removeFromProfile(long listId, long index, boolean all, boolean buyingDictionary, Runnable runnable) {
        enqueueTask(new RemoveDictionaryTask(this, listId, index, all, buyingDictionary, runnable));
    }

    public void scheduleIndex(long dictionaryId, long flags, boolean b, boolean b2, Runnable runnable) {
        enqueueTask(new DeleteDictionaryTask(this, dictionaryId, flags, b, b2, runnable));
    }

    public void removeDictionary(long listId) {
        enqueueTask(new PurgeDictionaryTask(this, listId));
    }

    public void showInfo(long listId, StatusListener taskId) {
        enqueueTask(new CopyNameTask(this, listId, taskId));
    }

    public void sortEntries(long listId, Comparator comparator) {
        enqueueTask(new SortEntriesTask(this, listId, comparator));
    }

    public void notifyProfiles(SelectionListener listener) {
        enqueueTask(new NotifyProfileTask(this, listener));
    }

    public void detect(RefreshCallback refreshCallback) {
        enqueueTask(new CompletionTask(this, refreshCallback));
    }

    public void checkExists(String clientCallbackId, Runnable onComputed, Runnable onCancelled) {
        enqueueTask(new BranchTask(this, clientCallbackId, onComputed, onCancelled));
    }

    public void selectDictionary(long dictionaryId, boolean enabled, boolean all, Runnable runnable) {
        enqueueTask(new SetDictionaryFlagTask(this, dictionaryId, enabled, all, runnable));
    }


    /**
     * Logs the request message first. The type 2 task holds a second runnable, a ReportDoneTask
     * with the same id, and a later cancelTasks call with either argument marks the task
     * cancelled.
     */
    public void suggest(final TaskDispatcher taskDispatcher, final SuggestRequest request) {
        log(request.message);
        long requestId = nextRequestId();
        addTask(new QueuedTask(requestId, 2, new SuggestTask(this, requestId, taskDispatcher, request), new ReportDoneTask(this, requestId, taskDispatcher)));
    }

    /**
     * The query is trimmed before the task is built. As type 3, the task is cancelled only by
     * cancelTasks(true), cancelSearch or reset, and hasActiveIndexing counts it.
     */
    public void search(final ArticleSearchCallback resultHandler, final LookupRequest request) {
        log(request.message);
        String query = request.query.trim();
        long requestId = nextRequestId();
        addTask(new QueuedTask(requestId, 3, new SearchTask(this, requestId, resultHandler, request, query), new ReportStatusTask(this, requestId, resultHandler)));
    }

    void collectMatches(Dictionary dictionary, ArrayList results, String word, int groupStartSetting, int finalLimit) {
        dictionary.findMatches(results, word, groupStartSetting, finalLimit);
    }

    /**
     * Returns nothing; the finished article is stored in currentResult. The method returns early,
     * leaving currentResult as it was, when the dictionary is not loaded, when lookup gives null
     * or no values, or when the formatted text is blank.
     */
    void lookupInDictionary(Dictionary dictionary, String[] words, LookupRequest request, int cacheLimit, int[] signed) {
        if (!dictionary.isLoaded()) {
            return;
        }
        LabeledValues entry = dictionary.lookup(words, request.flags);
        if (entry == null)
            return;
        if (entry.values == null || entry.values.length == 0)
            return;
        // This random string becomes the id of the outer div and of the ArticleResult, so each
        // rendered article can be told apart on the page.
        String elementId = ForaUtils.randomString();
        String headword = entry.label;
        ArticleFormatter format = dictionary.getFormat();
        String result = format.format(headword, entry.values);
        if (result == null || result.trim().length() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // A popup article is hidden with display:none and wrapped in an extra result div. The
        // closing tags appended after the content depend on the same popup flag, so the two
        // branches must stay in step.
        if (request.popup) {
            builder.append("<div id=\"").append(elementId).append("\" dictId=\"").append(dictionary.getId()).append("\" style=\"display:none;\">");
            builder.append("<div class=\"result\">");
        } else {
            builder.append("<div id=\"").append(elementId).append("\" dictId=\"").append(dictionary.getId()).append("\">");
        }
        // This inner div is keyed by the dictionary id itself, while the outer div uses the random
        // element id.
        builder.append("<div id=\"").append(dictionary.getId()).append("\">");
        builder.append(DictionaryUtils.buildWarningHeader(format, headword));
        builder.append(result);
        // The gray footer shows the localized display name of the dictionary.
        builder.append("<div style=\"color:gray; text-align:right\">");
        builder.append(" ").append(Localizer.localize(dictionary.getDisplayName(false)));
        // Only for MediaWiki-formatted articles, a Wikipedia search link for the headword is added
        // in the source language of the dictionary. The cast below requires such a dictionary to
        // be a LocalDictionary; any other type throws ClassCastException. If UTF-8 encoding fails,
        // the raw headword is used.
        if (format instanceof MediaWikiFormatter) {
            String encoded = headword;
            try {
                encoded = URLEncoder.encode(headword, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LocalDictionary localDictionary = (LocalDictionary) dictionary;
            builder.append("<a style=\"text-decoration: none;\" href=\"http://"
                    + localDictionary.sourceLocale.getLanguage()
                    + ".m.wikipedia.org/wiki/Special:Search?search=" + encoded + "\"> \u2197 </a>");
        }
        // Closes the footer div and the div keyed by dictionary id. The popup branch then closes
        // the result div, and the final append closes the outer div.
        builder.append("</div></div>");
        if (request.popup) {
            builder.append("</div><br>");
        }
        builder.append("</div>");
        ArticleResult extended = new ArticleResult(headword, elementId, builder.toString(), dictionary.getId(), dictionary.getName());
        // Curly braces in the article mark hyperlinks
        StringBuilder linked = new StringBuilder();
        String html = extended.html;
        int length = html.length();
        // Every brace in the whole HTML, including the wrapper, becomes a hyperlink tag. For
        // example, a{b}c becomes a<hyperlink>b</hyperlink>c.
        for (int pos = 0; pos < length; pos++) {
            if (html.charAt(pos) == '{')
                linked.append("<hyperlink>");
            else if (html.charAt(pos) == '}')
                linked.append("</hyperlink>");
            else
                linked.append(html.charAt(pos));
        }
        extended.html = linked.toString();
        // Only popups get displayText, derived from the HTML after the braces have been replaced.
        if (request.popup) {
            extended.displayText = DictionaryController.toDisplayText(extended.html);
        }
        currentResult = extended;
    }


    public void upgradeMatching(long dictionaryId, ProgressListener listener) {
        enqueueTask(new OpenDictionaryTask(this, dictionaryId, listener));
    }

    public void upgradeFullText(long listId, ProgressListener listener) {
        enqueueTask(new DictionaryOpenTask(this, listId, listener));
    }


    /**
     * Static and not queued, so it runs outside this manager's task queue.
     */
    public static void startUpgrade(File file, ProgressListener listener) {
        UpgradeTasks.startUpgrade(file, listener);
    }


    /**
     * The random id is registered and the release task is posted to the client before the search
     * is queued, so the client holds the id before the search can start. The same id is the one
     * cancelSearch matches.
     */
    public void fullTextSearch(DictionaryView client, FullTextRequest request) {
        cancelTasks(true);
        long instanceId = random.nextLong();
        SearchRegistry.register(instanceId);
        client.postTask(instanceId, new ReleaseTaskTask(this, instanceId));
        // Added as type 3 with no second runnable, under the random instance id that has already
        // been registered.
        addTask(new QueuedTask(instanceId, 3, new FullTextSearchTask(this, instanceId, client, request), null));
    }

    /**
     * The result of the options search replaces matchTokens and is not returned.
     */
    void searchDictionary(Dictionary dictionary, ArrayList results, boolean b, ArrayList zipNames, int lockList, ProgressListener listener, long timeout, File buff) {
        matchTokens = dictionary.getOptions().search(results, b, zipNames, lockList, listener, timeout, buff);
    }


    public static void startFtsUpgrade(File file, ProgressListener listener) {
        UpgradeTasks.startFtsUpgrade(file, listener);
    }


    public void estimateMatchingUpgrade(DurationCallback durationCallback, long id) {
        enqueueTask(new DurationTask(this, id, durationCallback));
    }

    /**
     * Type 5 tasks have the lowest priority: nextPendingTask returns one only when every queued
     * task is type 5. Only reset or cancelSearch can cancel them.
     */
    public void enqueueRunnable(Runnable runnable) {
        addTask(new QueuedTask(nextRequestId(), 5, runnable, null));
    }

    public void apply(PairResultHandler op) {
        enqueueTask(new ApplyTask(this, op));
    }

    public void requestRandomArticle(TextListener client, long dictionaryId) {
        enqueueTask(new ValueCallbackTask(this, client, dictionaryId));
    }

    /**
     * Runs on its own thread at once rather than through the task queue, so cancelSearch and reset
     * do not reach it.
     */
    public void loadResource(FileSelectListener client, long cacheId, String[] fileNames, int fileIndex) {
        // The thread name includes the cache id. The task is built from the same listener, file
        // names and index the caller passed.
        ForaUtils.startThread(new ResourceCacheTask(this, client, cacheId, fileNames, fileIndex), "Resource Locator for dict: " + cacheId);
    }

    /**
     * Clears the map and refills it from the given array inside one fileMapLock hold. fileFor
     * takes the same lock, so it sees either the old map or the complete new one.
     */
    private void updateFileMap(Dictionary[] dictionaries) {
        synchronized (fileMapLock) {
            dictionaryPaths.clear();
            for (int j = 0; j < dictionaries.length; j++) {
                Dictionary dictionary = dictionaries[j];
                dictionaryPaths.put(dictionary.getId(), dictionary.getDirectory());
            }
        }
    }

    /**
     * Returns null for an id that was not among the dictionaries at the last updateFileMap call.
     */
    File fileFor(long index) {
        File ret;
        synchronized (fileMapLock) {
            ret = (File) dictionaryPaths.get(new Long(index));
        }
        return ret;
    }

    /**
     * ResourceRequest equality decides whether a request joins one already waiting. On a match, its
     * callbacks and indexes are appended to the existing entry and false is returned, so only the
     * first caller goes on to flush. callbacks and indexes are parallel lists.
     */
    boolean addPending(ResourceRequest cacheItem) {
        boolean isAdded;
        synchronized (indexLock) {
            // Uses ResourceRequest.equals to find a request that is already waiting.
            int existingIndex = candidateCaches.indexOf(cacheItem);
            if (existingIndex != -1) {
                ResourceRequest existingCacheItem = (ResourceRequest) candidateCaches.get(existingIndex);
                existingCacheItem.callbacks.addAll(cacheItem.callbacks);
                existingCacheItem.indexes.addAll(cacheItem.indexes);
                isAdded = false;
            } else {
                candidateCaches.add(cacheItem);
                isAdded = true;
            }
        }
        return isAdded;
    }

    /**
     * Removes the request, then starts one loadResource thread for each merged callback. Because
     * this runs under indexLock, an addPending for an equal request waits until the removal is
     * done and then becomes a new entry instead of joining one that is already being flushed.
     */
    void flushPending(ResourceRequest cacheItem) {
        synchronized (indexLock) {
            candidateCaches.remove(cacheItem);
            ArrayList callbacks = cacheItem.callbacks;
            int sizeOfCallbacks = callbacks.size();
            for (int i = 0; i < sizeOfCallbacks; i++) {
                FileSelectListener selectListener = (FileSelectListener) callbacks.get(i);
                // callbacks[i] is paired with indexes[i]; the two lists must keep the same length
                // and order.
                loadResource(selectListener, cacheItem.cacheId, cacheItem.fileNames, ((Integer) cacheItem.indexes.get(i)).intValue());
            }
        }
    }

    /**
     * Runs a ResCacheCleaner on its own thread over the root directory.
     */
    final void startCacheTrimmer() {
        ForaUtils.startThread(new ResCacheCleaner(this, new File(path)), "cache-trimmer");
    }

    /**
     * Trims at most once per MIN_TRIM_INTERVAL_MS for each directory. A directory with no recorded
     * time starts at 0 and is always trimmed on its first call. For example, after a trim at time
     * t, a call at t plus 9 minutes does nothing and one at t plus 11 minutes trims again.
     */
    static void trimIfDue(File cacheDir) {
        long lastTrimTime = 0;
        synchronized (trimLock) {
            Long longVal = (Long) lastTrimTimes.get(cacheDir);
            if (longVal != null) {
                lastTrimTime = longVal.longValue();
            }
        }
        if (System.currentTimeMillis() - lastTrimTime > MIN_TRIM_INTERVAL_MS) {
            // Passes MAX_CACHED_FILES to FileUtils.trimOldestFiles. The time is recorded only
            // after the trim returns.
            FileUtils.trimOldestFiles(cacheDir, MAX_CACHED_FILES);
            synchronized (trimLock) {
                lastTrimTimes.put(cacheDir, System.currentTimeMillis());
            }
        }
    }

    /**
     * Maps a cache directory File to the Long millisecond time of its last trim.
     */
    private static final HashMap lastTrimTimes = new HashMap(16);
    private static final int MAX_CACHED_FILES = 48;
    /**
     * Ten minutes, which is 600000 ms.
     */
    private static final long MIN_TRIM_INTERVAL_MS = 10 * 60 * 1000L;

    public void clearCache(CacheClearListener listener) {
        enqueueTask(new CacheClearTask(this, listener));
    }

    /**
     * Cancels queued suggest and search tasks before queuing the listing.
     */
    public void listDictionaries(PairResultListener onSelected) {
        cancelTasks(true);
        enqueueTask(new DictionaryListTask(this, onSelected));
    }


    /**
     * Cancels pending suggest and search tasks, then adds the new id to pendingIds before the scan
     * task is queued. The scan goes through enqueueTask and so is type 4, which cancelTasks does
     * not reach.
     */
    public void search(MessageSink client, FuzzyQuery request) {
        cancelTasks(true);
        long requestId = ForaUtils.newRandom().nextLong();
        synchronized (pendingLock) {
            pendingIds.add(Long.valueOf(requestId));
        }
        enqueueTask(new FuzzyDictionaryScanTask(this, request, client, requestId));
    }

    /**
     * Handles one chunk of a tab-separated word list. It takes and removes the first WordReader
     * from skipTableChunks, then reads bytes start through end inclusive, so buffer must hold end
     * minus start plus one bytes. Only the text before each tab is scored. Every line in the chunk
     * must contain a tab and end with a newline inside the bytes read, because the inner scans
     * stop only at those bytes.
     */
    final void processFuzzyChunk(MessageSink client, FuzzyQuery request, String firstWord, ArrayList results, ArrayList phraseResults,
                                 ArrayList prefixResults, ArrayList infixResults, ArrayList suffixResults, RandomAccessFile raf,
                                 byte[] buffer, ArrayList skipTableChunks, long[] lastOffset, long fileSize) throws IOException {
        WordReader chunk = (WordReader) skipTableChunks.get(0);
        skipTableChunks.remove(0);
        long startOffset = chunk.start;
        long endOffset = chunk.end;
        raf.seek(startOffset);
        int bytesRead = raf.read(buffer, 0, (int) (endOffset - startOffset + 1));
        // After a line is handled, bufferPos is set to its newline and the loop increment moves it
        // to the first byte of the next line. The loop ends before the last byte, which is the
        // final newline.
        for (int bufferPos = 0; bufferPos < bytesRead - 1; bufferPos++) {
            int tabPos = bufferPos;
            while (buffer[tabPos] != '\t')
                tabPos++;
            // Splitting on the tab byte before decoding is safe for UTF-8, because the byte 0x09
            // never occurs inside a multi-byte sequence.
            String lineText = new String(buffer, bufferPos, tabPos - bufferPos, "UTF-8");
            boolean isMultiWord = false;
            int scanPos = 0;
            while (scanPos < lineText.length()) {
                if (TextUtils.isSeparator(lineText.charAt(scanPos))) {
                    isMultiWord = true;
                    break;
                }
                scanPos++;
            }
            int editDistance;
            // A line that contains a separator is scored as the smallest distance between
            // firstWord and either the whole line or any single word in it. For example, big cat
            // is split into big at 0 to 3 and cat at 4 to 7.
            if (isMultiWord) {
                editDistance = LanguageHelper.distance(lineText, firstWord);
                int wordCount = lineText.length();
                int p = 0;
                while (p < wordCount) {
                    while (wordCount > p && TextUtils.isSeparator(lineText.charAt(p)))
                        p++;
                    // start = p++ always moves at least one character. With a trailing separator,
                    // such as cat followed by a space, the last pass gets start 4 and end 5 past
                    // length 4, and the bounds check skips it.
                    int start = p++;
                    while (wordCount > p && !TextUtils.isSeparator(lineText.charAt(p)))
                        p++;
                    int end = p;
                    if (0 <= start && end <= wordCount) {
                        int singleEdit = LanguageHelper.distance(lineText.subSequence(start, end), firstWord);
                        editDistance = Math.min(editDistance, singleEdit);
                    }
                }
            } else {
                editDistance = LanguageHelper.distance(lineText, firstWord);
            }
            // These flags classify where firstWord occurs when the lengths differ. For firstWord
            // cat: cats has lengthDiff 1 and matchIndex 0, so it is a prefix. scat has matchIndex
            // 1, equal to lengthDiff, so it is a suffix. scats has lengthDiff 2 and matchIndex 1,
            // so it is an infix. An equal-length match is none of the three.
            int lengthDiff = lineText.length() - firstWord.length();
            int absDiff = Math.abs(lengthDiff);
            int matchIndex = TextUtils.indexOfSequence(lineText, firstWord);
            boolean isPrefix = matchIndex != -1 && matchIndex == 0 && lengthDiff != 0;
            boolean isSuffix = matchIndex != -1 && matchIndex == lengthDiff && lengthDiff != 0;
            boolean isInfix = matchIndex != -1 && lengthDiff != 0 && !isPrefix && !isSuffix;
            // Each bucket adds its own offset to the score and passes its own power-of-two tag:
            // phrase gets distance plus 5 with tag 4, and a single word gets the plain distance
            // with tag 2. The offsets are 27, 25 and 23 for prefix, infix and suffix. For example,
            // cats as a prefix of cat scores 1 plus 27, which is 28.
            if (isMultiWord) {
                ResultMerger.addTopEntry(phraseResults, request.phrases, lineText, editDistance + 5, 4);
            } else {
                ResultMerger.addTopEntry(results, request.fuzzy, lineText, editDistance, 2);
            }
            if (isPrefix)
                ResultMerger.addTopEntry(prefixResults, request.prefixes, lineText, absDiff + 27, 8);
            if (isInfix)
                ResultMerger.addTopEntry(infixResults, request.infixes, lineText, absDiff + 25, 16);
            if (isSuffix)
                ResultMerger.addTopEntry(suffixResults, request.suffixes, lineText, absDiff + 23, 32);
            while (buffer[tabPos] != '\n')
                tabPos++;
            bufferPos = tabPos;
        }
        // lastOffset is a one-element array, so the running byte total lasts across calls.
        // Progress is computed in long arithmetic, and Math.max avoids division by zero. For
        // example, 250 bytes done of 1000 gives 25.
        lastOffset[0] += (endOffset - startOffset + 1);
        // The five lists are parameters, so everything they gathered in earlier chunks is merged,
        // sorted by score and sent again with each chunk.
        ArrayList allResults = new ArrayList(5);
        allResults.add(results);
        allResults.add(phraseResults);
        allResults.add(prefixResults);
        allResults.add(infixResults);
        allResults.add(suffixResults);
        ArrayList mergedResults = ResultMerger.merge(allResults);
        Collections.sort(mergedResults, ResultSorter.scoreComparator);
        String joinedResults = ResultMerger.join(mergedResults);
        int progress = (int) ((100L * lastOffset[0]) / (Math.max(1L, fileSize)));
        client.onMessage(progress, joinedResults);
    }

    /**
     * Works the same way as the fuzzy search: open searches are cancelled, and the id is in
     * pendingIds before the type 4 task is queued.
     */
    public void searchPattern(PatternCallback client, PatternRequest request) {
        cancelTasks(true);
        long requestId = ForaUtils.newRandom().nextLong();
        synchronized (pendingLock) {
            pendingIds.add(Long.valueOf(requestId));
        }
        enqueueTask(new PatternSearchTask(this, request, client, requestId));
    }

    /**
     * Reads one chunk like processFuzzyChunk, keeping only the text before each tab, and joins the
     * words with newlines before running the regex over the whole block. A match can therefore
     * span several words unless the pattern excludes newlines. Matches go into a HashSet with
     * score 0.
     */
    final void processPatternChunk(PatternCallback client, PatternRequest request, HashSet results, Pattern pattern,
                                   RandomAccessFile raf, byte[] buffer, ArrayList skipTableChunks, long[] lastOffset, long fileSize) throws IOException {
        WordReader chunk = (WordReader) skipTableChunks.get(0);
        skipTableChunks.remove(0);
        long startOffset = chunk.start;
        long endOffset = chunk.end;
        raf.seek(startOffset);
        int bytesRead = raf.read(buffer, 0, (int) (endOffset - startOffset + 1));
        StringBuilder decodedBuffer = new StringBuilder(bytesRead);
        for (int bufferPos = 0; bufferPos < bytesRead - 1; bufferPos++) {
            int tabPos = bufferPos;
            while (buffer[tabPos] != '\t')
                tabPos++;
            decodedBuffer.append(new String(buffer, bufferPos, tabPos - bufferPos, "UTF-8")).append('\n');
            while (buffer[tabPos] != '\n')
                tabPos++;
            bufferPos = tabPos;
        }
        Matcher matcher = pattern.matcher(decodedBuffer);
        while (matcher.find()) {
            results.add(new ResultSorter(matcher.group(), 0));
            // Reaching request.limit logs and throws a RuntimeException carrying
            // MESSAGE_TOO_MANY_RESULTS, which ends the scan. The throw happens before lastOffset
            // and progress are updated for this chunk.
            if (results.size() >= request.limit) {
                String message = MESSAGE_TOO_MANY_RESULTS;
                logInfo(MESSAGE_TOO_MANY_RESULTS);
                throw new RuntimeException(MESSAGE_TOO_MANY_RESULTS);
            }
        }
        lastOffset[0] += (endOffset - startOffset + 1);
        client.onProgress((int) ((100L * lastOffset[0]) / (Math.max(1L, fileSize))));
    }

    /**
     * Used both as the logged text and as the message of the exception thrown at the result limit.
     */
    static final String MESSAGE_TOO_MANY_RESULTS = "Too many results";

    public void editProperties(long listId, Runnable runnable) {
        enqueueTask(new PropsEditTask(this, listId, runnable));
    }


    /**
     * Only queues a SaveAndReloadTask; no queued task is cancelled by this call.
     */
    public void cancelAll() {
        enqueueTask(new SaveAndReloadTask(this));
    }

    /**
     * Hook that publishState calls with freshly built tables.
     */
    public void onTablesChanged(IndexTables tables) {
    }

    public void onStart() {
    }

    public void logInfo(String str) {
        System.out.println("DictMan Info: " + str);
    }

    /**
     * Errors of queued work; the window shows them, here they are logged.
     */
    public void reportError(String text) {
        log(text);
    }

    /**
     * Status messages of queued work; the window shows them, here they are logged.
     */
    public void showStatus(String text) {
        log(text);
    }

    public void setSearching(boolean searching) {
        busy = searching;
    }

    public boolean isSearching() {
        return busy;
    }

    /**
     * General tasks are type 4. cancelTasks never touches them; only reset and cancelSearch do.
     */
    void enqueueTask(Runnable runnable) {
        addTask(new QueuedTask(nextRequestId(), 4, runnable, null));
    }

    /**
     * Builds a new IndexTables from the current profile on each call and hands it to
     * onTablesChanged.
     */
    final void publishState() {
        onTablesChanged(buildState());
    }

    /**
     * Stores the changed profiles, then publishes the new state.
     */
    final void notifyChanged() {
        // Saves before publishing, so the stored profiles already match the published tables.
        saveProfiles();
        publishState();
    }

    /**
     * Fills three groups of parallel arrays. The first group has one entry per dictionary in the
     * current profile. keys and keyIds list the known dictionaries that are not in the profile,
     * and labels and labelIds list the profiles. count takes selectedIndex, labelCount takes
     * profileIndex, and timestamp takes the profile id. Every id in the profile must resolve
     * through findDictionary, or reading its name throws.
     */
    private IndexTables buildState() {
        IndexTables tables = new IndexTables();
        DictionaryProfile profile = currentProfile();
        int count = profile.dictIds.length;
        tables.headwords = new String[count];
        tables.headwordIds = new long[count];
        tables.flagsA = new boolean[count];
        tables.offsetsA = new int[count];
        tables.flagsB = new boolean[count];
        tables.flagsC = new boolean[count];
        tables.altHeadwords = new String[count];
        tables.altOffsets = new int[count];
        for (int i = 0; i < count; i++) {
            Dictionary dictionary = findDictionary(profile.dictIds[i]);
            tables.headwords[i] = dictionary.getName();
            tables.headwordIds[i] = dictionary.getId();
            tables.flagsA[i] = profile.enabled[i];
            tables.offsetsA[i] = -1;
            // offsetsA is 0 for dictionaries whose type name is "Local" and -1 for all others.
            if ("Local".equals(dictionary.getTypeName())) {
                tables.offsetsA[i] = 0;
            }
            // flagsB and flagsC can be true only for a LocalDictionary.
            tables.flagsB[i] = dictionary instanceof LocalDictionary && dictionary.isReadOnly();
            tables.flagsC[i] = dictionary instanceof LocalDictionary && dictionary.isPrimary();
            if (dictionary.isLocal() && (dictionary instanceof LocalDictionary)) {
                tables.altHeadwords[i] = ((LocalDictionary) dictionary).getLanguagePair();
            } else {
                tables.altHeadwords[i] = dictionary.getLanguage2();
            }
            // altOffsets holds each dictionary's article count.
            tables.altOffsets[i] = dictionary.getArticleCount();
        }
        tables.count = getSelectedIndex();
        // These are the known dictionary ids with the profile's ids removed.
        long[] available = DictionaryUtils.subtractIds(getDictionaryIds(), profile.dictIds);
        count = available.length;
        tables.keys = new String[count];
        tables.keyIds = new long[count];
        for (int i = 0; i < count; i++) {
            Dictionary dictionary = findDictionary(available[i]);
            tables.keys[i] = dictionary.getName();
            tables.keyIds[i] = available[i];
        }
        DictionaryProfile[] profiles = getProfiles();
        count = profiles.length;
        tables.labels = new String[count];
        tables.labelIds = new long[count];
        for (int i = 0; i < count; i++) {
            tables.labels[i] = profiles[i].name;
            tables.labelIds[i] = profiles[i].id;
        }
        tables.labelCount = getProfileIndex();
        tables.timestamp = profile.id;
        return tables;
    }

    /**
     * Selects the dictionary's position, swaps it with the entry at that position minus direction,
     * then saves and publishes. For example, direction 1 at position 3 swaps with position 2. An
     * id that is not in the profile does nothing and saves nothing.
     */
    void moveDictionaryById(long id, int direction) {
        DictionaryProfile profile = currentProfile();
        int foundIndex = -1;
        for (int i = 0; i < profile.dictIds.length; i++) {
            if (profile.dictIds[i] == id) {
                foundIndex = i;
                break;
            }
        }
        if (foundIndex != -1) {
            setSelectedIndex(foundIndex);
            swapWithOffset(direction);
            notifyChanged();
        }
    }


    /**
     * Starts the import on its own thread instead of the queue, so no cancel method reaches it.
     */
    public void importFile(File inputFile, boolean b, EditOptions options, ProgressListener listener, String path, File dir, boolean flag, boolean secondFlag) {
        ForaUtils.startThread(new ExtractAndImportTask(this, listener, b, inputFile, dir, path, options, flag), "indexer for: " + inputFile.getAbsolutePath());
    }

    /**
     * Returns false only when DictionaryCheck.typeOf gives 3 or 8.
     */
    public boolean confirmLoad(File file) {
        return !(DictionaryCheck.typeOf(file) == 3 || DictionaryCheck.typeOf(file) == 8);
    }


    /**
     * The local preview value is passed as requestIndex's flag argument, while the preview
     * argument is always false. Only abst is filled. For a file x.txt whose type name is T, it
     * reads T Dictionary, then Source: x.txt, then Created: and the current date, each on its own
     * line.
     */
    public EditOptions askOptions(File file) {
        boolean preview = DictionaryCheck.typeOf(file) == 6;
        String tit = DictionaryCheck.typeName(DictionaryCheck.typeOf(file)) + " Dictionary";
        String sour = tit + "\nSource: " + file.getName();
        String abst = sour + "\nCreated: " + TextUtils.formatDate(new Date(System.currentTimeMillis()));
        return requestIndex(file, preview, null, abst, null, null, false);
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public String getPath() {
        return path;
    }

    /**
     * Keeps the DictEntry instances among the current profile's enabled dictionaries. Because it
     * calls getDictionaries, it also loads and unloads dictionaries.
     */
    public DictEntry[] getEntries() {
        Dictionary[] dictionaries = getDictionaries();
        ArrayList hunspellDicts = new ArrayList(dictionaries.length);
        for (int i = 0; i < dictionaries.length; i++) {
            Dictionary dictionary = dictionaries[i];
            if (dictionary instanceof DictEntry) {
                hunspellDicts.add((DictEntry) dictionary);
            }
        }
        return (DictEntry[]) hunspellDicts.toArray(new DictEntry[hunspellDicts.size()]);
    }


    /**
     * Marks every queued task cancelled, whatever its type. The ResetTask is added after that
     * loop, so it is not cancelled itself.
     */
    public void reset(Runnable runnable) {
        synchronized (taskQueue) {
            for (int i = 0; i < taskQueue.size(); i++) {
                QueuedTask queuedTask = (QueuedTask) taskQueue.elementAt(i);
                queuedTask.cancel();
            }
        }
        enqueueTask(new ResetTask(this, runnable));
    }

    /**
     * getProfiles runs first and creates a Default profile if none exist. profileIndex must then
     * be a valid index into the array.
     */
    final DictionaryProfile currentProfile() {
        return (getProfiles())[profileIndex];
    }

    private int getSelectedIndex() {
        return selectedIndex;
    }

    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    final int getProfileIndex() {
        return profileIndex;
    }

    /**
     * An index outside the array is ignored. The chosen profile's id is written under "ProfileId",
     * which getProfiles reads back on the next load.
     */
    void selectProfile(int i) {
        if (!(0 <= i && i <= (getProfiles()).length - 1)) {
            return;
        }
        profileIndex = i;
        setSelectedIndex(-1);
        writeSetting("ProfileId", String.valueOf(currentProfile().id));
    }

    /**
     * Swaps dictIds and enabled together so the parallel arrays stay aligned, and the selection
     * follows the moved entry. For example, selectedIndex 2 with offset 1 swaps positions 1 and 2
     * and leaves selectedIndex at 1. A target outside the array does nothing. selectedIndex must
     * already be valid, which moveDictionaryById ensures.
     */
    private void swapWithOffset(int offset) {
        DictionaryProfile profile = currentProfile();
        int swapIndex = selectedIndex - offset;
        if (!(0 <= swapIndex && swapIndex < profile.dictIds.length)) {
            return;
        }
        long tempId = profile.dictIds[selectedIndex - offset];
        profile.dictIds[selectedIndex - offset] = profile.dictIds[selectedIndex];
        profile.dictIds[selectedIndex] = tempId;
        boolean tempFlag = profile.enabled[selectedIndex - offset];
        profile.enabled[selectedIndex - offset] = profile.enabled[selectedIndex];
        profile.enabled[selectedIndex] = tempFlag;
        selectedIndex -= offset;
    }

    /**
     * Changes only the current profile and saves nothing.
     */
    void addToProfile(long dictionaryId, boolean insertFirst) {
        DictionaryProfile profile = currentProfile();
        profile.addDictionary(dictionaryId, insertFirst);
    }

    /**
     * Changes the profiles in memory only; saving is left to the caller.
     */
    void removeDictionary(long dictionaryId, boolean removeFromAll) {
        if (removeFromAll) {
            DictionaryProfile[] profiles = getProfiles();
            for (int j = 0; j < profiles.length; j++) {
                DictionaryProfile p = profiles[j];
                p.removeDictionary(dictionaryId);
            }
        } else {
            currentProfile().removeDictionary(dictionaryId);
        }
    }

    /**
     * The new profile gets a random id and empty id and flag arrays. It is added at the end and
     * becomes the selected profile. this.profiles must already be non-null.
     */
    void addProfile(String name) {
        DictionaryProfile profile = new DictionaryProfile(nextRequestId(), name, new long[0], new boolean[0]);
        DictionaryProfile[] profiles = new DictionaryProfile[this.profiles.length + 1];
        System.arraycopy(this.profiles, 0, profiles, 0, this.profiles.length);
        profiles[profiles.length - 1] = profile;
        this.profiles = profiles;
        renumberProfiles();
        selectProfile(DictionaryProfile.indexOfId(getProfiles(), profile.id));
    }

    /**
     * Unknown ids are ignored. After removal, the profile before the removed one is selected,
     * clamped to 0. Removing index 2 of 4 selects index 1, and removing index 0 selects index 0.
     * Removing the only profile leaves an empty array, and the getProfiles call inside
     * selectProfile then creates a Default one.
     */
    void removeProfile(long profileId) {
        if (DictionaryProfile.indexOfId(getProfiles(), profileId) == -1) {
            return;
        }
        DictionaryProfile[] oldProfiles = getProfiles();
        int indexToRemove = -1;
        for (int i = 0; i < oldProfiles.length; i++) {
            if (oldProfiles[i].id == profileId) {
                indexToRemove = i;
                break;
            }
        }
        DictionaryProfile[] result = new DictionaryProfile[oldProfiles.length - 1];
        System.arraycopy(oldProfiles, 0, result, 0, indexToRemove);
        System.arraycopy(oldProfiles, indexToRemove + 1, result, indexToRemove, oldProfiles.length - indexToRemove - 1);
        this.profiles = result;
        renumberProfiles();
        selectProfile(Math.max(0, Math.min(indexToRemove - 1, getProfiles().length - 1)));
    }

    /**
     * The target position is clamped to the array, then the profile is removed and reinserted
     * there and selected. For example, with 4 profiles, moving index 1 by offset 5 puts it at
     * index 3.
     */
    void moveProfile(long profileId, int offset) {
        if (DictionaryProfile.indexOfId(getProfiles(), profileId) == -1) {
            return;
        }
        DictionaryProfile[] oldProfiles = getProfiles();
        int foundIndex = -1;
        for (int j = 0; j < oldProfiles.length; j++) {
            DictionaryProfile dictionaryProfile = oldProfiles[j];
            if (dictionaryProfile.id == profileId) {
                foundIndex = j;
                break;
            }
        }
        int moveIndex = Math.max(0, Math.min(foundIndex + offset, oldProfiles.length - 1));
        ArrayList profilesTmp = new ArrayList(oldProfiles.length);
        profilesTmp.addAll(Arrays.asList(oldProfiles));
        final DictionaryProfile p = (DictionaryProfile) profilesTmp.get(foundIndex);
        profilesTmp.remove(foundIndex);
        profilesTmp.add(moveIndex, p);
        profiles = (DictionaryProfile[]) profilesTmp.toArray(new DictionaryProfile[profilesTmp.size()]);
        renumberProfiles();
        selectProfile(Math.max(0, Math.min(moveIndex, getProfiles().length - 1)));
    }

    /**
     * The name is changed in place; nothing is saved here.
     */
    void renameProfile(long profileId, String name) {
        if (DictionaryProfile.indexOfId(getProfiles(), profileId) == -1) {
            return;
        }
        DictionaryProfile[] profiles = getProfiles();
        int profileIndex = -1;
        for (int i = 0; i < profiles.length; i++) {
            if (profiles[i].id == profileId) {
                profileIndex = i;
                break;
            }
        }
        (profiles[profileIndex]).name = name;
    }

    /**
     * createdOn is overwritten with the array position after every reorder, so it records order,
     * not time.
     */
    private void renumberProfiles() {
        for (int i = 0; i < profiles.length; i++)
            profiles[i].createdOn = i;
    }

    /**
     * Writes profileCount and then each profile under the prefix p_ followed by its index and a
     * dot. For example, three profiles give profileCount 3 and prefixes p_0., p_1. and p_2.
     */
    final void saveProfiles() {
        DictionaryProfile[] profiles = getProfiles();
        DictionaryFile bag = new DictionaryFile();
        bag.setProperty("profileCount", String.valueOf(profiles.length));
        for (int i = 0; i < profiles.length; i++)
            profiles[i].saveTo(bag, "p_" + i + ".");
        writeSetting("ProfilesData", DictionaryUtils.propertiesToString(bag));
    }

    /**
     * Handles three cases: an existing non-empty array is returned, an empty array gets a Default
     * profile, and a null array is loaded from the ProfilesData setting. A missing setting, or any
     * exception while loading, leaves an empty array. The recursive call then adds Default, so the
     * result always has at least one profile.
     */
    final DictionaryProfile[] getProfiles() {
        if (profiles != null) {
            if (profiles.length > 0) {
                return profiles;
            }
            addProfile("Default");
            return getProfiles();
        }
        String saved = readSetting("ProfilesData", null);
        DictionaryFile bag = saved != null ? DictionaryUtils.stringToProperties(saved) : null;
        if (bag != null) {
            try {
                DictionaryProfile[] newProfiles = new DictionaryProfile[Integer.parseInt(bag.get("profileCount", "0"))];
                for (int i = 0; i < newProfiles.length; i++) {
                    DictionaryProfile profile = new DictionaryProfile();
                    profile.loadFrom(bag, "p_" + i + ".");
                    newProfiles[i] = profile;
                }
                profiles = newProfiles;
                // Loaded profiles are sorted with TimestampComparator before the saved selection
                // is looked up.
                Arrays.sort(profiles, new TimestampComparator(this));
                long selectedId = -1;
                try {
                    selectedId = Long.parseLong(readSetting("ProfileId", "-1"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The saved ProfileId is looked up first. If it is missing, cannot be parsed, or
                // matches no profile, indexOfLargest picks the profile.
                int index = DictionaryProfile.indexOfId(getProfiles(), selectedId);
                if (index == -1) {
                    index = DictionaryProfile.indexOfLargest(getProfiles());
                }
                profileIndex = index;
            } catch (Exception ex) {
                DictionaryUtils.log(ex);
                profiles = new DictionaryProfile[0];
            }
        } else {
            profiles = new DictionaryProfile[0];
        }
        return getProfiles();
    }

    /**
     * Unloads the dictionaries that were enabled at the last call but are not now, records the
     * current ids, then calls load on every currently enabled dictionary, including ones already
     * loaded. For example, going from A and B to B and C unloads A and loads B and C. Ids that
     * findDictionary cannot resolve are filtered out by Dictionary.nonNull.
     */
    final Dictionary[] getDictionaries() {
        long[] currentIds = currentProfile().getEnabledIds();

        Dictionary[] expiredDicts = dictionariesFor(DictionaryUtils.subtractIds(dictionaryIds, currentIds), true);
        for (Dictionary dictionary : expiredDicts)
            dictionary.unload();
        dictionaryIds = currentIds;

        Dictionary[] newDicts = dictionariesFor(currentIds, true);
        for (Dictionary dictionary : newDicts)
            dictionary.load();
        return newDicts;
    }

    /**
     * Builds the lookup forms of a word as Candidates with priority 5, skipping any equal to one
     * already added. The order is the untrimmed word lowercased for each source language of the
     * LocalDictionaries, the trimmed word, the alphanumeric form if it differs, then for each
     * language the lowercased alphanumeric form and its resolver suggestions.
     */
    ArrayList candidateWords(Dictionary[] dictionaries, String word) {
        ArrayList suggestions = new ArrayList(8);
        ArrayList languageCodes = new ArrayList();

        for (int j = 0; j < dictionaries.length; j++) {
            Dictionary dictionary = dictionaries[j];
            if (dictionary instanceof LocalDictionary) {
                LocalDictionary localDict = (LocalDictionary) dictionary;
                String languageCode = localDict.sourceLocale.getLanguage();
                if (!languageCodes.contains(languageCode)) {
                    languageCodes.add(languageCode);
                }
            }
        }

        ArrayList languageCodeIter = languageCodes;
        for (int j = 0, count = languageCodeIter.size(); j < count; j++) {
            String languageCode = (String) languageCodeIter.get(j);
            Candidate suggestion = new Candidate(word.toLowerCase(new Locale(languageCode)), 5);
            if (!suggestions.contains(suggestion))
                suggestions.add(suggestion);
        }

        String trimmed = word.trim();
        Candidate rawSuggestion = new Candidate(trimmed, 5);
        if (!suggestions.contains(rawSuggestion))
            suggestions.add(rawSuggestion);

        String alphanumeric = StringUtils.trimToAlnum(trimmed);
        if (!trimmed.equals(alphanumeric)) {
            Candidate alnumSuggestion = new Candidate(alphanumeric, 5);
            if (!suggestions.contains(alnumSuggestion))
                suggestions.add(alnumSuggestion);
        }

        // An empty alphanumeric form skips both the per-language forms and the resolvers.
        if (alphanumeric.length() != 0) {
            ArrayList languageSuggestionIter = languageCodes;
            for (int j = 0, count = languageSuggestionIter.size(); j < count; j++) {
                String languageCode = (String) languageSuggestionIter.get(j);
                Candidate langSuggestion = new Candidate(alphanumeric.toLowerCase(new Locale(languageCode)), 5);
                if (!suggestions.contains(langSuggestion))
                    suggestions.add(langSuggestion);

                String suggestWord = langSuggestion.word;
                CandidateResolver engine = CandidateResolver.create(languageCode);
                Candidate[] engineSuggestions = engine.lookup(this, suggestWord);
                for (int k = 0; k < engineSuggestions.length; k++) {
                    Candidate suggestItem = engineSuggestions[k];
                    if (!suggestions.contains(suggestItem))
                        suggestions.add(suggestItem);
                }
            }
        }

        return suggestions;
    }

    /**
     * Lists only the group dictionaries among the current profile's enabled ones, as names and ids
     * in matching order.
     */
    void notifyPairResults(PairResultHandler onListed) {
        Dictionary[] dictionaries = getDictionaries();
        ArrayList groups = new ArrayList(dictionaries.length);
        for (int i = 0; i < dictionaries.length; i++) {
            Dictionary dictionary = dictionaries[i];
            if (dictionary.isGroup())
                groups.add(dictionary);
        }
        String[] names = new String[groups.size()];
        long[] ids = new long[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            Dictionary group = (Dictionary) groups.get(i);
            names[i] = group.getName();
            ids[i] = group.getId();
        }
        onListed.onPairResults(names, ids);
    }

    /**
     * Searches only the current enabled dictionaries, and returns the alternate name or null.
     */
    String getDictionaryName(long headwordId) {
        Dictionary[] dictionaries = getDictionaries();
        for (int j = 0; j < dictionaries.length; j++) {
            Dictionary dictionary = dictionaries[j];
            if (dictionary.getId() == headwordId) {
                return dictionary.getAlternateName();
            }
        }
        return null;
    }

    /**
     * The path must hold a loadable dictionary, or reading its id throws. A dictionary whose id is
     * already in the current profile has its directory deleted and gives false. Otherwise the
     * dictionaries are reloaded, it is added to the front of the profile, and true is returned.
     */
    boolean removeDictionaryPath(String path) {
        Dictionary dictionary = loadDictionaryAt(path);
        DictionaryProfile profile = currentProfile();
        if (profile.containsId(dictionary.getId())) {
            FileUtils.deleteRecursively(new File(path));
            return false;
        }
        if (reloadAfter(dictionary))
            addToProfile(dictionary.getId(), true);
        return true;
    }

    /**
     * The marker file decides the kind, and fdblite.properties is checked first. A LocalDictionary
     * that fails to load, or a directory with neither marker, gives null.
     */
    private Dictionary loadDictionaryAt(String path) {
        if (new File(path, "fdblite.properties").isFile()) {
            LocalDictionary ld = new LocalDictionary(new DictionaryIndex(path));
            if (ld.loadFromFile()) {
                return ld;
            }
            return null;
        }

        if (new File(path, "hunspell.properties").isFile()) {
            return new DictEntry(path);
        }
        return null;
    }

    /**
     * Reloads every dictionary and always returns true.
     */
    private boolean reloadAfter(Dictionary dictionary) {
        reloadDictionaries();
        return true;
    }

    /**
     * Reads the field once into a local, then searches linearly. Returns null for an unknown id.
     */
    final Dictionary findDictionary(long id) {
        Dictionary[] dicts = dictionaries;
        for (int i = 0; i < dicts.length; i++) {
            Dictionary dictionary = dicts[i];
            if (dictionary.getId() == id) {
                return dictionary;
            }
        }
        return null;
    }

    private Dictionary[] dictionariesFor(long[] ids, boolean filter) {
        Dictionary[] dicts = new Dictionary[ids.length];
        for (int i = 0; i < dicts.length; i++) {
            dicts[i] = findDictionary(ids[i]);
        }
        return filter ? Dictionary.nonNull(dicts) : dicts;
    }

    /**
     * Ids of every known dictionary, in array order.
     */
    private long[] getDictionaryIds() {
        long[] ids = new long[dictionaries.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = dictionaries[i].getId();
        }
        return ids;
    }

    /**
     * Creates the root directory if needed, then tries each subdirectory. A dictionary already in
     * the array, as judged by Dictionary.indexOf, is kept as is. Only new ones are appended, and
     * dictionaries whose directories are gone are not removed here. The file map is rebuilt at the
     * end.
     */
    final void reloadDictionaries() {
        File pathDir = new File(getPath());
        FileUtils.ensureDirectory(pathDir);

        ArrayList newDictionaries = new ArrayList();
        File[] files = pathDir.listFiles(FileUtils.DIRECTORY_FILTER);
        if (files != null && files.length > 0) {
            for (int j = 0; j < files.length; j++) {
                File file = files[j];
                File infoFile = new File(file, "fdblite.properties");
                File backupFile = DictionaryBase.backupOf(infoFile);
                // Restore the info file from its backup if it went missing
                if (!infoFile.isFile() && backupFile.isFile()) {
                    FileUtils.copyFile(backupFile, infoFile);
                }
                Dictionary dictionary = loadDictionaryAt(file.getAbsolutePath());
                if (dictionary != null) {
                    newDictionaries.add(dictionary);
                }
            }
        }

        Iterator infoIter = newDictionaries.iterator();
        while (infoIter.hasNext()) {
            Dictionary dictionary = (Dictionary) infoIter.next();
            int index = Dictionary.indexOf(dictionaries, dictionary);
            if (index == -1) {
                dictionaries = Dictionary.append(dictionaries, dictionary);
            }
        }

        updateFileMap(dictionaries);
    }

    /**
     * Each match is removed from the array before its delete call. The reload that follows adds
     * back any dictionary whose directory still holds a marker file.
     */
    final void deleteDictionary(long id) {
        long[] dictIds = getDictionaryIds();
        for (int j = 0; j < dictIds.length; j++) {
            long dictId = dictIds[j];
            Dictionary dictionary = findDictionary(dictId);
            if (dictionary != null && dictionary.getId() == id) {
                int index = Dictionary.indexOf(dictionaries, dictionary);
                dictionaries = Dictionary.removeAt(dictionaries, index);
                dictionary.delete();
            }
        }
        reloadDictionaries();
    }

    public void unload(long listId, Runnable runnable) {
        enqueueTask(new UnloadTask(this, listId, runnable));
    }

    public void requestPath(FileReadyListener client, long instanceId) {
        enqueueTask(new DictionaryPathTask(this, instanceId, client));
    }

    private long nextRequestId() {
        return random.nextLong();
    }

    /**
     * selectedDictCount counts every resolvable dictionary in the profile and selectedWordCount
     * their articles. enabledDictCount and enabledWordCount cover only the enabled ones.
     * allDictCount counts all known dictionaries and allWordCount sums their articles.
     * Any exception is logged and null is returned.
     */
    final DatabaseStats getProfileStats() {
        try {
            int selectedDictCount = 0;
            int enabledDictCount = 0;
            int selectedWordCount = 0;
            int enabledWordCount = 0;
            {
                int selectedCount = 0;
                int enabledCount = 0;
                int selectedWords = 0;
                int enabledWords = 0;
                DictionaryProfile profile = currentProfile();
                for (int i = 0, len = profile.dictIds.length; i < len; i++) {
                    Dictionary dictionary = findDictionary(profile.dictIds[i]);
                    if (dictionary == null)
                        continue;
                    selectedCount++;
                    int wordCount = dictionary.getArticleCount();
                    if (profile.enabled[i]) {
                        enabledCount++;
                        enabledWords += wordCount;
                    }
                    selectedWords += wordCount;
                }
                selectedDictCount = selectedCount;
                enabledDictCount = enabledCount;
                selectedWordCount = selectedWords;
                enabledWordCount = enabledWords;
            }
            int allDictCount = 0;
            int allWordCount = 0;
            {
                int count = 0;
                int articleCount = 0;
                long[] allIds = getDictionaryIds();
                for (int i = 0, len = allIds.length; i < len; i++) {
                    Dictionary dictionary = findDictionary(allIds[i]);
                    if (dictionary == null)
                        continue;
                    count++;
                    articleCount += dictionary.getArticleCount();
                }
                allDictCount = count;
                allWordCount = articleCount;
            }
            // This call loads and unloads dictionaries as a side effect.
            Dictionary[] dictionaries = getDictionaries();
            String[] names = new String[dictionaries.length];
            for (int k = 0; k < names.length; k++) {
                Dictionary dictionary = dictionaries[k];
                names[k] = dictionary.getName();
            }
            return new DatabaseStats(currentProfile().name, names, enabledDictCount, selectedDictCount, enabledWordCount,
                    selectedWordCount, allDictCount, allWordCount);
        } catch (Exception ex) {
            DictionaryUtils.log(ex);
        }
        return null;
    }

    /**
     * Extended reads No when isReadOnly is true, and Full-Text Search reads No when isPrimary is
     * true. The description follows after a blank line only when it is not null.
     */
    public static String describeDictionary(Dictionary dictionary) {
        StringBuilder sb = new StringBuilder();
        sb.append("Name: ").append(dictionary.getName()).append("\n");
        sb.append("Type: ").append(dictionary.getTypeName());
        sb.append("\n");
        if (dictionary instanceof LocalDictionary) {
            sb.append("Extended: ").append(dictionary.isReadOnly() ? "No" : "Yes").append("\n");
            sb.append("Full-Text Search: ").append(dictionary.isPrimary() ? "No" : "Yes").append("\n");
        }
        sb.append(DictionaryUtils.describeArticleCount(dictionary)).append("\n");
        String description = dictionary.getDescription();
        if (description != null)
            sb.append("\n\n").append(description);
        return sb.toString();
    }

    /**
     * Marks every queued task with that id cancelled, whatever its type. The tasks stay in the
     * queue until removeTask is called.
     */
    public void cancelSearch(long requestId) {
        synchronized (taskQueue) {
            for (int j = 0; j < taskQueue.size(); j++) {
                QueuedTask queuedTask = (QueuedTask) taskQueue.elementAt(j);
                if (queuedTask.getId() == requestId) {
                    queuedTask.cancel();
                }
            }
        }
    }

    final boolean isRunning() {
        boolean result;
        synchronized (stateLock) {
            result = running;
        }
        return result;
    }

    private void addTask(QueuedTask task) {
        synchronized (taskQueue) {
            taskQueue.add(task);
        }
    }

    /**
     * Returns the first task whose type is not 5, or the first task if all are type 5, or null if
     * the queue is empty. For example, a queue of type 5, then 4, then 5 gives the type 4 task.
     * Nothing is removed, and cancelled tasks are returned like any other.
     */
    final QueuedTask nextPendingTask() {
        synchronized (taskQueue) {
            for (int j = 0; j < taskQueue.size(); j++) {
                QueuedTask queuedTask = (QueuedTask) taskQueue.elementAt(j);
                if (queuedTask.getType() != 5) {
                    return queuedTask;
                }
            }
            if (taskQueue.size() != 0) {
                return (QueuedTask) taskQueue.get(0);
            }
            return null;
        }

    }

    /**
     * Removes by equals under the queue lock.
     */
    void removeTask(QueuedTask task) {
        synchronized (taskQueue) {
            taskQueue.remove(task);
        }
    }

    /**
     * Gives false both for a task that is not finished and for an id no longer in the queue.
     */
    final boolean isTaskDone(long requestId) {
        synchronized (taskQueue) {
            for (int j = 0; j < taskQueue.size(); j++) {
                QueuedTask task = (QueuedTask) taskQueue.elementAt(j);
                if (task.getId() == requestId) {
                    return task.isDone();
                }
            }
            return false;
        }
    }

    /**
     * Type 2 tasks are always cancelled and type 3 only when includeSearch is true. Types 1, 4 and
     * 5 are never touched.
     */
    public void cancelTasks(boolean includeSearch) {
        synchronized (taskQueue) {
            for (int j = 0; j < taskQueue.size(); j++) {
                QueuedTask task = (QueuedTask) taskQueue.elementAt(j);
                if (task.getType() == 2 ||
                        includeSearch && task.getType() == 3) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * True while any type 3 task is queued, whether or not it was cancelled. That covers searches
     * and full-text searches.
     */
    public boolean hasActiveIndexing() {
        synchronized (taskQueue) {
            for (int j = 0; j < taskQueue.size(); j++) {
                QueuedTask task = (QueuedTask) taskQueue.elementAt(j);
                if (task.getType() == 3) {
                    return true;
                }
            }
            return false;
        }
    }
}
