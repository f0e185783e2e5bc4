/*
 * Holds one lookup match (id, name, kind, a separator flag and its SearchEntry tokens) and static
 * helpers that turn a list of matches into word lists. collectDistinct merges tokens across
 * matches and returns their words, toWordGroups yields one WordListEntry per match with its
 * distinct part groups, and formatWordList joins each distinct part array into one output line
 * with optional counts.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 查询结果封装
 * 
 * 字典返回查询匹配结果
 */
public class EntryRecord {
    public final long id;
    public final String name;
    public final String kind;
    /**
     * Chooses the separator in formatWordList: ", " when the first record has it set, a space
     * otherwise.
     */
    public final boolean commaSeparated;
    public final SearchEntry[] tokens;
    
    public EntryRecord(long id, String name, String kind, boolean specialSymbol, SearchEntry[] tokens) {
        this.id = id;
        this.name = name;
        this.kind = kind;
        this.commaSeparated = specialSymbol;
        this.tokens = tokens;
    }

    /**
     * Merges the tokens of all records into a list kept in SearchEntry.BY_TOKEN order by
     * binary-search insertion; a repeat adds its count to the token already in the list, which is
     * the caller's own SearchEntry object, so those counts change. With distinct set, tokens whose
     * kind is not 0 are skipped. The merged tokens are then ordered with EntryOrderComparator and
     * their words returned.
     */
    public static String[] collectDistinct(ArrayList entries, boolean distinct) {
        ArrayList all = new ArrayList(entries.size()*32);
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            EntryRecord entry = (EntryRecord)iter.next();
            SearchEntry[] tokens = entry.tokens;
            for (int i = 0; i < tokens.length; i ++) {
                SearchEntry token = tokens[i];
                if (distinct && (token.kind != 0)) continue;
                // append entry
                int idx = Collections.binarySearch(all, token, SearchEntry.BY_TOKEN);
                if (idx >= 0) {
                    ((SearchEntry)all.get(idx)).count += token.count;
                } else {
                    all.add(-(idx+1), token);
                }
            }
        }
        // order words!
        Collections.sort(all, new EntryOrderComparator());
        // return array
        String[] words = new String[all.size()];
        for (int i=0; i < words.length; i++) {
            words[i] = ((SearchEntry)all.get(i)).word;
        }
        return words;
    }

    /**
     * Each group list comes from a HashSet, so its order does not follow token order.
     */
    public static ArrayList toWordGroups(ArrayList list) {
        ArrayList out = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i ++) {
            EntryRecord entry = (EntryRecord)list.get(i);
            // collect distinct word-groups
            SearchEntry[] items = entry.tokens;
            HashSet words = new HashSet(items.length);
            for (int k = 0; k < items.length; k ++) {
                words.add(items[k].parts);
            }
            ArrayList wordList = new ArrayList(words);
            // add group to results
            out.add(new WordListEntry(entry.id, entry.name, entry.commaSeparated, wordList));
        }
        return out;
    }
    
    public static String formatWords(ArrayList words, boolean showWordFrequency) {
    	return formatWordList(words, showWordFrequency, false);
    }
    
    /**
     * The separator is taken from the first record only, and an empty list yields an empty string.
     */
    public static String formatWordList(ArrayList words, boolean showWordFrequency, boolean wordRefCount) {
        // separator between single parts
    	String separator = ((words.size() == 0) || (!((EntryRecord)words.get(0)).commaSeparated)) ? " " : ", ";
        
    	ArrayList result = new ArrayList();
        int[] counters;
        int length = 0;
        // count items
        for (int i = 0; i < words.size(); i ++)
            length += ((EntryRecord)words.get(i)).tokens.length;
        // prepare counters
        counters = new int[length];
        for (int i = 0; i < counters.length; i ++)
            counters[i] = 0;
        // collect all items
        HashSet tmp = new HashSet(length);
        for (int i = 0; i < words.size(); i ++) {
            EntryRecord entry = (EntryRecord)words.get(i);
            SearchEntry[] tokens = entry.tokens;
            for (int k=0; k<tokens.length; k++)
                tmp.add(new RankedItem(tokens[k].word, tokens[k].parts, tokens[k].kind));
        }
        // convert to array
        ArrayList arr = new ArrayList(tmp);
        Collections.sort(arr, new RankComparator());
        
        // iterate and find distinct strings
        Iterator iter = arr.iterator();
        while (iter.hasNext()) {
        	RankedItem entry = (RankedItem)iter.next();
            // With wordRefCount set, only items of kind 0 are listed.
            if (wordRefCount && (entry.kind != 0)) continue;
            String[] parts = entry.parts;
            // join parts
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                buffer.append(parts[i]);
                if (i != parts.length - 1)
                    buffer.append(separator);
            }
            // filter unique entries or count entries
            String word = buffer.toString();
            // Linear search; a joined string already present raises its counter instead of adding
            // a line. Parts "New" and "York" with a space separator give "New York", and a second
            // item joining to it raises the count to 2.
            int itemIndex = result.indexOf(word);
            if (itemIndex != -1) {
                // count duplicate
                counters[itemIndex]++;
            } else {
                // append
                result.add(word);
                counters[result.size() - 1]++;
            }
        }
        
        // Lines are separated by newlines and, with showWordFrequency, each carries its count in
        // parentheses, as "New York (2)"; i and k advance together so counters line up with
        // result.
        if (result.size() != 0) {
            StringBuilder resultBuffer = new StringBuilder();
            for (int i = 0, k = 0; k < result.size(); k ++, i++) {
                String item = (String)result.get(k);
                // append item
                resultBuffer.append(item);
                if (showWordFrequency)
                    resultBuffer.append(" (").append(counters[i]).append(")");
                if (k != result.size() - 1)
                    resultBuffer.append("\n");
            }
            return resultBuffer.toString();
        } else {
            return "";
        }
    }
}
