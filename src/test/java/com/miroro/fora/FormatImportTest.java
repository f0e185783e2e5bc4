package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.bzip2.CBZip2OutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Imports a tiny file of each format through DictionaryUtils.importDictionary into the program's index. */
class FormatImportTest {

	@TempDir
	File tmp;

	/** Records what a job reports; the latch opens on its success or failure. */
	static class Recorder extends ProgressListener {
		final CountDownLatch done = new CountDownLatch(1);
		volatile String result;
		volatile String error;

		public void onProgress(int progress) {
		}

		public void onMessage(String message) {
		}

		public void postDelayed(long id, Runnable runnable) {
		}

		public void postMessage(long id, String message) {
			result = message;
			done.countDown();
		}

		public void postError(long id, String message) {
			error = message;
			done.countDown();
		}

		void await() throws InterruptedException {
			assertTrue(done.await(20, TimeUnit.SECONDS), "job did not finish");
		}
	}

	static File write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Imports the file into base/installed and returns the new dictionary folder. */
	static File importFile(File base, File file, EditOptions options) {
		Recorder rec = new Recorder();
		DictionaryUtils.importDictionary(file, options, rec, true, new File(base, "installed").getAbsolutePath(), false);
		assertNull(rec.error, "import error");
		assertNotNull(rec.result, "no dictionary folder reported");
		return new File(rec.result);
	}

	/** The article stored under key, read through dict.index offsets as the engine reads them. */
	static String article(File dictDir, String key) throws Exception {
		for (String line : Files.readAllLines(new File(dictDir, "dict.index").toPath(), StandardCharsets.UTF_8)) {
			String[] parts = line.split("\t");
			if (parts[0].equals(key)) {
				byte[] data = new byte[(int) DictLoader.decodeBase64(parts[2])];
				try (RandomAccessFile raf = new RandomAccessFile(new File(dictDir, "dict.data"), "r")) {
					raf.seek(DictLoader.decodeBase64(parts[1]));
					raf.readFully(data);
				}
				return new String(data, StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	static String info(File dictDir, String key) {
		return FileUtils.loadDictionary(new File(dictDir, "fdblite.properties")).get(key, null);
	}

	@Test
	void xdxf() throws Exception {
		File f = write(new File(tmp, "tiny.xdxf"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xdxf lang_from=\"NLD\" lang_to=\"ENG\" format=\"visual\">\n<full_name>Tiny XDXF</full_name>\n"
				+ "<description>Two words</description>\n"
				+ "<ar><k>Appel</k> apple</ar>\n<ar><k>peer</k> <kref>pear</kref></ar>\n</xdxf>\n");
		File dir = importFile(tmp, f, null);
		assertEquals("<ar><k>Appel</k> apple</ar>", article(dir, "appel"));
		assertEquals("Tiny XDXF", info(dir, "name"));
		assertEquals("nl", info(dir, "sourceLanguage"), "XDXF language code NLD");
		assertEquals("XDXF", info(dir, "contentFormat"));
	}

	/** A StarDict dictionary in dir: sd.ifo, sd.idx.gz and sd.dict.dz; returns the index. */
	static File starDict(File dir) throws Exception {
		byte[] dict = "first meaning\nsecond meaning".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream idx = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(idx);
		out.write("alpha".getBytes(StandardCharsets.UTF_8));
		out.write(0);
		out.writeInt(0);
		out.writeInt(13);
		out.write("beta".getBytes(StandardCharsets.UTF_8));
		out.write(0);
		out.writeInt(14);
		out.writeInt(14);
		try (OutputStream gz = new GZIPOutputStream(new FileOutputStream(new File(dir, "sd.idx.gz")))) {
			gz.write(idx.toByteArray());
		}
		write(new File(dir, "sd.ifo"), "StarDict's dict ifo file\nversion=2.4.2\nwordcount=2\nidxfilesize=" + idx.size()
				+ "\nbookname=Tiny StarDict\nsametypesequence=m\n");
		File plain = new File(dir, "sd.dict");
		Files.write(plain.toPath(), dict);
		Recorder rec = new Recorder();
		new DzManager(plain, true).start(false, rec);
		rec.await();
		assertNull(rec.error);
		return new File(dir, "sd.idx.gz");
	}

	@Test
	void starDictInfoWithWindowsLineEnds() throws Exception {
		File idx = starDict(tmp);
		File ifo = new File(tmp, "sd.ifo");
		write(ifo, new String(Files.readAllBytes(ifo.toPath()), StandardCharsets.UTF_8).replace("\n", "\r\n"));
		assertEquals("StarDict-m", info(importFile(tmp, idx, new EditOptions()), "contentFormat"), "plain text, as sametypesequence says");
	}

	@Test
	void dictd() throws Exception {
		write(new File(tmp, "dd.dict"), "gato: cat\nperro: dog\n");
		write(new File(tmp, "dd.index"), "gato\tA\tJ\nperro\t" + DictLoader.encodeBase64(10) + "\t" + DictLoader.encodeBase64(10) + "\n");
		File dir = importFile(tmp, new File(tmp, "dd.index"), new EditOptions());
		assertEquals("perro: dog", article(dir, "perro"));
	}

	@Test
	void tabSeparatedText() throws Exception {
		EditOptions options = new EditOptions();
		options.name = "Tabs";
		File dir = importFile(tmp, write(new File(tmp, "words.txt"), "Hund\tdog\tcanine\nKatze\tcat\n"), options);
		assertEquals("dog, canine", article(dir, "hund"));
		assertEquals("Tabs", info(dir, "name"));
	}

	@Test
	void dslInUtf16PlainAndDictzipped() throws Exception {
		byte[] text = ("#NAME \"Tiny DSL\"\n#INDEX_LANGUAGE \"English\"\n#CONTENTS_LANGUAGE \"Russian\"\n\n"
				+ "cat\n\t[m1][trn]\u043a\u043e\u0448\u043a\u0430[/trn][/m]\ndog\n\t[m1]\u0441\u043e\u0431\u0430\u043a\u0430[/m]\n").getBytes(StandardCharsets.UTF_16);
		File plain = new File(tmp, "tiny.dsl");
		Files.write(plain.toPath(), text);
		File packed = new File(tmp, "packed.dsl.dz");
		try (OutputStream gz = new GZIPOutputStream(new FileOutputStream(packed))) {
			gz.write(text);
		}
		EditOptions options = new EditOptions();
		options.encoding = "UTF-16";
		for (File f : new File[] {plain, packed}) {
			File dir = importFile(tmp, f, options);
			assertTrue(article(dir, "cat").contains("\u043a\u043e\u0448\u043a\u0430"), f.getName());
			assertEquals("Tiny DSL", info(dir, "name"));
			assertEquals("ru", info(dir, "targetLanguage"), "DSL language given by name");
		}
	}

	@Test
	void mediaWikiMultistreamBzip2() throws Exception {
		File f = new File(tmp, "wiki.xml.bz2");
		try (OutputStream out = new FileOutputStream(f)) {
			// Two bzip2 streams one after the other, as in multistream dumps.
			for (String part : new String[] {"<mediawiki><page><title>Apple</title><text>'''Apple''' is a [[fruit]].</text></page>",
					"<page><title>Pear</title><text>== Kinds ==\nA [[Fruit|green fruit]] of [http://example.org trees], {{Nowrap|10 m}} high.</text></page></mediawiki>"}) {
				out.write('B');
				out.write('Z');
				CBZip2OutputStream bz = new CBZip2OutputStream(new NonClosing(out));
				bz.write(part.getBytes(StandardCharsets.UTF_8));
				bz.close();
			}
		}
		File dir = importFile(tmp, f, new EditOptions());
		assertTrue(article(dir, "apple").contains("<b>Apple</b> is a <a href=\"bword://fruit\">fruit</a>."));
		String pear = article(dir, "pear");
		assertTrue(pear.contains("<a href=\"bword://Fruit\">green fruit</a>"), pear);
		assertTrue(pear.contains("<a href=\"http://example.org\">trees</a>"), pear);
		assertTrue(pear.contains("10 m high"), pear);
		assertEquals("MediaWiki", info(dir, "contentFormat"));
	}

	@Test
	void hunspellStemsThroughItsAffixRules() throws Exception {
		File aff = write(new File(tmp, "en_US.aff"), "SET UTF-8\nSFX D Y 2\nSFX D 0 ed [^y]\nSFX D y ied y\n");
		write(new File(tmp, "en_US.dic"), "2\nwalk/D\ncarry/D\n");
		Recorder rec = new Recorder();
		DictionaryUtils.importDictionary(aff, null, rec, true, new File(tmp, "installed").getAbsolutePath(), false);
		assertNotNull(rec.result, rec.error);

		DictEntry entry = new DictEntry(rec.result);
		assertEquals("en", entry.language);
		assertEquals(2, entry.articleCount);
		entry.load();
		assertTrue(entry.getEngine().open());
		List hits = new PhraseLookup(entry.getEngine()).lookup("carried".toCharArray(), 7);
		assertEquals("carry", ((LookupHit) hits.get(0)).getText());
		assertTrue(new PhraseLookup(entry.getEngine()).lookup("carryed".toCharArray(), 7).isEmpty(), "condition [^y] not met");
	}

	@Test
	void unknownFormatIsReported() throws Exception {
		Recorder rec = new Recorder();
		DictionaryUtils.importDictionary(write(new File(tmp, "notes.doc"), "x"), null, rec, true, tmp.getAbsolutePath(), false);
		assertEquals("Unrecognized Dictionary Format", rec.error);
	}

	/** Lets each bzip2 stream finish without closing the file. */
	static class NonClosing extends java.io.FilterOutputStream {
		NonClosing(OutputStream out) {
			super(out);
		}

		@Override
		public void close() throws java.io.IOException {
			flush();
		}
	}
}
