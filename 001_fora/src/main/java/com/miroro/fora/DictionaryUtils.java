/*
 * Static helpers for converting DictionaryFile data to and from XML text and for running a
 * dictionary import. The import picks a loader by the type code that DictionaryCheck reports and
 * sends its outcome to the ProgressListener. Smaller helpers pick unused file and folder names,
 * build an HTML header for some formatters, subtract one set of ids from another and describe an
 * article count.
 */
package com.miroro.fora;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class DictionaryUtils {

    /**
     * Writes the properties as UTF-8 XML into memory and decodes them back to a String; any
     * exception is printed and null is returned.
     */
    public static String propertiesToString(DictionaryFile props) {
        String res = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            props.storeXml(out, "propertiesToString", "UTF-8");
            out.flush();
            out.close();
            res = out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns null when parsing fails; a null txt also ends up as null, because the
     * NullPointerException is caught.
     */
    public static DictionaryFile stringToProperties(String txt) {
        DictionaryFile res = null;
        try {
            res = new DictionaryFile();
            ByteArrayInputStream in = new ByteArrayInputStream(txt.getBytes("UTF-8"));
            res.loadXml(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    /**
     * Creates a uniquely named folder under outputDir and then dispatches on the type code. Each
     * loader writes into that folder through a DictBuilder that targets fdblite.properties, and
     * finishImport reports the result. Every outcome, success or error, is posted under task id
     * -1.
     */
    public static void importDictionary(File location, EditOptions options, ProgressListener reporter, boolean flag, String outputDir, boolean build) {
        // Task id -1 registers the Stop action, which cancels the import.
        reporter.postDelayed(-1L, new CompletionRunnable(reporter));

        String baseName = FileUtils.stripExtension(location.getName());
        String dirName = uniqueDirName(outputDir, baseName);
        reporter.onMessage("Indexing " + location.getName());
        File dictDir = new File(outputDir, dirName);
        // The folder is created before the format is checked, so an unrecognized file still leaves
        // an empty folder behind.
        FileUtils.ensureDirectory(dictDir);
        String basePath = dictDir.getAbsolutePath();

        switch (DictionaryCheck.typeOf(location)) {
            case 3: {
                XdxfImporter loader = new XdxfImporter(outputDir, dirName, new DictBuilder(basePath, "fdblite.properties"), flag, reporter);
                finishImport(loader, reporter, loader.load(location), build);
                return;
            }
            case 2: {
                TabSeparatedLoader loader = new TabSeparatedLoader(outputDir, dirName, new DictBuilder(basePath, "fdblite.properties"), flag, reporter);
                finishImport(loader, reporter, loader.load(location, options), build);
                return;
            }
            case 6: {
                TextDictLoader loader = new TextDictLoader(outputDir, dirName, new DictBuilder(basePath, "fdblite.properties"), flag, reporter);
                finishImport(loader, reporter, loader.load(location, options), build);
                return;
            }
            case 5: {
                StarDictImporter loader = new StarDictImporter(outputDir, dirName, new DictBuilder(basePath, "fdblite.properties"), flag, reporter);
                finishImport(loader, reporter, loader.load(location, options, false), build);
                return;
            }
            case 7: {
                WikiXmlLoader loader = new WikiXmlLoader(outputDir, dirName, new DictBuilder(basePath, "fdblite.properties"), flag, reporter);
                finishImport(loader, reporter, loader.load(location, options, true), build);
                return;
            }
            case 4: {
                DictFileLoader loader = new DictFileLoader(outputDir, dirName, new DictBuilder(basePath, "fdblite.properties"), flag, reporter);
                finishImport(loader, reporter, loader.load(location, "UTF-8", options), build);
                return;
            }
            case 8:
                DicFileImporter importer = new DicFileImporter(basePath);
                // Looks for a sibling file with the same base name and a .dic extension. The name
                // must contain a dot, because otherwise substring(0, -1) throws.
                File idxFile = new File(location.getParent(), location.getName().substring(0, location.getName().lastIndexOf(".")) + ".dic");
                String dir = importer.importFile(location, new File[]{idxFile}, reporter);
                if (dir != null) {
                    reporter.postMessage(-1L, dir);
                } else {
                    reporter.postError(-1L, importer.errorMessage);
                }
                return;
        }
        // Reached only when the type code matches no case, since every case returns.
        reporter.postError(-1L, "Unrecognized Dictionary Format");
    }

    /**
     * A null dirPath means the loader failed, so its error message is posted. Otherwise, when
     * build is true, an upgrade starts on dict.index inside the folder; when build is false, the
     * folder path is posted as the message.
     */
    public static void finishImport(DictLoader loader, ProgressListener reporter, String dirPath, boolean build) {
        if (dirPath != null) {
            if (build) {
                DictionaryManager.startUpgrade(new File(dirPath, "dict.index"), reporter);
            } else {
                reporter.postMessage(-1L, dirPath);
            }
        } else {
            reporter.postError(-1L, loader.getErrorMessage());
        }
    }

    /**
     * Only existing directories count as taken, so a plain file with the same name does not force
     * a suffix; if my_dict exists the result is my_dict (1), then my_dict (2).
     */
    public static String uniqueDirName(String baseDir, String name) {
        String fixed = StringUtils.maskNonAlnum(name, '_');
        String result = fixed;
        int count = 1;
        while (new File(baseDir, result).isDirectory()) {
            result = fixed + " (" + count++ + ")";
        }
        return result;
    }

    /**
     * Checks for existing files including ext and uses an underscore suffix; with name a and ext
     * .txt, an existing a.txt yields a_(1).txt.
     */
    public static String uniqueFileName(String baseDir, String name, String ext) {
        String fixed = StringUtils.maskNonAlnum(name, '_');
        String result = fixed;
        int count = 1;
        while (new File(baseDir, result + ext).isFile()) {
            result = fixed + "_(" + count++ + ")";
        }
        return result + ext;
    }

    /**
     * PlainFormatter and LinkFormat always get the bold green word followed by a line break; every
     * other formatter gets an empty string unless the StarDictFormatter check sets the flag.
     */
    public static String buildWarningHeader(ArticleFormatter formatter, String word) {
        boolean warningRequired = false;
        if (formatter instanceof StarDictFormatter) {
            // Only a StarDictFormatter with a code other than 0x78 needs the bold header.
            warningRequired = ((StarDictFormatter) formatter).formatCode != 0x78;
        }
        if (formatter instanceof PlainFormatter || formatter instanceof LinkFormat || warningRequired) {
            return wrapBold(word) + "<br>";
        }
        return "";
    }

    public static String wrapBold(String word) {
        return "<span style=\"color:green;\"><b>" + word + "</b></span>";
    }

    public static void log(Object message) {
        ForaUtils.log("DictMan > " + message);
    }

    /**
     * Keeps the order and any duplicates of ids that are not excluded, and trims the result to
     * size; ids {1,2,3,2} minus {2} gives {1,3}.
     */
    public static long[] subtractIds(long[] ids, long[] exclude) {
        long[] result = new long[ids.length];
        int count = 0;
        for (long id : ids) {
            boolean ignore = false;
            for (long ex : exclude) {
                ignore = ignore || ex == id;
            }
            if (!ignore) {
                result[count++] = id;
            }
        }
        long[] finalResult = new long[count];
        System.arraycopy(result, 0, finalResult, 0, count);
        return finalResult;
    }

    /**
     * An article count of -1 is shown as Not Available instead of the number.
     */
    public static String describeArticleCount(Dictionary dictionary) {
        StringBuilder sb = new StringBuilder();
        int countArticles = dictionary.getArticleCount();
        sb.append("# Articles: ").append(countArticles != -1 ? String.valueOf(countArticles) : "Not Available");
        return sb.toString();
    }
}
