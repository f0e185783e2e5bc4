/*
 * Serves a directory of line-index files for four kinds of query: a random entry name, ranked
 * suggestions for a typed token, a single best match for a list of tokens, and multi-word
 * full-text search. The constructor builds the dict index without opening it. loadOptionalIndex
 * opens the ext and text indexes the first time a flag or search needs them, and they stay cached
 * in fields until close. When alwaysOpen is true, each public query opens the dict index through
 * prepare and closes every index afterwards through releaseIfTemporary. Ext and text records are
 * turned into text by passing their value to dictIndex.readLineAt.
 */
package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

// Dictionary source backed by the dict index, with an optional ext index
// (suggestions and fuzzy matching) and an optional text index (full-text search).

public class DictionaryIndex extends DictionaryBase {

    /**
     * Each triple is ordered as index file, plain data file, compressed data file, and
     * resolveFiles relies on this order.
     */
    public static final String[] dictFiles = {
        "dict.index", "dict.data", "dict.data.dz"
    };
    public static final String[] extFiles = {
        "ext.index", "ext.data", "ext.data.dz"
    };
    public static final String[] textFiles = {
        "text.index", "text.data", "text.data.dz"
    };

    /**
     * True outside index mode: isReady and isUsable then report true without opening anything, and
     * every query opens and closes the indexes around itself.
     */
    private boolean alwaysOpen;

    private LineDictionary dictIndex = null;
    /**
     * Null until loadOptionalIndex opens the ext index, and null again after close, so the next
     * query checks the files again.
     */
    private LineDictionary extIndex = null;
    private LineDictionary textIndex = null;

    public DictionaryIndex(String path) {
        this(path, false);
    }

    /**
     * indexMode false sets alwaysOpen; the dict LineDictionary is only constructed here, and
     * prepare or isReady opens it.
     */
    public DictionaryIndex(String path, boolean indexMode) {
        super(path);
        alwaysOpen = !indexMode;
        dictIndex = new LineDictionary(directory, dictFiles);
    }

    @Override
    public boolean isReady() {
        // In index mode this opens the dict index and keeps it open, and the result reports
        // whether opening succeeded.
        return alwaysOpen || dictIndex.open();
    }

    @Override
    public boolean isUsable() {
        return alwaysOpen || dictIndex.isOpen();
    }

    @Override
    public void close() {
        // The dict index is closed but kept, because prepare reopens it; the optional indexes are
        // dropped so loadOptionalIndex checks their files again.
        if (dictIndex.isOpen()) dictIndex.close();
        if (extIndex != null) { extIndex.close(); extIndex = null; }
        if (textIndex != null) { textIndex.close(); textIndex = null; }
    }

    /**
     * Must run before every private worker, because in non-index mode the previous query's
     * releaseIfTemporary closed the dict index.
     */
    private void prepare() {
        if (alwaysOpen) dictIndex.open();
    }

    /**
     * In index mode nothing is closed, so the indexes stay open until close is called directly.
     */
    private void releaseIfTemporary() {
        if (alwaysOpen) close();
    }

    @Override
    public String getName() {
        prepare();
        String result = getRawName();
        releaseIfTemporary();
        return result;
    }

    private String getRawName() {
        // The name is a random line of the dict index.
        return dictIndex.pickRandomEntry();
    }

    @Override
    public void addSuggestions(ArrayList results, String token, int flags, int limit) {
        prepare();
        collectSuggestions(results, token, flags, limit);
        releaseIfTemporary();
    }

    /**
     * Appends ranked SortableEntry items to results from three groups: dict suggestions for the
     * raw and normalized token, ext records reached through several query variants, and dict lines
     * holding every word of the token. An empty token or zero flags adds nothing. Any exception is
     * printed and swallowed, and items added before it remain.
     */
    private void collectSuggestions(ArrayList<SortableEntry> results, String token, int flags, int limit) {
        if (token == null || token.length() == 0) return;
        BitFlags opts = new BitFlags(flags);
        if (opts.isEmpty()) return;

        // The ext index is loaded only when a flag asks for it, and it may still be null
        // afterwards if its files are unusable.
        if (opts.hasAnyFlag()) loadOptionalIndex(false);

        try {
            String normToken = Normalizer.normalize(token);
            boolean normIsDifferent = !token.equals(normToken);
            // categories counts the groups that share limit, so each asks for limit / categories,
            // and it is raised to 1 so the division never fails. Example: flag1, a token whose
            // normalized form differs with flag4, and an ext index with extended flags give 3;
            // token "house" with limit 20 then raises limit to 30, and each group asks for 10.
            int categories = opts.hasFlag1() ? 1 : 0;
            if (normIsDifferent && opts.hasFlag4()) categories++;
            if (extIndex != null && opts.hasExtendedFlags()) categories++;
            if (categories == 0) categories++;
            // Integer arithmetic: a limit of 7 becomes 10, a limit of 1 stays 1.
            if (token.length() >= 4 && categories > 1) limit = limit * 3 / 2;

            if (opts.hasFlag1()) {
                // Raw-token dict suggestions get rank 0 and normalized-token ones get rank 1.
                SortableEntry.addAll(results, dictIndex.suggest(token, limit / categories), 0);
            }
            if (opts.hasFlag4() && normIsDifferent) {
                SortableEntry.addAll(results, dictIndex.suggest(normToken, limit / categories), 1);
            }

            if (extIndex != null) {
                String[] raw = opts.hasExtendedFlags()
                    ? extIndex.suggest(token, limit / categories) : null;
                String[] norm = (opts.hasFlag4() && normIsDifferent)
                    ? extIndex.suggest(normToken, limit / categories) : null;
                // noNonAlnum and noMark give separate query lists only when noNonAlnum is
                // non-empty, and noMark only when it differs from noNonAlnum.
                String noNonAlnum = TextUtils.removeNonAlnum(token);
                String noMark = Normalizer.normalize(noNonAlnum);
                String[] alpha = (opts.hasFlag8() && noNonAlnum.length() != 0)
                    ? extIndex.suggest(noNonAlnum, limit / categories) : null;
                String[] noMarkSugs = (opts.hasFlag8() && noNonAlnum.length() != 0
                    && !noNonAlnum.equals(noMark))
                    ? extIndex.suggest(noMark, limit / categories) : null;
                // alternateForms output is used directly as lookup keys rather than passed through
                // suggest; index 1 may be null and is then skipped.
                String[] split = opts.hasFlag32() ? AlternateForms.alternateForms(token) : null;
                String[] s1 = (split != null && split[0].length() != 0)
                    ? new String[] {split[0]} : null;
                String[] s2 = (split != null && split[1] != null && split[1].length() != 0)
                    ? new String[] {split[1]} : null;

                // A list's position here becomes src: src 0 ranks kind-5 records as 4 instead of
                // 5, and from src 4 on (the alternate forms) kind-7 records must be within edit
                // distance 20 instead of 50.
                String[][] extSources = { raw, norm, alpha, noMarkSugs, s1, s2 };
                int maxEdit = 50;

                boolean allowACM = opts.hasFlag2();
                boolean allowF3 = opts.hasFlag4();
                boolean allowF4 = opts.hasFlag8();
                boolean allowF5 = opts.hasFlag16();
                boolean allowF6 = opts.hasFlag32();

                int count = 0;
                // count is the number of suggestions this pass has added, so every check below
                // stops the pass at limit.
                for (int src = 0; src < extSources.length && count < limit; src++) {
                    if (src >= 4) maxEdit = 20;
                    String[] sources = extSources[src];
                    if (sources == null || sources.length == 0) continue;
                    for (String query2 : sources) {
                        if (count >= limit) break;
                        // The block holds records of 6 units each, so a block of size 18 yields 3
                        // records at offsets 0, 6 and 12.
                        ChunkBuffer block = extIndex.lookup(query2, true);
                        if (block == null) continue;
                        int n = block.size() / 6;
                        for (int ei = 0; ei < n && count < limit; ei++) {
                            IndexRecord entry = new IndexRecord(block, ei * 6);
                            String line = dictIndex.readLineAt(entry.value);
                            int before = results.size();
                            // The record kind picks the flag that permits it and the rank it gets;
                            // kinds outside 1 to 7 are ignored.
                            switch (entry.kind) {
                            case 1:
                                if (allowACM)
                                    SortableEntry.addSorted(results, new SortableEntry(line, 6));
                                break;
                            case 2:
                                if (allowF3)
                                    SortableEntry.addSorted(results, new SortableEntry(line, 1));
                                break;
                            case 3:
                                if (allowF4)
                                    SortableEntry.addSorted(results, new SortableEntry(line, 2));
                                break;
                            case 4:
                                if (allowF4)
                                    SortableEntry.addSorted(results, new SortableEntry(line, 3));
                                break;
                            case 5:
                                if (allowF5)
                                    SortableEntry.addSorted(results, new SortableEntry(line, src == 0 ? 4 : 5));
                                break;
                            case 6:
                                if (allowF3 && allowF5)
                                    SortableEntry.addSorted(results, new SortableEntry(line, 5));
                                break;
                            case 7:
                                // Kind 7 also needs the edit distance between the dict line and
                                // the original token to be within maxEdit.
                                if (allowF6 && LanguageHelper.distance(line, token) <= maxEdit)
                                    SortableEntry.addSorted(results, new SortableEntry(line, 7));
                                break;
                            default:
                                break;
                            }
                            // Comparing sizes before and after means a record counts toward limit
                            // only when addSorted actually grew results.
                            if (results.size() != before) count++;
                        }
                    }
                }
            }

            // Dict lines containing every word of the token.
            if (extIndex != null && opts.hasFlag64()) {
                ArrayList<SortableEntry> matches = new ArrayList<SortableEntry>(32);
                IndexRecord[] eis = readEntries(token);
                for (int i = 0; i < eis.length; i++) {
                    IndexRecord entry = eis[i];
                    // limit caps the number of distinct lines collected here, checked before each
                    // read.
                    if (matches.size() >= limit) break;
                    String text = dictIndex.readLineAt(entry.value);
                    SortableEntry sugg = new SortableEntry(text, 4);
                    // Duplicate lines are skipped, relying on SortableEntry equality, so several
                    // entries for one line give a single suggestion.
                    if (!matches.contains(sugg)) matches.add(sugg);
                }
                SortableEntry.addAll(results, matches);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LabeledValues findMatch(String[] tokens, int flags) {
        prepare();
        LabeledValues result = findBestMatch(tokens, flags);
        releaseIfTemporary();
        return result;
    }

    /**
     * Tries match stages in order and returns the first hit. The first pass runs over every token:
     * direct dict lookup, dict lookup of the normalized form, then ext records of kind 1 or 2 for
     * the normalized form. Only after every token fails does the second pass run over every token:
     * dict lookups of stripped forms, ext records of kinds 1 to 4, then word-intersection lines.
     * Returns null when nothing matches or on any exception.
     */
    private LabeledValues findBestMatch(String[] tokens, int flags) {
        if (tokens == null || tokens.length == 0) return null;
        BitFlags opts = new BitFlags(flags);
        if (opts.isEmpty()) return null;

        try {
            for (int t = 0; t < tokens.length; t++) {
                String query2 = tokens[t];
                if (query2 == null || query2.length() == 0) continue;
                // flag1 gates the direct lookup, which is the only stage that can answer without
                // the ext index.
                String[] direct = opts.hasFlag1() ? dictIndex.lookupAll(query2) : null;
                if (direct != null && direct.length != 0) {
                    return new LabeledValues(query2, direct);
                }
                // The ext index is loaded only after the direct lookup misses, so a direct hit on
                // the first token never opens it.
                if (opts.hasAnyFlag()) loadOptionalIndex(false);
                if (extIndex == null) continue;
                if (opts.hasFlag4()) {
                    String normalized = Normalizer.normalize(query2);
                    if (!query2.equals(normalized)) {
                        String[] ndirect = dictIndex.lookupAll(normalized);
                        if (ndirect != null && ndirect.length != 0) {
                            return new LabeledValues(normalized, ndirect);
                        }
                    }
                    // The ext records are read for the normalized form even when it equals the
                    // token.
                    ArrayList<IndexRecord> nfkc = IndexRecord.readAll(extIndex.lookup(normalized, true));
                    for (int i = 0; i < nfkc.size(); i++) {
                        IndexRecord entry = nfkc.get(i);
                        // The first record of kind 1 or 2 wins; its dict line becomes the label,
                        // and the values come from a fresh lookupAll on that line.
                        if (entry.kind == 1 || entry.kind == 2) {
                            String line = dictIndex.readLineAt(entry.value);
                            return new LabeledValues(line, dictIndex.lookupAll(line));
                        }
                    }
                }
            }

            // Ensures loading even when the first pass skipped every token as null or empty.
            if (opts.hasAnyFlag()) loadOptionalIndex(false);
            if (extIndex == null) return null;

            for (int t = 0; t < tokens.length; t++) {
                String query2 = tokens[t];
                if (query2 == null || query2.length() == 0) continue;
                String noNonAlnum = TextUtils.removeNonAlnum(query2);
                String noMark = Normalizer.normalize(noNonAlnum);

                if (opts.hasFlag8() && noNonAlnum.length() != 0) {
                    // cand0 is tried only when stripping changed the token, and cand1 only when
                    // normalization then changed the stripped form as well.
                    String cand0 = !String.valueOf(query2).equals(noNonAlnum) ? noNonAlnum : null;
                    String cand1 = (!String.valueOf(query2).equals(noNonAlnum)
                                    && !String.valueOf(noNonAlnum).equals(noMark)) ? noMark : null;
                    String[] candidates = new String[] { cand0, cand1 };
                    for (int ci = 0; ci < candidates.length; ci++) {
                        String cand = candidates[ci];
                        if (cand == null) continue;
                        String[] cd = dictIndex.lookupAll(cand);
                        if (cd != null && cd.length != 0) return new LabeledValues(cand, cd);
                    }
                }

                if (extIndex != null && opts.hasFlag8()
                        && noNonAlnum.length() != 0) {
                    // The stripped group is scanned before the normalized one, and within a group
                    // records keep lookup order, so the first record of kind 1 to 4 decides the
                    // match.
                    ArrayList<ArrayList<IndexRecord>> entries = new ArrayList<ArrayList<IndexRecord>>(2);
                    entries.add(IndexRecord.readAll(extIndex.lookup(noNonAlnum, true)));
                    if (!String.valueOf(noNonAlnum).equals(noMark)) {
                        entries.add(IndexRecord.readAll(extIndex.lookup(noMark, true)));
                    }
                    for (int gi = 0; gi < entries.size(); gi++) {
                        ArrayList<IndexRecord> group = entries.get(gi);
                        for (int k = 0; k < group.size(); k++) {
                            IndexRecord entry = group.get(k);
                            switch (entry.kind) {
                            case 1:
                            case 2:
                            case 3:
                            case 4: {
                                String line = dictIndex.readLineAt(entry.value);
                                return new LabeledValues(line, dictIndex.lookupAll(line));
                            }
                            default:
                            }
                        }
                    }
                }

                // Exact-match entries qualify only if their word count matches the query word count.
                if (extIndex != null && opts.hasFlag64()) {
                    // Only lines with the same word count as the query qualify, so a two-word
                    // query never matches a three-word line.
                    int wordCount = TextUtils.tokenize(query2).size();
                    IndexRecord[] eis = readEntries(query2);
                    ArrayList<IndexRecord> entries = new ArrayList<IndexRecord>(eis.length);
                    ArrayList<String> lines = new ArrayList<String>(eis.length);
                    for (int k = 0; k < eis.length; k++) {
                        IndexRecord entry = eis[k];
                        String line = dictIndex.readLineAt(entry.value);
                        if (TextUtils.tokenize(line).size() == wordCount) {
                            entries.add(entry);
                            lines.add(line);
                        }
                    }
                    if (entries.size() != 0) {
                        String best = lines.get(0);
                        // With one candidate the distance step is skipped.
                        if (entries.size() != 1) {
                            int[] distances = new int[entries.size()];
                            for (int d = 0; d < distances.length; d++) {
                                distances[d] = LanguageHelper.distance(query2, lines.get(d));
                            }
                            // The strict less-than keeps the earliest line on ties: distances 3,
                            // 1, 1 select the second line.
                            int bestDist = Integer.MAX_VALUE;
                            for (int d = 0; d < distances.length; d++) {
                                if (distances[d] < bestDist) {
                                    bestDist = distances[d];
                                    best = lines.get(d);
                                }
                            }
                        }
                        return new LabeledValues(best, dictIndex.lookupAll(best));
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param queries One item per cartesian-product candidate combination.
     * @param limit stop collecting documents of a query once more than this many are found.
     * @param tempFileName temporary file, deleted after use.
     * @return An array of SearchEntry objects sorted by text.
     */
    public SearchEntry[] search(ArrayList<String> words, boolean partialMatch,
            ArrayList<SearchQuery> queries, int limit,
            ProgressListener canceller, long matchLimit, File tempFileName) {
        prepare();
        SearchEntry[] result = searchInternal(words, partialMatch, queries,
            limit, canceller, matchLimit, tempFileName);
        releaseIfTemporary();
        return result;
    }

    /**
     * For each candidate query, finds a posting block for each word in the text index, collects up
     * to limit + 1 documents from the merged list, and groups each word's positions by document.
     * Each position is shifted by the word's index, and the shifted lists of all words are
     * intersected. A surviving offset marks where the words occur consecutively in order. Hits are
     * inserted into result kept sorted by word. Every tenth step polls the canceller.
     * SearchException, raised for a missing text index or empty words, ends the search without
     * printing, and whatever was collected is returned.
     */
    private SearchEntry[] searchInternal(ArrayList<String> words,
            boolean partialMatch, ArrayList<SearchQuery> queries, int limit,
            ProgressListener canceller, long matchLimit, File tempFileName) {
        loadOptionalIndex(true);

        RandomAccessFile tempFile = null;
        ArrayList<SearchEntry> result = new ArrayList<SearchEntry>(16);
        try {
            if (textIndex == null) {
                throw new SearchException("Not supported.");
            }

            int tokenCount = words.size();
            if (tokenCount == 0) throw new SearchException("Empty text.");
            int counter = 0;
            int queryCount = queries.size();

            // The label lets a cancel check inside any nested loop abandon all remaining queries
            // at once.
            search:
            for (int q = 0; q < queryCount && !canceller.isCancelled(); q++) {
                SearchQuery query2 = queries.get(q);
                String[] tokens = query2.words;

                ChunkBuffer[] blocks = new ChunkBuffer[tokenCount];
                String[] foundTokens = new String[tokenCount];
                int i = blocks.length;
                while (--i >= 0) {
                    blocks[i] = null;
                    foundTokens[i] = null;
                }

                i = 0;
                while (i < tokens.length) {
                    ChunkBuffer block = null;
                    String tok = tokens[i];
                    String matched = null;
                    // The raw word is tried first, and its normalized form only when the raw
                    // lookup misses and normalizing changes the word.
                    block = textIndex.lookup(tok, false);
                    if (block != null) matched = tok;
                    else {
                        tok = Normalizer.normalize(tok);
                        if (!tok.equals(tokens[i])
                                && (block = textIndex.lookup(tok, false)) != null) {
                            matched = tok;
                        }
                    }
                    if (block != null) {
                        blocks[i] = block;
                        foundTokens[i] = matched;
                    }
                    i++;
                }

                // A query is skipped when ChunkBuffer.allPresent rejects its blocks.
                if (!ChunkBuffer.allPresent(blocks)) continue;
                // The previous query's spill file is closed and deleted before this query spills,
                // so at most one temporary file exists at a time; the finally block removes the
                // last one.
                closeQuietly(tempFile, tempFileName);
                tempFile = ChunkBuffer.spill(blocks, matchLimit, tempFileName);
                ChunkBuffer fullList = IntKey.mergeSmallest(blocks, 6);
                if (IntKey.countPresent(fullList, 6) == 0) continue;

                // Records are 6 units long; records whose value is -1 are not collected.
                int posCount = fullList.size() / 6;
                HashMap<Integer, FtsIndexRecord> minimum = new HashMap<Integer, FtsIndexRecord>(posCount);
                i = 0; int j;
                while (i < posCount) {
                    // counter is shared by all loops of all queries, so cancellation is polled on
                    // every tenth step overall.
                    if (counter++ % 10 == 0 && canceller.isCancelled()) break search;
                    FtsIndexRecord posting = new FtsIndexRecord(fullList, i * 6);
                    if (posting.value != -1) {
                        minimum.put(posting.value, posting);
                    }
                    // Collection stops once the map holds limit + 1 documents.
                    if (minimum.size() > limit) break;
                    i++;
                }

                // For each word index, a map from document to that word's positions in it,
                // restricted to the documents in minimum.
                ArrayList<HashMap<Integer, PositionSet>> list =
                    new ArrayList<HashMap<Integer, PositionSet>>(blocks.length);
                j = 0;
                while (j < tokenCount) {
                    HashMap<Integer, PositionSet> local =
                        new HashMap<Integer, PositionSet>(minimum.size());
                    ChunkBuffer block = blocks[j];
                    int bn = block.size() / 6;
                    i = 0;
                    while (i < bn) {
                        if (counter++ % 10 == 0 && canceller.isCancelled()) break search;
                        FtsIndexRecord posting = new FtsIndexRecord(block, i * 6);
                        if (minimum.containsKey(posting.value)) {
                            PositionSet matches = local.get(posting.value);
                            if (matches != null) {
                                matches.positions.add(posting.subIndex);
                            } else {
                                matches = new PositionSet(posting.value);
                                matches.positions.add(posting.subIndex);
                                local.put(posting.value, matches);
                            }
                        }
                        i++;
                    }
                    list.add(j, local);
                    j++;
                }

                // relative holds each position minus the word's index. Example: "big red" at
                // positions 7 and 8 of a document gives 7 - 0 = 7 and 8 - 1 = 7, so both words
                // keep offset 7.
                j = 0;
                while (j < tokenCount) {
                    Collection<PositionSet> posRef = list.get(j).values();
                    for (PositionSet posInfo : posRef) {
                        if (counter++ % 10 == 0 && canceller.isCancelled()) break search;
                        int size = posInfo.positions.size();
                        ArrayList<Integer> relList = new ArrayList<Integer>(size);
                        for (i = 0; i < size; i++) {
                            relList.add(posInfo.positions.get(i) - j);
                        }
                        posInfo.relative = relList;
                    }
                    j++;
                }

                // Pairwise retainAll leaves each word's relative list holding only offsets common
                // to every word in that document.
                Set<Integer> docIds = minimum.keySet();
                for (Integer docId : docIds) {
                    for (j = 0; j < tokenCount; j++) {
                        for (i = 0; i < tokenCount; i++) {
                            if (counter++ % 10 == 0 && canceller.isCancelled()) break search;
                            if (j != i) {
                                PositionSet posA = list.get(j).get(docId);
                                PositionSet posB = list.get(i).get(docId);
                                posA.relative.retainAll(posB.relative);
                            }
                        }
                    }
                }

                // Documents are taken from the map of the word whose block IntKey.indexOfSmallest
                // picks.
                HashMap<Integer, PositionSet> bestRef =
                    list.get(IntKey.indexOfSmallest(blocks));
                Set<Integer> bestSet = bestRef.keySet();
                for (Integer docId : bestSet) {
                    if (counter++ % 10 == 0 && canceller.isCancelled()) break search;
                    PositionSet posInfo = bestRef.get(docId);
                    // With partialMatch, a document is skipped when its words share no consecutive
                    // offset.
                    if (partialMatch && posInfo.relative.size() == 0) continue;

                    // count is the smallest number of occurrences of any one word in the document.
                    int count = Integer.MAX_VALUE;
                    for (HashMap<Integer, PositionSet> localRef : list) {
                        count = Math.min(count, localRef.get(docId).positions.size());
                    }
                    SearchEntry hit = new SearchEntry(
                        dictIndex.readLineAt(docId),
                        foundTokens, q, count);

                    // result stays sorted by word through binary-search insertion; when the word
                    // is already present, its count grows only if the two hits differ in kind.
                    int hitPos = Collections.binarySearch(result, hit,
                        new TokenComparator(this));
                    if (hitPos < 0) {
                        result.add(-hitPos-1, hit);
                    } else {
                        SearchEntry prevHit = result.get(hitPos);
                        if (prevHit.kind != hit.kind) {
                            prevHit.count += hit.count;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (!(e instanceof SearchException)) {
                e.printStackTrace();
            }
        } finally {
            closeQuietly(tempFile, tempFileName);
        }

        SearchEntry[] merged = (result != null) ?
            result.toArray(new SearchEntry[result.size()]) : null;
        return merged;
    }

    // Ext index entries shared by every word of the phrase.
    private IndexRecord[] readEntries(String triple) throws IOException {
        // A word missing from the ext index both raw and normalized makes the whole result empty,
        // as does a phrase with no words.
        ArrayList<CharSequence> parts = TextUtils.tokenize(triple);
        if (parts.size() == 0) return new IndexRecord[0];
        ChunkBuffer[] blocks = new ChunkBuffer[parts.size()];
        int counter = 0;
        int i = 0;
        while (i < parts.size()) {
            String part = parts.get(i).toString();
            ChunkBuffer block = extIndex.lookup(part, false);
            if (block != null) blocks[counter++] = block;
            else {
                String normImpl = Normalizer.normalize(part);
                if (normImpl.equals(part)) return new IndexRecord[0];
                else {
                    block = extIndex.lookup(normImpl, false);
                    if (block == null) return new IndexRecord[0];
                    else blocks[counter++] = block;
                }
            }
            i++;
        }
        // Spilling uses no temporary file and an unlimited match count, and its return value is
        // not kept.
        ChunkBuffer.spill(blocks, Long.MAX_VALUE, null);
        ChunkBuffer union = IntKey.mergeSmallest(blocks, 6);
        int entryCount = union.size() / 6;
        HashSet<IndexRecord> results = new HashSet<IndexRecord>(entryCount);
        i = 0;
        while (i < entryCount) {
            IndexRecord entry = new IndexRecord(union, i * 6);
            // The HashSet removes duplicate records and does not keep their order.
            if (entry.value != -1) results.add(entry);
            i++;
        }
        return results.toArray(new IndexRecord[results.size()]);
    }

    /**
     * textInvolved picks the text index and otherwise the ext index. Each is loaded only while its
     * field is null. Unusable files or a failed open leave the field null, and the next call tries
     * again.
     */
    private void loadOptionalIndex(boolean textInvolved) {
        if (textInvolved) {
            if (textIndex == null) {
                if (isUsableIndex(directory.getAbsolutePath(), textFiles)) {
                    textIndex = new LineDictionary(directory, textFiles);
                }
                if (textIndex != null && !textIndex.open()) textIndex = null;
            }
        } else if (extIndex == null) {
            if (isUsableIndex(directory.getAbsolutePath(), extFiles)) {
                extIndex = new LineDictionary(directory, extFiles);
            }
            if (extIndex != null && !extIndex.open()) extIndex = null;
        }
    }

    public File getDictFile() {
        return new File(directory, "dict.index");
    }

    @Override
    protected File[] getAuxFiles() {
        return new File[]{new File(directory, "fdblite.properties"), new File(directory, "dict.index")};
    }

    /**
     * fileNames needs at least three entries, in the order index file, data file, compressed data
     * file.
     */
    public static File[] resolveFiles(String path, String[] fileNames) {
        File pFile = new File(path, fileNames[0]);
        File iFile = new File(path, fileNames[1]);
        File zFile = new File(path, fileNames[2]);
        File[] indexFiles = new File[] { pFile, iFile, zFile };
        return indexFiles;
    }

    public static boolean filesExist(String path, String[] fileNames) {
        File[] files = resolveFiles(path, fileNames);
        // The index file must exist along with either the plain or the compressed data file.
        return files[0].isFile() && (files[1].isFile() || files[2].isFile());
    }

    public static boolean isUsableIndex(String path, String[] fileNames) {
        File[] files = resolveFiles(path, fileNames);
        // Each file must also be non-empty: a non-empty index file, an empty data file and a
        // non-empty compressed file still count as usable.
        return filesExist(path, fileNames) && files[0].length() != 0
            && (files[1].isFile() && files[1].length() != 0
                || files[2].isFile() && files[2].length() != 0);
    }

    /**
     * Close and delete errors are ignored so cleanup never masks the search result.
     */
    private static void closeQuietly(RandomAccessFile tempFile, File tempFileName) {
        if (tempFile != null) {
            try {
                tempFile.close();
            } catch (Exception e) {}
        }
        if (tempFileName != null && tempFileName.isFile()) {
            try {
                ForaUtils.deleteFile(tempFileName);
            } catch (Exception e) {}
        }
    }

    /**
     * Builds the query list for search. With partialMatch or more than two tokens it returns one
     * query holding the tokens unchanged. Otherwise each token's candidates are the token itself
     * with weight 5, then the resolver's candidates, and every combination becomes a query.
     * Example: two tokens with 2 and 3 candidates give 6 queries, the first being the original
     * pair. Zero tokens give an empty list.
     */
    public static ArrayList<SearchQuery> buildCandidates(
            SearchContext context, ArrayList<String> tokenList,
            boolean partialMatch, String dictFileName) {
        ArrayList<SearchQuery> combinations = new ArrayList<SearchQuery>(8);
        int tokenCount = tokenList.size();

        if (partialMatch || tokenCount > 2) {
            String[] words = tokenList.toArray(new String[tokenList.size()]);
            combinations.add(new SearchQuery(words));
            return combinations;
        }

        ArrayList<Candidate>[] sources =
            (ArrayList<Candidate>[]) new ArrayList[tokenCount];
        for (int i = 0; i < sources.length; i++) {
            String thisToken = tokenList.get(i);
            ArrayList<Candidate> list = new ArrayList<Candidate>(8);
            list.add(new Candidate(thisToken, 5));
            list.addAll(Arrays.asList(CandidateResolver.create(dictFileName).lookup(context, thisToken)));
            sources[i] = list;
        }

        // Dynamically repeated token list for cartesian product.
        switch (tokenCount) {
        case 1:
            ArrayList<Candidate> w0Candidates = sources[0];
            for (Candidate sCandi1 : w0Candidates) {
                SearchQuery candidIt = new SearchQuery(
                    new String[]{sCandi1.word});
                combinations.add(candidIt);
            }
            break;
        case 2:
            w0Candidates = sources[0];
            ArrayList<Candidate> w1Candidates = sources[1];
            for (Candidate sCandi1 : w0Candidates) {
                for (Candidate sCandi2 : w1Candidates) {
                    SearchQuery candidIt = new SearchQuery(
                        new String[]{sCandi1.word, sCandi2.word});
                    combinations.add(candidIt);
                }
            }
            break;
        default:
            break;
        }
        return combinations;
    }
}
