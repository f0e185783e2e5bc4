package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Audio and pictures in articles, the vocabulary exerciser and the text viewer of the JavaFX
 * window, driven through DictionaryController with the commands and dialog answers of the window
 * and its page (the host of LookupJobsTest, which also records the files the window opens).
 */
class MediaJobsTest {

    @TempDir
    File root;

    private final MediaHost host = new MediaHost();
    private DictionaryController controller;

    static class MediaHost extends LookupJobsTest.Host {
        volatile File opened;
        volatile String message;
        volatile ActionCallback onOk;

        public void openFile(File file) {
            opened = file;
        }

        public void showInputDialog(ActionCallback callback, String title, String text) {
            message = text;
            onOk = callback;
        }
    }

    private static final byte[] SOUND = "ID3 a sound".getBytes(StandardCharsets.US_ASCII);

    /** The smallest PNG: one transparent pixel. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** A dictionary of the given format under root/name; returns its id. */
    private long dictionary(String name, String format, String... entries) throws Exception {
        File dir = new File(root, name);
        dir.mkdirs();
        DictBuilder builder = new DictBuilder(dir.getAbsolutePath(), "fdblite.properties");
        assertTrue(builder.open());
        for (int i = 0; i < entries.length; i += 2) builder.add(entries[i], entries[i + 1]);
        builder.build(null);
        LocalDictionary info = new LocalDictionary(name, "test", Locale.ENGLISH, Locale.ENGLISH, format, entries.length / 2);
        assertTrue(FileUtils.saveDictionary(info.toProperties(), new File(dir, "fdblite.properties"), "UTF-8"));
        return info.getId();
    }

    /** A DSL dictionary with a sound and a picture, and a resource ZIP at zipPath (in its folder: attached). */
    private long mediaDictionary(String zipPath) throws Exception {
        long id = dictionary("media", "DSL", "hello", "hello\n\t[m1]a greeting [s]hello.mp3[/s] [s]cat.png[/s][/m]\n");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, zipPath)))) {
            zip.putNextEntry(new ZipEntry("hello.mp3"));
            zip.write(SOUND);
            zip.putNextEntry(new ZipEntry("cat.png"));
            zip.write(PICTURE);
        }
        return id;
    }

    private void start(long... ids) throws Exception {
        host.ui.submit(() -> controller = new DictionaryController(root.getAbsolutePath(), host)).get();
        waitFor(() -> host.pageLoaded);
        // The start renders the home page a few times; the later renders reset the page.
        Thread.sleep(300);
        for (long id : ids) {
            CountDownLatch done = new CountDownLatch(1);
            controller.scheduler.selectDictionary(id, true, false, done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    @AfterEach
    void stop() {
        host.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        LookupJobsTest.waitFor(condition);
    }

    /** A command of the page, and the dispatch it queues on the UI thread. */
    private void send(String command) throws Exception {
        host.ui.submit(() -> assertTrue(controller.handleUrl(command))).get();
        host.ui.submit(() -> {}).get();
    }

    private void onUi(Runnable r) throws Exception {
        host.ui.submit(r).get();
    }

    private boolean shown(String word) {
        return host.idle() && controller.results.stream().anyMatch(r -> r.word.equals(word));
    }

    /** Looks a word up; again while a home page render that was still due drops the results. */
    private void lookup(String word) throws Exception {
        for (int i = 0; i < 5 && !shown(word); i++) {
            send("lookup://" + word);
            for (int j = 0; j < 20 && !shown(word); j++) Thread.sleep(50);
        }
        assertTrue(shown(word), word);
    }

    @Test
    void soundLinkOpensTheSoundAndPicturesComeIntoTheArticle() throws Exception {
        long id = mediaDictionary("media/res.zip");
        start(id);
        lookup("hello");
        assertTrue(host.page().contains("<multimedia>hello.mp3</multimedia>"));
        // What the page sends for the article's <multimedia> elements.
        send("play://" + id + ",hello.mp3");
        waitFor(() -> host.opened != null);
        assertEquals(new File(root, "media/res_cache/hello.mp3"), host.opened);
        assertArrayEquals(SOUND, Files.readAllBytes(host.opened.toPath()));
        String list = "hello.mp3\tres0\ncat.png\tres1\n";
        send("nav://resources" + id + "," + Base64.getEncoder().encodeToString(list.getBytes(StandardCharsets.UTF_8)));
        String img = "<img style=\"max-width:100%;\" src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(PICTURE) + "\"/>";
        waitFor(() -> host.page().contains(img));
        assertTrue(host.scripts().contains("getElementById(\"res1\")"));
        assertFalse(host.scripts().contains("getElementById(\"res0\")"), "a sound is no picture");
        host.opened = null;
        send("play://" + id + ",missing.mp3");
        Thread.sleep(500);
        assertNull(host.opened);
    }

    @Test
    void soundsMissingBeforeAttachZipComeFromTheAttachedZip() throws Exception {
        long id = mediaDictionary("res.zip");
        start(id);
        send("play://" + id + ",hello.mp3");
        Thread.sleep(500);
        assertNull(host.opened);
        // The dictionary menu's Attach ZIP, its dialog's OK, then the ZIP in the file browser.
        onUi(() -> controller.attachZip(id, false));
        waitFor(() -> host.onOk != null);
        onUi(host.onOk::onComplete);
        host.choose(null, "res.zip");
        waitFor(() -> host.scripts().contains("Resource ZIP attached"));
        send("play://" + id + ",hello.mp3");
        waitFor(() -> host.opened != null);
        assertArrayEquals(SOUND, Files.readAllBytes(host.opened.toPath()));
    }

    @Test
    void exerciserAsksWordsOfADictionaryOrTheBookmarksAndPlaysSounds() throws Exception {
        long words = dictionary("words", "Plain", "apple", "a round fruit", "river", "a wide stream");
        long media = mediaDictionary("media/res.zip");
        Files.write(new File(root, "bookmarks.txt").toPath(), "1\tzebra\n".getBytes(StandardCharsets.UTF_8));
        start(words, media);

        host.choose("More", "Vocabulary Exerciser");
        host.choose("Vocabulary Exerciser", "Ask from Dictionary");
        host.choose("Ask from...", "words");
        waitFor(() -> controller.askSound != null);
        String word = controller.askSound;
        assertTrue(Arrays.asList("apple", "river").contains(word), word);
        waitFor(() -> host.page().contains("Vocabulary Exerciser<") && host.page().contains(word + "<br><br>"));
        send("nav://ask://show");
        waitFor(() -> shown(word));
        onUi(() -> controller.askSound = null);
        send("nav://ask://next");
        waitFor(() -> controller.askSound != null);
        assertTrue(Arrays.asList("apple", "river").contains(controller.askSound));

        host.choose("More", "Vocabulary Exerciser");
        host.choose("Vocabulary Exerciser", "Ask from Bookmarks");
        waitFor(() -> "zebra".equals(controller.askSound));
        onUi(() -> controller.askSound = null);
        send("nav://ask://next");
        waitFor(() -> "zebra".equals(controller.askSound));

        host.choose("More", "Vocabulary Exerciser");
        host.choose("Vocabulary Exerciser", "Ask from Sounds");
        host.choose("Ask from...", "media");
        waitFor(() -> host.opened != null);
        assertEquals("hello.mp3", host.opened.getName());
        assertEquals("hello", controller.askSound);
        waitFor(() -> host.page().contains("Listen (1/1)"));
        send("nav://ask://close");
        assertNull(controller.askSound);
    }

    @Test
    void bookmarksAreExportedToATextFile() throws Exception {
        Files.write(new File(root, "bookmarks.txt").toPath(), "1\tzebra\n2\tapple\n".getBytes(StandardCharsets.UTF_8));
        start();
        host.choose("More", "Export");
        host.choose("Export", "Bookmarks (*.txt)");
        waitFor(() -> host.message != null);
        File[] out = root.listFiles((d, name) -> name.startsWith("Bookmarks-") && name.endsWith(".txt"));
        assertEquals(1, out.length, host.message);
        assertTrue(host.message.contains(out[0].getName()));
        assertEquals(Arrays.asList("zebra", "apple"), Files.readAllLines(out[0].toPath()));
    }

    /** About 2.5 pages of 2048 characters. */
    private static String text() {
        StringBuilder b = new StringBuilder("Opening words of the quillwort tale.\n\n");
        for (int i = 0; i < 100; i++) b.append("Line ").append(i).append(" of the story, with some more words in it.\n");
        return b.toString();
    }

    private void importText(String file, String mode) throws Exception {
        onUi(() -> controller.showOptionsMenu());
        host.choose("Options", "Import Text");
        host.choose(null, file);
        host.choose("Import as", mode);
        host.choose("File Encoding", "UTF-8");
    }

    @Test
    void textViewerPagesAnImportedTextAndADictionaryIsMadeOfIt() throws Exception {
        start();
        Files.write(new File(root, "tale.txt").toPath(), text().getBytes(StandardCharsets.UTF_8));
        byte[] html = "<html><body><p>The <b>fern</b> book.</p></body></html>".getBytes(StandardCharsets.UTF_8);
        File htmlFile = new File(root, "fern.html");
        Files.write(htmlFile.toPath(), html);

        importText("fern.html", "Text Viewer");
        waitFor(() -> host.page().contains("The fern book."));
        assertArrayEquals(html, Files.readAllBytes(htmlFile.toPath()), "the user's file stays as it is");

        importText("tale.txt", "Text Viewer");
        waitFor(() -> host.page().contains("1/3 ("));
        assertTrue(host.page().contains("Opening words of the quillwort tale."));
        send("nav://tv://previous");
        waitFor(() -> host.page().contains("3/3 ("));
        send("nav://tv://options");
        host.choose("tale", "Jump");
        waitFor(() -> host.prompt != null);
        onUi(() -> host.prompt.onTextEntered("2"));
        waitFor(() -> host.page().contains("2/3 ("));
        send("nav://tv://options");
        host.choose("tale", "Statistics");
        waitFor(() -> host.message != null && host.message.startsWith("Pages: 3\n"));
        // The title "tale", the opening line's 6 words and 11 words on each of the 100 lines.
        assertTrue(host.message.startsWith("Pages: 3\nWords: 1107\n"), host.message);
        send("nav://tv://options");
        host.choose("tale", "Close");
        assertNull(controller.downloadManager);
        host.choose("More", "Text Viewer");
        waitFor(() -> controller.downloadManager != null && controller.downloadManager.current == 1);
        send("nav://tv://options");
        host.choose("tale", "Delete");
        waitFor(() -> host.confirm != null);
        onUi(() -> host.confirm.onResult(true));
        waitFor(() -> host.idle() && !new File(root, "text_viewer").exists());

        Files.write(new File(root, "tale & co.txt").toPath(), text().getBytes(StandardCharsets.UTF_8));
        importText("tale & co.txt", "Dictionary");
        waitFor(() -> host.page().contains("articles in 1 dictionary<") && host.idle());
        assertEquals(0, root.list((dir, name) -> name.endsWith(".xdxf")).length, "the intermediate XDXF is removed");
        lookup("tale & co #2");
        assertTrue(host.page().contains("fora://tale &amp; co #3"), "the page buttons of the made dictionary");
    }
}
