package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.bzip2.CBZip2OutputStream;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** dictzip, archive import and split, each through the classes the program starts. */
class ArchiveJobsTest {

	@TempDir
	File tmp;

	static final String WORDS = "Hund\tdog\nKatze\tcat\n";

	/** The manager the window runs on, with the options dialog answered by defaults. */
	DictionaryManager manager() {
		return new DictionaryManager(tmp.getAbsolutePath()) {
			public EditOptions requestIndex(File file, boolean flag, String titl, String abst, String sour, String note, boolean preview) {
				return new EditOptions();
			}

			public String readSetting(String key, String value) {
				return value;
			}

			public void writeSetting(String key, String value) {
			}
		};
	}

	File importArchive(File archive) throws Exception {
		FormatImportTest.Recorder rec = new FormatImportTest.Recorder();
		new ExtractAndImportTask(manager(), rec, Archive.isArchive(archive.getPath()), archive, new File(tmp, "extract"),
				new File(tmp, "installed").getAbsolutePath(), null, false).run();
		assertNull(rec.error);
		assertNotNull(rec.result);
		return new File(rec.result);
	}

	@Test
	void dictzipRoundTrip() throws Exception {
		byte[] data = new byte[150000];
		Random random = new Random(7);
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) ('a' + random.nextInt(random.nextBoolean() ? 3 : 26));
		}
		File plain = new File(tmp, "dict.data");
		Files.write(plain.toPath(), data);
		FormatImportTest.Recorder rec = new FormatImportTest.Recorder();
		new DzManager(plain, true).start(false, rec);
		rec.await();
		File dz = new File(tmp, "dict.data.dz");
		assertTrue(dz.isFile() && !plain.exists());

		// A plain gzip reader (as gzip -dc) restores the bytes.
		try (InputStream in = new GZIPInputStream(new FileInputStream(dz))) {
			assertArrayEquals(data, in.readAllBytes());
		}
		// Random reads, also across the 58315-byte blocks.
		CompressedDictReader reader = new CompressedDictReader(dz);
		for (int i = 0; i < 200; i++) {
			int pos = random.nextInt(data.length - 3000);
			int len = 1 + random.nextInt(2999);
			byte[] buf = new byte[len];
			reader.seek(pos);
			reader.read(buf, 0, len);
			for (int j = 0; j < len; j++) {
				assertEquals(data[pos + j], buf[j]);
			}
		}
		reader.close();

		rec = new FormatImportTest.Recorder();
		new DzManager(dz, true).start(true, rec);
		rec.await();
		assertArrayEquals(data, Files.readAllBytes(plain.toPath()));
	}

	@Test
	void decompressRefusesOtherNames() throws Exception {
		FormatImportTest.Recorder rec = new FormatImportTest.Recorder();
		new DzManager(FormatImportTest.write(new File(tmp, "dict.data"), "x"), false).start(true, rec);
		rec.await();
		assertEquals("Not an DZ or GZ file.", rec.error);
	}

	@Test
	void packedArchivesImportTheirDictionaryFile() throws Exception {
		byte[] text = WORDS.getBytes(StandardCharsets.UTF_8);
		for (String name : new String[] {"pack.tar.gz", "pack.tar.bz2", "words.txt.gz"}) {
			File archive = new File(tmp, name);
			try (OutputStream file = new FileOutputStream(archive)) {
				if (name.endsWith(".bz2")) {
					file.write("BZ".getBytes(StandardCharsets.US_ASCII));
				}
				OutputStream packed = name.endsWith(".gz") ? new GZIPOutputStream(file) : new CBZip2OutputStream(file);
				if (name.startsWith("words")) {
					packed.write(text);
				} else {
					TarOutputStream tar = new TarOutputStream(packed);
					TarEntry entry = new TarEntry("pack/words.txt");
					entry.setSize(text.length);
					tar.putNextEntry(entry);
					tar.write(text);
					tar.closeEntry();
					tar.finish();
				}
				packed.close();
			}
			assertEquals("cat", FormatImportTest.article(importArchive(archive), "katze"), name);
		}
	}

	@Test
	void attachedZipFindsResourcesByFileName() throws Exception {
		File zip = new File(tmp, "sounds.zip");
		try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new java.util.zip.ZipEntry("Audio/Cat.WAV"));
			out.write(new byte[] {1, 2, 3});
			out.closeEntry();
		}
		IndexBuilder.build(zip, new TaskMonitor());
		File[] reported = new File[1];
		ZipArchive archive = new ZipArchive(zip, new String[] {"cat.wav", "dog.wav"}, file -> reported[0] = file);
		assertArrayEquals(new byte[] {1, 2, 3}, archive.openEntry(0).readAllBytes());
		assertNull(archive.openEntry(1));
		archive.close();
		assertNull(reported[0], "the index existed already");
		assertTrue(new File(tmp, "sounds.zip.rndx").isFile());
	}

	@Test
	void splitStarDictIntoParts() throws Exception {
		File src = new File(tmp, "big");
		src.mkdirs();
		ByteArrayOutputStream idx = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(idx);
		StringBuilder dict = new StringBuilder();
		for (String w : new String[] {"a", "b", "c"}) {
			out.write(w.getBytes(StandardCharsets.US_ASCII));
			out.write(0);
			out.writeInt(dict.length());
			out.writeInt(20);
			dict.append(w.repeat(20));
		}
		Files.write(new File(src, "big.idx").toPath(), idx.toByteArray());
		FormatImportTest.write(new File(src, "big.dict"), dict.toString());
		FormatImportTest.write(new File(src, "big.ifo"), "StarDict's dict ifo file\nversion=2.4.2\nwordcount=3\nidxfilesize=" + idx.size() + "\nbookname=Big\n");

		FormatImportTest.Recorder rec = new FormatImportTest.Recorder();
		StarDictSplitter.split(new File(src, "big.idx"), 30, rec);
		rec.await();
		assertNull(rec.error);
		File part2 = new File(tmp, "big-splitted/big-p2");
		assertEquals("bbbbbbbbbbbbbbbbbbbb", new String(Files.readAllBytes(new File(part2, "big.dict").toPath()), StandardCharsets.US_ASCII));
		String ifo = new String(Files.readAllBytes(new File(part2, "big.ifo").toPath()), StandardCharsets.UTF_8);
		assertTrue(ifo.contains("bookname=Big-2\n"), ifo);
		assertTrue(ifo.contains("wordcount=1\n"), ifo);
		assertTrue(ifo.contains("idxfilesize=10\n"), ifo);
		assertFalse(new File(tmp, "big-splitted/big-p4").exists());
	}

	@Test
	void splitWikiDumpKeepsHeaderAndFooter() throws Exception {
		File xml = FormatImportTest.write(new File(tmp, "dump.xml"), "<mediawiki><siteinfo>x</siteinfo>\n"
				+ "<page><title>A</title><text>aaaaaaaaaaaaaaaaaaaa</text></page>\n"
				+ "<page><title>B</title><text>bbbbbbbbbbbbbbbbbbbb</text></page>\n</mediawiki>\n");
		File sameName = FormatImportTest.write(new File(tmp, "dump"), "a file of the user's");
		FormatImportTest.Recorder rec = new FormatImportTest.Recorder();
		XmlFileUtils.splitXml(xml, "page", 60, rec);
		rec.await();
		assertNull(rec.error);
		assertEquals("a file of the user's", new String(Files.readAllBytes(sameName.toPath()), StandardCharsets.UTF_8));
		String part2 = new String(Files.readAllBytes(new File(tmp, "dump (1)/dump-p2.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(part2.startsWith("<mediawiki><siteinfo>x</siteinfo>"), part2);
		assertTrue(part2.contains("<title>B</title>") && !part2.contains("<title>A</title>"), part2);
		assertTrue(part2.trim().endsWith("</mediawiki>"), part2);
	}
}
