/*
 * A Dictionary whose metadata lives in public fields and whose lookups, loaded state and folder
 * all come from a DictionaryBase source. Metadata is read from a DictionaryFile with defaults for
 * missing keys, or from a backup when the main file cannot be used, and toProperties writes it
 * back out. Search methods return early when the source is not usable, and the formatter for
 * articles is created lazily from contentFormat.
 */
package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class LocalDictionary extends Dictionary {

    public String name;
    public String description;
    public int articleCount;
    /**
     * Stays null when the metadata-only constructor is used, so any method that reaches source
     * needs the other constructor.
     */
    private DictionaryBase source;
    public Locale sourceLocale, targetLocale;
    public String contentFormat;
    private ArticleFormatter formatHandler;
    public long createdTime;

    public LocalDictionary(DictionaryBase source) {
        this.source = source;
    }

    /**
     * The || makes the backup load only when the main file fails; a null DictionaryFile fails
     * inside loadProperties's try block and returns false, which falls through to the backup.
     */
    public boolean loadFromFile() {
        File file = source.getFile();
        File parent = file != null ? DictionaryBase.backupOf(file) : null;
        return loadProperties(FileUtils.loadDictionary(file)) || loadProperties(FileUtils.loadDictionary(parent));
    }

    public LocalDictionary(String name, String desc, Locale sourceLang, Locale targetLang, String format, int articleCount) {
        this.name = name;
        this.description = desc;
        this.sourceLocale = sourceLang;
        this.targetLocale = targetLang;
        this.contentFormat = format;
        this.articleCount = articleCount;
        createdTime = System.currentTimeMillis();
        // The id is taken from hashCode after all metadata fields are set, so two dictionaries
        // with the same type, name, description, locales and count get the same id; createdTime
        // plays no part in it.
        this.id = hashCode();
    }

    @Override
    public boolean load() {
        // Does not open anything itself; it only reports true when the source is already usable or
        // says it is ready.
        return isLoaded() || source.isReady();
    }

    @Override
    public String getTypeName() {
        return "Local";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName(boolean withLanguage) {
        return withLanguage ? name + " - " + getLanguagePair() : name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getArticleCount() {
        return articleCount;
    }

    @Override
    public void findMatches(ArrayList results, String query, int maxSize, int minSize) {
        // A null or empty query returns without touching results, and so does a dictionary that is
        // not loaded.
        if (!isLoaded() || query == null || query.length() == 0) {
            return;
        }
        source.addSuggestions(results, query, maxSize, minSize);
    }

    @Override
    public LabeledValues lookup(String[] words, int limit) {
        // Returns null instead of an empty result when the dictionary is not usable or no words
        // are given.
        if (!isLoaded() || words == null || words.length == 0) {
            return null;
        }
        return source.findMatch(words, limit);
    }

    @Override
    public ArticleFormatter getFormat() {
        // The formatter is built on first use and cached, so a later change to contentFormat has
        // no effect on it.
        if (formatHandler == null) {
            formatHandler = ArticleFormatter.forName(contentFormat);
        }
        return formatHandler;
    }

    @Override
    public boolean isLoaded() {
        return source.isUsable();
    }

    @Override
    public String getLanguage2() {
        return getLanguagePair();
    }

    @Override
    public void unload() {
        if (!isLoaded())
            return;
        source.close();
    }

    /**
     * The header uses the label that was matched, not the word passed in. lookup returns null when
     * the dictionary is not loaded, and match.label then throws.
     */
    public static String buildArticleHtml(LocalDictionary dict, String word) {
        LabeledValues match = dict.lookup(new String[]{word}, 1);
        String key = match.label;
        ArticleFormatter format = dict.getFormat();
        String header = DictionaryUtils.buildWarningHeader(format, key);
        String body = format.format(key, match.values);
        return header + body;
    }

    /**
     * Stores only the language codes of the two locales, so both locales must be non-null.
     */
    public DictionaryFile toProperties() {
        DictionaryFile props = new DictionaryFile();
        props.put("id", String.valueOf(id));
        props.put("name", name);
        props.put("description", description);
        props.put("sourceLanguage", sourceLocale.getLanguage());
        props.put("targetLanguage", targetLocale.getLanguage());
        props.put("contentFormat", contentFormat);
        props.put("articleCount", String.valueOf(articleCount));
        props.put("createdOn", String.valueOf(createdTime));
        return props;
    }

    /**
     * A non-numeric id, articleCount or createdOn is caught and returns false, but the fields
     * assigned before the failing line keep their new values.
     */
    public boolean loadProperties(DictionaryFile props) {
        try {
            id = Long.parseLong(props.get("id", "-1"));
            name = props.get("name", "Unnamed");
            description = props.get("description", "(No Description Available)");
            sourceLocale = new Locale(props.get("sourceLanguage", "en"));
            targetLocale = new Locale(props.get("targetLanguage", "en"));
            contentFormat = props.get("contentFormat", "XDXF");
            articleCount = Integer.parseInt(props.get("articleCount", "0"));
            createdTime = Long.parseLong(props.get("createdOn", "-1"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void delete() {
        // Closes first, then the source closes too and deletes its folder.
        unload();
        source.delete();
    }

    /**
     * Always true for this type.
     */
    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public String getAlternateName() {
        if (!isLoaded())
            return null;
        return source.getName();
    }

    @Override
    public File getDirectory() {
        return source.directory;
    }

    @Override
    public File getParentFolder() {
        return source instanceof DictionaryIndex ? ((DictionaryIndex) source).getDictFile() : null;
    }

    @Override
    public DictionaryIndex getOptions() {
        return source instanceof DictionaryIndex ? (DictionaryIndex) source : null;
    }

    @Override
    public boolean isReadOnly() {
        // True only for a DictionaryIndex source whose folder lacks the extFiles; isPrimary below
        // runs the same check with textFiles.
        return source instanceof DictionaryIndex && !DictionaryIndex.filesExist(getDirectory().getAbsolutePath(), DictionaryIndex.extFiles);
    }

    @Override
    public boolean isPrimary() {
        return source instanceof DictionaryIndex && !DictionaryIndex.filesExist(getDirectory().getAbsolutePath(), DictionaryIndex.textFiles);
    }

    @Override
    public boolean isDeletable() {
        // Decided entirely by FileUtils.isSmallEnough on the source folder.
        return FileUtils.isSmallEnough(source.directory);
    }

    /**
     * Standard 31-multiplier chain over the type name, the metadata and articleCount; the
     * constructor copies this value into id.
     */
    @Override
    public int hashCode() {
        String type = getTypeName();
        int res = type != null ? type.hashCode() : 0;
        res = 31 * res + (name != null ? name.hashCode() : 0);
        res = 31 * res + (description != null ? description.hashCode() : 0);
        res = 31 * res + (sourceLocale != null ? sourceLocale.hashCode() : 0);
        res = 31 * res + (targetLocale != null ? targetLocale.hashCode() : 0);
        res = 31 * res + articleCount;
        return res;
    }

    /**
     * Gives language codes joined by an arrow, such as en > de; both locales must be set.
     */
    public String getLanguagePair() {
        return sourceLocale.getLanguage() + " > " + targetLocale.getLanguage();
    }

}
