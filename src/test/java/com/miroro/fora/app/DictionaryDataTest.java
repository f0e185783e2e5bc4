package com.miroro.fora.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.bzip2.CBZip2OutputStream;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miroro.fora.annotation.AnnotationJobsTest;
import com.miroro.fora.annotation.Dictionary;
import com.miroro.fora.annotation.DictionaryEntry;
import com.miroro.fora.annotation.FileDictionary;
import com.miroro.fora.annotation.NavigationRequest;
import com.miroro.fora.dictformat.DictReader;
import com.miroro.fora.dictformat.PlainDictionaryLoader;
import com.miroro.fora.dictformat.StarDictReader;
import com.miroro.fora.dictformat.TabDictionaryLoader;
import com.miroro.fora.dictformat.XdxfDictionaryLoader;
import com.miroro.fora.io.DictionaryFiles;
import com.miroro.fora.resources.ZipFile;
import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.ui.DictionaryFileFinder;
import com.miroro.fora.ui.DictionaryInfo;
import com.miroro.fora.ui.Profile;
import com.miroro.fora.ui.DictionaryProperties;
import com.miroro.fora.xdxf.XdxfDictionaryWriter;

import common.util.file.names.NameFormatter;

/** 002's storage, formats, archives, conversion, lookup and profiles, on dictionaries the tests write. */
class DictionaryDataTest {

	@TempDir
	File tmp;

	/** AppSettings opens the window's display in its constructor; the lookup core reads only its properties and locales. */
	static AppSettings settings(boolean stemmer) throws Exception {
		AppSettings s = AnnotationJobsTest.blank(AppSettings.class);
		s.settings = new Properties();
		s.settings.setProperty("UseStemmer", stemmer ? "1" : "0");
		s.locales = new Locale[] { Locale.ENGLISH };
		return s;
	}

	static File write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	static void gzip(File from, File to) throws Exception {
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(to))) {
			out.write(Files.readAllBytes(from.toPath()));
		}
	}

	static String b64(long n) {
		String r = "";
		do {
			r = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt((int) (n % 64)) + r;
			n /= 64;
		} while (n != 0);
		return r;
	}

	/** A StarDict dictionary with a CRLF .ifo whose synwordcount comes before wordcount. */
	static File starDict(File dir, boolean dz) throws Exception {
		String[][] words = { { "cat", "a small pet" }, { "dog", "a loyal pet" }, { "walk", "to go on foot" } };
		ByteArrayOutputStream idx = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(idx);
		StringBuilder data = new StringBuilder();
		for (String[] w : words) {
			out.write(w[0].getBytes(StandardCharsets.UTF_8));
			out.write(0);
			out.writeInt(data.length());
			out.writeInt(w[1].length());
			data.append(w[1]);
		}
		File idxFile = new File(dir, "tiny.idx");
		dir.mkdirs();
		Files.write(idxFile.toPath(), idx.toByteArray());
		write(new File(dir, "tiny.ifo"), "StarDict's dict ifo file\r\nversion=2.4.2\r\nbookname=Tiny Star\r\nsynwordcount=9\r\n"
				+ "wordcount=3\r\nidxfilesize=" + idx.size() + "\r\nsametypesequence=m\r\n");
		File dict = write(new File(dir, "tiny.dict"), data.toString());
		if (dz) {
			gzip(dict, new File(dir, "tiny.dict.dz"));
			dict.delete();
		}
		return idxFile;
	}

	/** A dictd dictionary: .index lines "headword, base-64 offset, base-64 length". */
	static File dictd(File dir, boolean dz) throws Exception {
		String dog = "a loyal pet\nbarks";
		String cat = "a small pet";
		write(new File(dir, "words.index"), "cat\t" + b64(0) + "\t" + b64(cat.length()) + "\ndog\t" + b64(cat.length()) + "\t" + b64(dog.length()) + "\n");
		File dict = write(new File(dir, "words.dict"), cat + dog);
		if (dz) {
			gzip(dict, new File(dir, "words.dict.dz"));
			dict.delete();
		}
		return new File(dir, "words.index");
	}

	static File xdxf(File dir) throws Exception {
		return write(new File(dir, "tiny.xdxf"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xdxf lang_from=\"ENG\" lang_to=\"GER\" format=\"visual\">"
				+ "<full_name>Tiny XDXF</full_name><description>test</description>\n"
				+ "<ar><k>Dog</k>der <i>Hund</i></ar>\n<ar><k>cat</k>die Katze</ar>\n</xdxf>");
	}

	static DictionaryProperties options(String encoding) {
		DictionaryProperties r = new DictionaryProperties();
		r.enabled = true;
		r.name = "Test";
		r.encoding = encoding;
		return r;
	}

	/** Indexes a file into dictsDir the way AppController.loadDictionaries does for its type. */
	static DictionaryInfo add(File dictsDir, File f) {
		String folder = NameFormatter.toFolderName(f.getName());
		switch (DictionaryFiles.getTypeIdFor(f)) {
		case 1:
			return new XdxfDictionaryLoader(new FileDbWriter(dictsDir, folder)).load(f, true);
		case 3:
			return new XdxfDictionaryLoader(new FileDbWriter(dictsDir, folder)).load(f, false);
		case 2:
			return new TabDictionaryLoader(new FileDbWriter(dictsDir, folder)).loadTab(f, options("UTF-8"), false);
		case 4:
			return new PlainDictionaryLoader(new FileDbWriter(dictsDir, folder)).loadPlain(f, "UTF-8", options("UTF-8"));
		case 5:
			return new StarDictReader(new FileDbWriter(dictsDir, folder)).load(f, options("UTF-8"));
		}
		throw new AssertionError("not a dictionary: " + f);
	}

	static String[] lookup(File dictsDir, DictionaryInfo info, String word) throws Exception {
		FileDictionary d = new FileDictionary(dictsDir, info);
		try {
			DictionaryEntry e = d.query(new NavigationRequest(settings(false), word, true));
			return e.rank == -1 ? null : e.definitions;
		} finally {
			d.close();
		}
	}

	@Test
	void addsADictionaryOfEachFormatAndRefusesABrokenOne() throws Exception {
		File dicts = new File(tmp, "dicts");
		File[] files = { starDict(new File(tmp, "sd"), false), starDict(new File(tmp, "sdz"), true), xdxf(new File(tmp, "x")),
				dictd(new File(tmp, "dd"), false), dictd(new File(tmp, "ddz"), true), write(new File(tmp, "p/plain.txt"), "Dog\tHund\tRüde\nCat\tKatze\n") };
		String[] formats = { "StarDict-m", "StarDict-m", "XDXF", "Plain", "Plain", "Plain" };
		for (int i = 0; i < files.length; i++) {
			DictionaryInfo info = add(dicts, files[i]);
			assertTrue(info.hidden, files[i].getPath());
			assertEquals(formats[i], info.checksum);
			String[] found = lookup(dicts, info, "dog");
			assertTrue(String.join("|", found).toLowerCase().contains(i == 2 ? "hund" : i == 5 ? "rüde" : "loyal"), Arrays.toString(found));
		}
		assertEquals(2, lookup(dicts, add(dicts, dictd(new File(tmp, "dd2"), false)), "dog").length);
		DictionaryInfo turkish = add(dicts, write(new File(tmp, "tr/tr.xdxf"), "<xdxf lang_from=\"TUR\" lang_to=\"ENG\" format=\"visual\">"
				+ "<full_name>T</full_name><ar><k>IRMAK</k>river</ar>\n</xdxf>"));
		assertEquals("tr", turkish.sourceLocale.getLanguage());
		assertEquals(1, lookup(dicts, turkish, "\u0131rmak").length, "keys are lower-cased with the header's language");
		assertFalse(new File(tmp, "sdz/tiny.tempdict").exists());
		int folders = dicts.list().length;

		File noSize = starDict(new File(tmp, "bad"), false);
		write(new File(noSize.getParentFile(), "tiny.ifo"), "StarDict's dict ifo file\nbookname=x\nsametypesequence=m\n");
		File noHeader = write(new File(tmp, "bad/broken.xdxf"), "<ar><k>a</k>b</ar>");
		File noData = write(new File(tmp, "bad2/lonely.index"), "a\tA\tB\n");
		assertFalse(add(dicts, noSize).hidden);
		assertFalse(add(dicts, noHeader).hidden);
		assertFalse(new PlainDictionaryLoader(new FileDbWriter(dicts, "lonely")).loadPlain(noData, null, options("UTF-8")).hidden);
		assertEquals(folders, dicts.list().length, "a failed import leaves no fdb folder behind");
	}

	@Test
	void readsTheDictionariesOfEveryArchiveKind() throws Exception {
		byte[] plain = "Dog\tHund\n".getBytes(StandardCharsets.UTF_8);
		File zip = new File(tmp, "a.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("sub/words.txt"));
			out.write(plain);
		}
		File gz = new File(tmp, "words.txt.gz");
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
			out.write(plain);
		}
		File[] archives = { zip, gz, tar(new File(tmp, "a.tar.gz"), plain), tar(new File(tmp, "a.tar.bz2"), plain) };
		for (File archive : archives) {
			File out = new File(tmp, "x-" + archive.getName());
			out.mkdirs();
			assertTrue(ZipFile.isArchive(archive.getName()));
			assertTrue(new ZipFile(archive).extractTo(out), archive.getName());
			File[] found = new DictionaryFileFinder(out).findAll();
			assertEquals(1, found.length, archive.getName());
			assertArrayEquals(new String[] { "hund" }, lookup(new File(tmp, "dicts"), add(new File(tmp, "dicts"), found[0]), "dog"));
		}
	}

	static File tar(File f, byte[] content) throws Exception {
		OutputStream file = new FileOutputStream(f);
		if (f.getName().endsWith(".bz2")) {
			file.write('B');
			file.write('Z');
			file = new CBZip2OutputStream(file);
		} else {
			file = new GZIPOutputStream(file);
		}
		try (TarOutputStream out = new TarOutputStream(file)) {
			TarEntry dir = new TarEntry("d/");
			out.putNextEntry(dir);
			out.closeEntry();
			TarEntry e = new TarEntry("d/words.txt");
			e.setSize(content.length);
			out.putNextEntry(e);
			out.write(content);
			out.closeEntry();
		}
		return f;
	}

	@Test
	void convertsToFdicAndReadsItBack() throws Exception {
		File source = starDict(new File(tmp, "sd"), false);
		File outDir = new File(tmp, "out");
		DictionaryProperties opt = options("UTF-8");
		opt.sourceLocale = Locale.ENGLISH;
		opt.targetLocale = Locale.GERMAN;
		// as AppController.createConverter builds it
		XdxfDictionaryWriter converter = new XdxfDictionaryWriter(outDir, "tiny", DictionaryFiles.getTypeNameById(5),
				DictReader.readIfoProperty(source, "sametypesequence"), opt.sourceLocale.getISO3Language(),
				opt.targetLocale.getISO3Language(), opt.name, "a <small> test");
		new StarDictReader(converter).load(source, opt);
		File fdic = new File(outDir, "tiny.fdic");
		assertEquals(1, DictionaryFiles.getTypeIdFor(fdic));
		DictionaryInfo info = add(new File(tmp, "dicts"), fdic);
		assertTrue(info.hidden);
		assertEquals("StarDict-m", info.checksum);
		assertEquals(Locale.GERMAN, info.targetLocale);
		assertEquals("a <small> test", info.path);
		assertArrayEquals(new String[] { "a loyal pet" }, lookup(new File(tmp, "dicts"), info, "dog"));
		assertArrayEquals(new String[] { "to go on foot" }, lookup(new File(tmp, "dicts"), info, "walk"));
	}

	@Test
	void looksUpStemmedWordsAcrossDictionariesInProfileOrder() throws Exception {
		File dicts = new File(tmp, "dicts");
		FileDictionary plain = new FileDictionary(dicts, add(dicts, write(new File(tmp, "p/de.txt"), "walked\tging\ndog\tHund\n")));
		FileDictionary star = new FileDictionary(dicts, add(dicts, starDict(new File(tmp, "sd"), false)));
		FileDictionary xdxf = new FileDictionary(dicts, add(dicts, xdxf(new File(tmp, "x"))));

		NavigationRequest request = new NavigationRequest(settings(true), "Walking");
		assertEquals("walking", request.candidates[0]);
		DictionaryEntry[] entries = { plain.query(request), xdxf.query(request), star.query(request) };
		Dictionary result = new Dictionary(request.word, entries, true);
		assertTrue(result.found);
		assertEquals("walk", result.getBestDefinition());
		assertTrue(result.matches[0].source == star && result.matches[0].getExactness() < 5);
		assertEquals(-1, result.matches[2].rank);
		assertEquals("to go on foot", star.getFormat().toHtml(result.matches[0].definitions, star.getIndex()).replace("&#32;", " "));

		NavigationRequest exact = new NavigationRequest(settings(true), "dog", true);
		DictionaryEntry[] both = { xdxf.query(exact), plain.query(exact), star.query(exact) };
		new Dictionary("dog", both, true);
		assertTrue(both[0].source == xdxf && both[1].source == plain && both[2].source == star, "ties keep profile order");
		assertTrue(xdxf.getFormat().toHtml(both[0].definitions, xdxf.getIndex()).contains("<i>Hund</i>"));
		assertEquals("hund", plain.getFormat().toHtml(both[1].definitions, plain.getIndex()));
		assertEquals(-1, star.query(new NavigationRequest(settings(false), "walking")).rank);

		assertArrayEquals(new String[] { "walked" }, plain.getIndex().getEntries("wa"));
		assertArrayEquals(new String[] { "cat" }, star.getIndex().getEntries("c"));
		assertEquals(0, star.getIndex().getEntries("x").length);
		for (FileDictionary d : new FileDictionary[] { plain, star, xdxf })
			d.close();
	}

	@Test
	void storesSeveralValuesPerKeyAndMatchesWholeKeysOnly() throws Exception {
		FileDbWriter w = new FileDbWriter(tmp, "db");
		// Another writer took the same folder name first: its files are left alone.
		File other = write(new File(tmp, w.getSelected().parentPath + "/db.fdbkey"), "other");
		assertTrue(w.init());
		w.addEntry("do", "to act");
		w.addEntry("dog", new String[] { "Hund", "Rüde" });
		w.addEntry("dog", "chien");
		DbConfig config = w.getInfo();
		FileDbReader r = new FileDbReader(tmp, config);
		assertTrue(r.open());
		assertArrayEquals(new String[] { "Hund", "Rüde", "chien" }, r.getValues("dog"));
		assertArrayEquals(new String[] { "to act" }, r.getValues("do"));
		assertNull(r.getValues("d"));
		assertArrayEquals(new String[] { "do", "dog", "dog" }, r.getEntries("do"));
		r.close();
		config.deleteDictionary(tmp);
		assertFalse(new File(tmp, config.parentPath).exists());
		assertEquals("other", new String(Files.readAllBytes(other.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	void writesProfilesAndReadsThemBack() throws Exception {
		DictionaryInfo a = new DictionaryInfo(true, true, "Star", "desc\nline", Locale.ENGLISH, Locale.GERMAN, 3, "fdb-a-1", "a", "UTF-8", "StarDict-m");
		DictionaryInfo b = new DictionaryInfo(false, true, "Plain", "", Locale.forLanguageTag("tr"), Locale.ENGLISH, 2, "fdb-b-2", "b", "UTF-8", "Plain");
		Profile first = new Profile();
		first.name = "Default";
		first.dictionaries = new DictionaryInfo[] { b, a };
		Profile second = new Profile();
		second.name = "Reading";
		second.dictionaries = new DictionaryInfo[] { a };
		File dir = new File(tmp, "profiles");
		dir.mkdirs();
		assertTrue(AppController.writeProfiles(dir, new Profile[] { first, second }));
		Profile read = new Profile();
		assertTrue(read.load(new File(dir, "Reading.profile")));
		assertEquals(1, read.preferredIndex);
		read = new Profile();
		assertTrue(read.load(new File(dir, "Default.profile")));
		assertEquals(0, read.preferredIndex);
		assertEquals("Default", read.name);
		assertEquals(2, read.dictionaries.length);
		DictionaryInfo[] d = read.dictionaries;
		assertEquals(b.contentHash(), d[0].contentHash());
		assertEquals(a.contentHash(), d[1].contentHash());
		assertFalse(d[0].enabled);
		assertTrue(d[1].enabled);
		assertEquals("fdb-a-1/a [UTF-8]", d[1].toInfo().toString().replace(File.separator, "/"));
		assertEquals("StarDict-m", d[1].checksum);
		assertFalse(new Profile().load(write(new File(tmp, "broken.profile"), "name=x\n")));
	}

	@Test
	void detectsFormatsByExtensionAndCompanionFiles() throws Exception {
		File idx = write(new File(tmp, "s/a.idx"), "");
		assertEquals(-1, DictionaryFiles.getTypeIdFor(idx));
		write(new File(tmp, "s/a.dict.dz"), "");
		assertEquals(5, DictionaryFiles.getTypeIdFor(idx));
		File index = write(new File(tmp, "d/b.index"), "");
		write(new File(tmp, "d/b.dict"), "");
		assertEquals(4, DictionaryFiles.getTypeIdFor(index));
		assertEquals(2, DictionaryFiles.getTypeIdFor(write(new File(tmp, "c.txt"), "")));
		assertEquals(3, DictionaryFiles.getTypeIdFor(write(new File(tmp, "c.xdxf"), "")));
		assertEquals(1, DictionaryFiles.getTypeIdFor(write(new File(tmp, "c.fdic"), "")));
		assertEquals(-1, DictionaryFiles.getTypeIdFor(write(new File(tmp, "c.pdf"), "")));
		File ifo = starDict(new File(tmp, "i"), false);
		assertEquals("3", DictReader.readIfoProperty(ifo, "wordcount"));
		assertEquals("Tiny Star", DictReader.readIfoProperty(ifo, "bookname"));
		assertNull(DictReader.readIfoProperty(idx, "wordcount"));
	}
}
