package com.miroro.fora.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miroro.fora.annotation.AnnotationJobsTest;
import com.miroro.fora.browser.AppContext;
import com.miroro.fora.io.DictionaryFiles;
import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.ui.DictionaryInfo;
import com.miroro.fora.ui.Profile;
import com.miroro.fora.ui.DictionaryProperties;
import com.miroro.fora.ui.TaskState;

/**
 * The dictionary manager's jobs as it calls them on AppController (add, convert, remove, first
 * start), without a window: only dictionaries that stay disabled in the current profile are
 * opened, since the colours of enabled ones need a display.
 */
class DictionaryJobsTest {

	@TempDir
	File tmp;

	/** The controller as AppContext builds it; the task state only wakes the (never opened) display. */
	AppController controller(int runCount) throws Exception {
		AppSettings s = DictionaryDataTest.settings(false);
		s.configDir = tmp;
		s.profilesDir = new File(tmp, "profiles");
		s.dictsDir = new File(tmp, "dicts");
		s.dictColors = new Properties();
		s.settings.setProperty("RunCount", String.valueOf(runCount));
		for (String name : new String[] { "settingsFile", "dictColorsFile" }) {
			Field f = AppSettings.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(s, new File(tmp, name + ".properties"));
		}
		s.app = AnnotationJobsTest.blank(AppContext.class);
		s.app.display = AnnotationJobsTest.blank(Display.class);
		return new AppController(s);
	}

	/** The lone empty profile that an earlier start left behind. */
	void emptyDefaultProfile() {
		Profile p = new Profile();
		p.name = "Default";
		new File(tmp, "profiles").mkdirs();
		assertTrue(AppController.writeProfiles(new File(tmp, "profiles"), new Profile[] { p }));
	}

	/** Resets the task state the way DictionaryManager.importDictionaries does, then indexes. */
	static DictionaryInfo[] load(AppController c, File[] files, DictionaryProperties[] options) {
		TaskState state = c.progress;
		state.progress = 0;
		state.total = files.length;
		state.choices = new String[files.length];
		state.selectedIndex = 0;
		state.aborted = false;
		return c.loadDictionaries(files, options);
	}

	@Test
	void firstStartReplacesUnreadableProfilesWithALoneDefault() throws Exception {
		DictionaryDataTest.write(new File(tmp, "profiles/Old.profile"), "name=Old\n");
		DictionaryDataTest.write(new File(tmp, "dicts/fdb-old-1/db"), "x");
		AppController c = controller(0);
		assertArrayEquals(new String[] { "Default" }, c.getProfileNames());
		assertEquals(0, c.getCurrentProfile().dictionaries.length);
		assertFalse(new File(tmp, "dicts/fdb-old-1").exists());
		assertEquals(1, c.settings.getIntSetting("RunCount"), "bundled indexing is tried on the first start only");
	}

	@Test
	void listsInvalidFilesByNameSkipsDeclinedOnesAndStopsOnAbort() throws Exception {
		emptyDefaultProfile();
		AppController c = controller(1);
		File broken = DictionaryDataTest.write(new File(tmp, "in/broken.xdxf"), "<ar><k>a</k>b</ar>");
		File declined = DictionaryDataTest.xdxf(new File(tmp, "in2"));
		assertEquals(0, load(c, new File[] { broken, declined }, new DictionaryProperties[] { DictionaryDataTest.options("UTF-8"), new DictionaryProperties() }).length);
		assertEquals(1, c.progress.selectedIndex);
		assertEquals("broken.xdxf", c.progress.choices[0]);
		assertEquals(2, c.progress.progress);
		assertEquals(0, c.getCurrentProfile().dictionaries.length);
		assertEquals(0, c.settings.dictsDir.list().length, "nothing is left of the failed import");

		c.progress.progress = 0;
		c.progress.aborted = true;
		assertEquals(0, c.loadDictionaries(new File[] { declined }, new DictionaryProperties[] { DictionaryDataTest.options("UTF-8") }).length);
		assertEquals(0, c.progress.progress);
		assertEquals(0, c.getCurrentProfile().dictionaries.length);
	}

	@Test
	void convertsIntoTheChosenFolderAndAddsNothing() throws Exception {
		emptyDefaultProfile();
		AppController c = controller(1);
		c.convertMode = true;
		c.outputDir = new File(tmp, "out");
		DictionaryProperties star = DictionaryDataTest.options("UTF-8");
		star.sourceLocale = Locale.ENGLISH;
		star.targetLocale = Locale.GERMAN;
		File[] files = { DictionaryDataTest.starDict(new File(tmp, "sd"), false), DictionaryDataTest.xdxf(new File(tmp, "x")) };
		load(c, files, new DictionaryProperties[] { star, DictionaryDataTest.options("UTF-8") });
		String[] written = c.outputDir.list();
		assertEquals(2, written.length);
		for (String name : written)
			assertEquals(1, DictionaryFiles.getTypeIdFor(new File(c.outputDir, name)), name);
		assertEquals(0, c.progress.selectedIndex);
		assertEquals(0, c.getCurrentProfile().dictionaries.length);
		assertEquals(0, c.settings.dictsDir.list().length);
	}

	@Test
	void removesADictionaryFromEveryProfileAndDeletesOnlyItsFolder() throws Exception {
		File dicts = new File(tmp, "dicts");
		DictionaryInfo x = DictionaryDataTest.add(dicts, DictionaryDataTest.xdxf(new File(tmp, "x")));
		DictionaryInfo s = DictionaryDataTest.add(dicts, DictionaryDataTest.starDict(new File(tmp, "s"), false));
		Profile[] profiles = { new Profile(), new Profile() };
		for (int i = 0; i < 2; i++) {
			profiles[i].name = i == 0 ? "Default" : "Reading";
			profiles[i].dictionaries = new DictionaryInfo[2];
			for (int j = 0; j < 2; j++) {
				DictionaryInfo d = j == 0 ? x : s;
				profiles[i].dictionaries[j] = new DictionaryInfo(i == 1, true, d.name, d.path, d.sourceLocale, d.targetLocale,
						d.articleCount, d.cachePath, d.indexName, d.version, d.checksum);
			}
		}
		new File(tmp, "profiles").mkdirs();
		assertTrue(AppController.writeProfiles(new File(tmp, "profiles"), profiles));

		AppController c = controller(1);
		c.deleteDictionaries(new DictionaryInfo[] { c.getCurrentProfile().dictionaries[0] });
		assertFalse(new File(dicts, x.cachePath).exists());
		assertTrue(new File(dicts, s.cachePath).exists());
		for (String name : new String[] { "Default", "Reading" }) {
			Profile read = new Profile();
			assertTrue(read.load(new File(tmp, "profiles/" + name + ".profile")));
			assertEquals(1, read.dictionaries.length, name);
			assertEquals(s.contentHash(), read.dictionaries[0].contentHash(), name);
		}
	}
}
