/*
 * Keeps the list of profiles, the dictionary indexes opened for the active profile, and one
 * display color per active index. All of these are shared fields of a single controller.
 * Construction creates the profiles and dicts directories and reads the profiles from disk,
 * rebuilding a lone Default profile when none load. On the first run it also indexes the bundled
 * dictionaries, then restores the saved active profile and opens its enabled dictionaries.
 * Importing, deleting dictionaries and deleting profiles all rewrite the profile files, re-read
 * them and recompute the active indexes. When convertMode is set, imports write XDXF files instead
 * of indexes.
 */
package com.miroro.fora.app;

import com.miroro.fora.browser.AppContext;
import com.miroro.fora.browser.ValueCodec;
import com.miroro.fora.annotation.DictIndex;
import com.miroro.fora.annotation.FileDictionary;
import com.miroro.fora.dictformat.DictReader;
import com.miroro.fora.dictformat.PlainDictionaryLoader;
import com.miroro.fora.dictformat.StarDictReader;
import com.miroro.fora.dictformat.TabDictionaryLoader;
import com.miroro.fora.dictformat.XdxfDictionaryLoader;
import com.miroro.fora.util.DictFormatChecker;
import com.miroro.fora.io.DictionaryFiles;
import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.ui.CloseWhenIdleTask;
import com.miroro.fora.ui.DictionaryInfo;
import com.miroro.fora.ui.DictionaryManager;
import com.miroro.fora.ui.DictionaryProperties;
import com.miroro.fora.ui.FirstRunTask;
import com.miroro.fora.ui.Profile;
import com.miroro.fora.ui.ProfileFilenameFilter;
import com.miroro.fora.ui.ProgressDialog;
import com.miroro.fora.ui.TaskState;
import com.miroro.fora.xdxf.XdxfDictionaryWriter;
import common.util.file.names.NameFormatter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Manages dictionary profiles, loaded dictionary indexes and their colors.
 */
public final class AppController {

  /**
   * Supplies the profiles, dicts and config directories, integer settings, the dictColors
   * properties, and the display reached through settings.app.
   */
  public AppSettings settings;

  /**
   * Set each time showProfileDialog runs.
   */
  public Shell shell;

  /**
   * Array position is the profile's order; writeProfiles stamps it into preferredIndex and
   * readProfiles puts each profile back at that slot.
   */
  public Profile[] profiles;

  /**
   * Kept within 0 to profiles.length - 1 by setActiveIndex and reloadProfiles.
   */
  public int activeIndex;

  /**
   * Every index opened so far, matched by hash, so a dictionary shared by several profiles is
   * opened once; grows in openIndex and shrinks in deleteDictionaries.
   */
  private DictIndex[] loadedIndexes;

  /**
   * The enabled dictionaries of the selected profile, in profile order; positions match
   * indexColors.
   */
  public DictIndex[] activeIndexes;

  /**
   * One SWT color per activeIndexes slot; the old colors are disposed before a rebuild.
   */
  private Color[] indexColors;

  /**
   * When true, loadDictionaries writes converted files into outputDir and adds nothing to any
   * profile.
   */
  public boolean convertMode;

  public File outputDir;

  public File[] pendingArchives;

  public File[] pendingFiles;

  /**
   * Raised for the duration of showProfileDialog.
   */
  public int busyDepth;

  /**
   * Created with this controller; loadDictionaries reads its aborted flag, counts files in
   * progress and records skipped file names in choices.
   */
  public TaskState progress;

  /**
   * Leaves every field at its default; unlike the settings constructor it reads no profiles and
   * opens no indexes.
   */
  public AppController() {
  }

  /**
   * Decompresses a gzip file into target, replacing any existing content; any IOException is
   * logged and yields false, and errors while closing are logged without changing the result.
   */
  public static boolean gunzipFile(final File source, final File target) {
    boolean result = true;
    // 128 KiB, used both as the BufferedInputStream size and as the copy chunk.
    final byte[] buf = new byte[131072];
    int len;
    FileOutputStream out = null;
    InputStream in = null;
    boolean eof;

    try {
      eof = false;
      in = new BufferedInputStream(new GZIPInputStream(
          new FileInputStream(source)), buf.length);
      out = new FileOutputStream(target);
      while (!eof && (len = in.read(buf, 0, buf.length)) != -1) {
        out.write(buf, 0, len);
      }
      eof = true;
    } catch (final IOException e) {
      SettingsStore.logStackTrace(e);
      result = false;
    } finally {
      try {
        if (out != null) {
          out.close();
        }
      } catch (final Exception e) {
        SettingsStore.logStackTrace(e);
      }
      try {
        if (in != null) {
          in.close();
        }
      } catch (final Exception e) {
        SettingsStore.logStackTrace(e);
      }
    }

    return result;
  }

  /**
   * Writes to standard output with a "[DB ERROR] " prefix.
   */
  public static void logError(final String message) {
    System.out.println("[DB ERROR] " + message);
  }

  /**
   * Each character of delimiter is a separator and empty tokens are dropped, so split("a,,b", ",")
   * gives {"a", "b"}.
   */
  public static String[] split(final String s, final String delimiter) {
    final StringTokenizer st = new StringTokenizer(s, delimiter, false);

    final String[] result = new String[st.countTokens()];
    for (int i = 0; i < result.length; i++) {
      result[i] = st.nextToken();
    }
    return result;
  }

  public AppController(final AppSettings settings) {
    activeIndex = 0;
    pendingArchives = new File[0];
    pendingFiles = new File[0];
    busyDepth = 0;
    this.settings = settings;

    if (!settings.profilesDir.exists()) {
      settings.profilesDir.mkdirs();
    }
    if (!settings.dictsDir.exists()) {
      settings.dictsDir.mkdirs();
    }

    loadedIndexes = new DictIndex[0];
    progress = new TaskState(this);

    // RunCount is read before reloadProfiles, and stays 0 through that call on a first run, so no
    // corrupt-data warning appears then.
    final int runCount = settings.getIntSetting("RunCount");
    reloadProfiles();

    // Only the first run indexes the bundled dictionaries.
    if (runCount == 0) {
      SettingsStore.logInfo("Maiden Flight");
      indexBundledDictionaries();
    }

    // The count is raised and saved, so later runs skip bundled indexing.
    settings.setIntSetting("RunCount", runCount + 1);
    settings.saveSettings(true, true);

    // A missing setting means profile 0; setActiveIndex clamps a stored number that no longer
    // fits, while a non-numeric value throws NumberFormatException.
    setActiveIndex(Integer.parseInt(this.settings.getSettingOrDefault(
        "ActiveProfileIndex", "0")));
    refreshActiveIndexes(activeIndex);
  }

  public final void showProfileDialog(final Shell shell, final int mode) {
    this.shell = shell;
    busyDepth++;

    // Once the manager returns, the active index and all profiles are written back.
    new DictionaryManager(this.shell).open(this, settings, mode);
    saveActiveIndex(activeIndex);
    writeProfiles(settings.profilesDir, profiles);

    busyDepth--;
  }

  /**
   * Emptiness is checked on the current profile but the selected one is loaded; callers in this
   * class pass activeIndex. An empty profile leaves settings.locales and indexColors unchanged.
   */
  public final void refreshActiveIndexes(final int selectedProfile) {
    if (getCurrentProfile().dictionaries.length == 0) {
      activeIndexes = new DictIndex[0];
    } else {
      final Profile profile = profiles[selectedProfile];
      // Enabled entries are counted first so the array is sized exactly; for flags {true, false,
      // true} count is 2, and entries 0 and 2 fill slots 0 and 1.
      int count = 0;
      for (int ii = 0; ii < profile.dictionaries.length; ii++) {
        if (profile.dictionaries[ii].enabled) {
          count++;
        }
      }

      activeIndexes = new DictIndex[count];
      for (int i = 0, slot = 0; i < profile.dictionaries.length; i++) {
        if (profile.dictionaries[i].enabled) {
          activeIndexes[slot++] = openIndex(settings.dictsDir,
              profile.dictionaries[i]);
        }
      }

      // update supported locales
      final Vector vec = new Vector();
      // Source locales are de-duplicated in first-seen order.
      for (final DictIndex index : activeIndexes) {
        final Locale locale = index.getInfo().sourceLocale;
        if (!vec.contains(locale)) {
          vec.add(locale);
        }
      }
      settings.locales = (Locale[]) vec.toArray(new Locale[vec.size()]);

      rebuildColors();
    }
  }

  /**
   * Returns the already loaded index with the same hash, or loads a new one.
   */
  private DictIndex openIndex(final File dictsDir, final DictionaryInfo info) {
    // Hashes are compared linearly; a miss builds a FileDictionary and appends it to
    // loadedIndexes, copying the array into one that is one slot longer.
    DictIndex dict = null;
    final long hash = FileDictionary.computeHash(dictsDir, info);
    for (final DictIndex loadidx : loadedIndexes) {
      if (loadidx.hash() == hash) {
        dict = loadidx;
        break;
      }
    }

    if (dict == null) {
      final DictIndex[] added = new DictIndex[loadedIndexes.length + 1];
      System.arraycopy(loadedIndexes, 0, added, 0, loadedIndexes.length);
      dict = new FileDictionary(dictsDir, info);
      added[added.length - 1] = dict;
      loadedIndexes = added;
    }
    return dict;
  }

  /**
   * path and options are parallel arrays, so options[i] must exist for every file.
   */
  public final DictionaryInfo[] loadDictionaries(final File[] path,
      final DictionaryProperties[] options) {
    DictionaryInfo info;
    progress.setMessage("Initializing..");

    final Vector dicts = new Vector(path.length);
    for (int i = 0; i < path.length && !progress.aborted; i++) {
      // Every file is counted, enabled or not.
      progress.progress++;

      final boolean doAdd = options[i].enabled;
      final File f = path[i];

      info = new DictionaryInfo();
      final String fname = f.getName();
      info.name = fname;

      if (doAdd) {
        // Messages over 40 characters become their first 38 characters plus "..", so a
        // 50-character message ends at 40.
        String msg = convertMode ? "converting  .." : "indexing  ..";
        msg += File.separator + f.getParentFile().getName() + File.separator
            + f.getName();

        if (msg.length() > 40) {
          msg = msg.substring(0, 38) + "..";
        }
        progress.setMessage(msg);

        // Types 1 and 3 are XDXF, loaded with true and false respectively; in convert mode type 1
        // is gzipped as it is and type 3 under dictName. Ids without a case do nothing.
        switch (DictionaryFiles.getTypeIdFor(f)) {

          case 1:
            if (convertMode) {
              XdxfDictionaryWriter.gzipFile(f, outputDir);
            } else {
              info = new XdxfDictionaryLoader(new FileDbWriter(
                  settings.dictsDir, NameFormatter.toFolderName(fname))).load(
                  f, true);
            }
            break;

          case 3:
            if (convertMode) {
              XdxfDictionaryWriter.gzipFileAs(f, outputDir, dictName(f));
            } else {
              info = new XdxfDictionaryLoader(new FileDbWriter(
                  settings.dictsDir, NameFormatter.toFolderName(fname))).load(
                  f, false);
            }
            break;

          case 2:
            if (convertMode) {
              new TabDictionaryLoader(
                  createConverter(f, options[i], 2, "None")).loadTab(f,
                  options[i], false);
            } else {
              info = new TabDictionaryLoader(new FileDbWriter(
                  settings.dictsDir, NameFormatter.toFolderName(fname)))
                  .loadTab(f, options[i], false);
            }
            break;

          case 4:
            // The default charset (null) is tried first, then UTF-8; the loop stops after the
            // first attempt whose result is hidden. When indexing, info keeps the last attempt's
            // result.
            final String[] charsets = { null, "UTF-8" };
            for (final String charset : charsets) {
              final DictionaryInfo loaded;
              if (convertMode) {
                loaded = new PlainDictionaryLoader(createConverter(f,
                    options[i], 4, "None")).loadPlain(f, charset, options[i]);
              } else {
                loaded = info = new PlainDictionaryLoader(new FileDbWriter(
                    settings.dictsDir, NameFormatter.toFolderName(fname)))
                    .loadPlain(f, charset, options[i]);
              }
              if (loaded.hidden) {
                break;
              }
            }
            break;

          case 5:
            if (convertMode) {
              // The StarDict ifo's sametypesequence property is passed as the converter's extra
              // field.
              new StarDictReader(createConverter(f, options[i], 5, DictReader
                  .readIfoProperty(f, "sametypesequence"))).load(f,
                  options[i]);
            } else {
              info = new StarDictReader(new FileDbWriter(settings.dictsDir,
                  NameFormatter.toFolderName(fname))).load(f, options[i]);
            }
            break;

          case -1:
            SettingsStore.logInfo("Unrecognized Dictionary Type: " + fname);
            break;
        } // END OF TYPE SWITCH

      } // END OF ENABLE CHECK

      // In convert mode, and for any result that isn't hidden, nothing is added to profiles; an
      // enabled file that doesn't come back hidden is listed as skipped, by its file name, since
      // a loader that failed has no dictionary name to give.
      if (!info.hidden || convertMode) {

        if (doAdd && !convertMode) {
          final TaskState state = progress;
          // The file name goes into the next choices slot, then the display is woken so its thread
          // can show it.
          state.choices[state.selectedIndex++] = fname;
          state.app.settings.app.display.wake();
        }

      } else if (!containsDictionary(profiles[activeIndex], info)) {
        // The new dictionary goes into every profile but is enabled only in the active one: with 3
        // profiles and activeIndex 1 the copies are disabled, enabled, disabled.
        for (int ci = 0; ci < profiles.length; ci++) {
          final DictionaryInfo copy = new DictionaryInfo(ci == activeIndex,
              info.hidden, info.name, info.path, info.sourceLocale,
              info.targetLocale, info.articleCount, info.cachePath,
              info.indexName, info.version, info.checksum);
          final DictionaryInfo[] erd = new DictionaryInfo[profiles[ci].dictionaries.length + 1];
          System.arraycopy(profiles[ci].dictionaries, 0, erd, 0,
              profiles[ci].dictionaries.length);
          erd[erd.length - 1] = copy;
          profiles[ci].dictionaries = erd;
        }
        // Only newly added dictionaries are returned.
        dicts.add(info);
      } else {
        SettingsStore.logInfo("Dict Already Exists: " + info);
        // An entry with the same content hash is already in the active profile, so the files just
        // written are deleted.
        info.toInfo().deleteDictionary(settings.dictsDir);
      }
    } // END OF DICT LOOP

    // Profiles are persisted and re-read, and the active indexes are recomputed so new
    // dictionaries open at once.
    writeProfiles(settings.profilesDir, profiles);
    reloadProfiles();
    refreshActiveIndexes(activeIndex);

    // The progress state is paused once the loop ends, whether it finished or was aborted.
    progress.setPaused(true);
    return (DictionaryInfo[]) dicts.toArray(new DictionaryInfo[dicts.size()]);
  }

  /**
   * Creates an XDXF writer used when converting the given dictionary file.
   */
  private XdxfDictionaryWriter createConverter(final File f,
      final DictionaryProperties opt, final int type, final String additional) {
    // Languages are given as three-letter ISO 639-2 codes via getISO3Language, and the type name
    // comes from DictionaryFiles.
    return new XdxfDictionaryWriter(outputDir, dictName(f),
        DictionaryFiles.getTypeNameById(type), additional, opt.sourceLocale
            .getISO3Language(), opt.targetLocale.getISO3Language(), opt.name,
        opt.note);
  }

  /**
   * Uses the parent folder name for "dict.xdxf" files, else the file name.
   */
  private static String dictName(final File f) {
    // For example, a file at wordnet/dict.xdxf gives "wordnet".
    final String dictName;
    if (f.getName().equalsIgnoreCase("dict.xdxf")) {
      dictName = f.getParentFile().getName();
    } else {
      dictName = NameFormatter.toFolderName(f.getName());
    }
    return dictName;
  }

  public final void deleteDictionaries(final DictionaryInfo[] infos) {

    for (final DictionaryInfo info : infos) {
      final File dbDir = settings.dictsDir;
      final long hash = FileDictionary.computeHash(dbDir, info);

      // Close the index if it's loaded
      int foundi = -1;
      // The loop does not break, so if several loaded indexes share the hash, the last one is
      // closed and dropped.
      for (int i = 0; i < loadedIndexes.length; i++) {
        if (loadedIndexes[i].hash() == hash) {
          foundi = i;
        }
      }

      // The index is closed before its entry is removed from the array.
      if (foundi != -1) {
        loadedIndexes[foundi].close();
        final DictIndex[] dis = new DictIndex[loadedIndexes.length - 1];
        int l = 0;
        for (int i = 0; i < loadedIndexes.length; i++) {
          if (foundi != i) {
            dis[l++] = loadedIndexes[i];
          }
        }
        loadedIndexes = dis;
      }

      // Remove the dictionary from all profiles
      // clone is shallow: the Profile objects are shared, and their dictionaries arrays are
      // replaced in place.
      final Profile[] updatedProfiles = profiles.clone();
      // Entries are matched by cachePath, not by hash, and every copy of the dictionary is removed
      // from every profile.
      for (int i = 0; i < updatedProfiles.length; i++) {
        final Profile profile = updatedProfiles[i];
        int len = 0;
        final String cachePath = info.cachePath;
        for (final DictionaryInfo dictionary : profile.dictionaries) {
          if (dictionary.cachePath.equals(cachePath)) {
            len++;
          }
        }
        // Profiles without the dictionary keep their current array.
        if (len == 0) {
          continue;
        }
        final DictionaryInfo[] kept = new DictionaryInfo[profile.dictionaries.length
            - len];
        int l = 0;
        for (int j = 0; j < profile.dictionaries.length; j++) {
          if (!profile.dictionaries[j].cachePath.equals(cachePath)) {
            kept[l++] = profile.dictionaries[j];
          }
        }
        profile.dictionaries = kept;
      }
      profiles = updatedProfiles;
      // The on-disk data is deleted after the profiles stop referring to it.
      info.toInfo().deleteDictionary(settings.dictsDir);
    }

    writeProfiles(settings.profilesDir, profiles);
    reloadProfiles();
    refreshActiveIndexes(activeIndex);

    // When the current profile has no dictionaries left, the dicts directory is prepared and
    // created again; a false result from mkdir is logged.
    if (getCurrentProfile().dictionaries.length == 0) {
      NameFormatter.prepareDirectory(settings.dictsDir);
      if (!settings.dictsDir.mkdir()) {
        SettingsStore.logInfo("Can't create dicts directory");
      }
    }

  }

  /**
   * switches the given profile as current one
   *
   * @param index
   */
  public final void switchProfile(final int index) {
    // The index is clamped, the profile's indexes are opened and the choice is stored before
    // CloseWhenIdleTask is queued to run later on the display thread.
    setActiveIndex(index);
    refreshActiveIndexes(activeIndex);
    saveActiveIndex(activeIndex);
    settings.app.display.asyncExec(new CloseWhenIdleTask(this));
  }

  /**
   * deletes a profile by index
   *
   * @param index
   */
  public final void deleteProfile(final int index) {
    // index must be a valid position; writeProfiles then renumbers the remaining profiles'
    // preferredIndex.
    final Profile[] replace = new Profile[profiles.length - 1];
    for (int i = 0, r = 0; i < profiles.length; i++) {
      if (index != i) {
        replace[r++] = profiles[i];
      }
    }

    writeProfiles(settings.profilesDir, replace);
    reloadProfiles();
    // Deleting profile 0 asks for -1, which setActiveIndex clamps to 0. Deleting the only profile
    // would leave none on disk, so reloadProfiles would wipe the dictionary data and recreate
    // Default; DictionaryManager never asks for that, as it refuses to delete Default.
    switchProfile(index - 1);
  }

  /**
   * reads profiles from disk, recreating a default profile if none could be
   * read
   */
  public final void reloadProfiles() {

    // readProfiles already logs its own failures and returns null; this catch logs anything else
    // it throws.
    try {
      profiles = readProfiles(settings.profilesDir);
    } catch (final Exception e) {
      SettingsStore.logStackTrace(e);
    }

    if (profiles == null || profiles.length < 1) {
      // The warning is skipped on the first run; a Display is looked up for this thread, or the
      // default one is used.
      if (settings.getIntSetting("RunCount") > 0) {
        Display display;
        if ((display = Display.findDisplay(Thread.currentThread())) == null) {
          display = Display.getDefault();
        }

        final Shell warningShell = new Shell(display);
        final MessageBox msb = new MessageBox(warningShell, SWT.ICON_WARNING);
        msb.setText("Invalid Dictionary Data");
        msb
            .setMessage("Current dictionary data is either unsupported or corrupt.\nFora will clean up them, please re-add your dictionaries.");
        msb.open();
      }

      createDefaultProfile();
    }

    // Profiles are re-read from disk even when the first read succeeded, and activeIndex is
    // clamped to the new count.
    profiles = readProfiles(settings.profilesDir);
    activeIndex = Math.min(Math.max(0, activeIndex), profiles.length - 1);

  }

  /**
   * deletes all dictionary data and writes a single empty "Default" profile
   */
  private void createDefaultProfile() {
    // Each entry of the dicts directory is emptied one level deep and then deleted; a missing
    // directory is created.
    final File[] dicts = settings.dictsDir.listFiles();
    if (dicts == null) {
      settings.dictsDir.mkdirs();
    } else {
      for (final File dict : dicts) {
        for (final File F : dict.listFiles()) {
          F.delete();
        }
        dict.delete();
      }
    }

    final Profile profile = new Profile();
    profile.name = "Default";
    profile.dictionaries = new DictionaryInfo[0];
    profiles = new Profile[] { profile };
    writeProfiles(settings.profilesDir, profiles);
  }

  /**
   * indexes the bundled dictionaries on a background thread while a progress
   * dialog is shown
   */
  private void indexBundledDictionaries() {

    // Only entries that DictFormatChecker accepts are kept, packed into the first found slots.
    final File bundledDir = new File(settings.configDir, "bundled");

    File[] dicts = new File[0];
    int found = 0;
    File[] listed;
    if (bundledDir.exists() && (listed = bundledDir.listFiles()).length > 0) {
      dicts = new File[listed.length];
      for (final File fd : listed) {
        if (DictFormatChecker.isDictionary(fd)) {
          dicts[found++] = fd;
        }
      }
    }

    if (found == 0) {
      SettingsStore.logInfo("No Bundled Dictionaries Found!");
      return;
    }

    File[] testPath = new File[found];
    DictionaryProperties[] options = new DictionaryProperties[found];
    // Each bundled dictionary is enabled, with otherwise default properties.
    for (int i = 0; i < found; i++) {
      testPath[i] = dicts[i];
      options[i] = new DictionaryProperties();
      options[i].enabled = true;
    }

    final Display display = Display.findDisplay(Thread.currentThread());
    final ProgressDialog prog = new ProgressDialog(display);
    prog.icon = AppContext.getInstance().logoImage;
    prog.tooltip = "Fora Plain Reader is running for the first time.\n"
        + "Please wait while it's being configured.\n"
        + "This configuration is made once.";
    // FirstRunTask indexes on its own thread while prog.open() runs on the calling thread.
    final Thread scanThread = new Thread(new FirstRunTask(this, prog, testPath,
        options));
    scanThread.setName("fora-bundled-indexer");
    scanThread.start();
    prog.open();
  }

  /**
   *
   * @param directory
   * @return profiles or null if any of them fails
   */
  private Profile[] readProfiles(final File directory) {

    // listFiles gives no fixed order, so each profile is stored at its own preferredIndex.
    try {
      final File[] profileFiles = directory
          .listFiles(new ProfileFilenameFilter());
      final Profile[] readProfiles = new Profile[profileFiles.length];
      for (final File f : profileFiles) {
        final Profile profile = new Profile();
        // A failed load is tried once more; a second failure makes the whole read return null. A
        // preferredIndex outside the array throws, is logged, and also gives null.
        final boolean ok = profile.load(f) || profile.load(f);

        if (!ok) {
          return null;
        }

        readProfiles[profile.preferredIndex] = profile;
      }

      return readProfiles;

    } catch (final Exception e) {
      SettingsStore.logStackTrace(e);
    }
    SettingsStore.logError("Error Reading Profiles");
    return null;
  }

  /**
   *
   * @param directory
   * @param profiles
   * @return whether all profiles were written
   */
  public static boolean writeProfiles(final File directory,
      final Profile[] profiles) {
    // sync indices
    for (int i = 0; i < profiles.length; i++) {
      // Renumbering first keeps preferredIndex equal to array position, which readProfiles relies
      // on.
      profiles[i].preferredIndex = i;
    }

    boolean res = false;
    // Every file in the directory is deleted before the profiles are written, so only the given
    // profiles remain.
    final File[] profileFiles = directory.listFiles();
    if (profileFiles != null) {
      for (final File f : profileFiles) {
        f.delete();
      }
    }

    try {
      for (final Profile profile : profiles) {
        // Each file is named after the profile plus ".profile"; the first failed save returns
        // false at once.
        if (!profile.save(new File(directory, profile.name + ".profile"))) {
          return false;
        }
      }
      res = true;
    } catch (final Exception e) {
      SettingsStore.logStackTrace(e);
    }
    if (!res) {
      SettingsStore.logError("Error Writing Profiles.");
    }

    return res;
  }

  /**
   *
   * @param profile
   * @param dictionaryInfo
   * @return whether the profile has a dictionary with the same content hash
   */
  private static boolean containsDictionary(final Profile profile,
      final DictionaryInfo dictionaryInfo) {
    // Matches on contentHash; an empty profile gives false.
    final DictionaryInfo[] dics = profile.dictionaries;
    final long sum = dictionaryInfo.contentHash();
    boolean res = false;
    for (final DictionaryInfo d : dics) {
      res = res || (d.contentHash() == sum);
    }
    return res;
  }

  /**
   *
   * @return current profile
   */
  public final Profile getCurrentProfile() {
    // activeIndex is kept in range, so this works whenever profiles is non-empty.
    return profiles[activeIndex];
  }

  private void setActiveIndex(final int index) {
    // With 3 profiles, 5 becomes 2 and -1 becomes 0.
    activeIndex = Math.min(Math.max(0, index), profiles.length - 1);
  }

  /**
   * Gets the name of all profiles in order as 1D array
   *
   * @return name
   */
  public final String[] getProfileNames() {
    // Names are returned in profile order, which is the same as preferredIndex.
    final String[] names = new String[profiles.length];
    for (int i = 0; i < profiles.length; i++) {
      names[i] = profiles[i].name;
    }
    return names;
  }

  /**
   *
   * @param contentHash
   * @return matched color
   */
  public final Color colorFor(final long contentHash) {
    // Active indexes are matched by hash(), and the color at the same position is returned.
    for (int i = 0; i < activeIndexes.length; i++) {
      if (activeIndexes[i].hash() == contentHash) {
        return indexColors[i];
      }
    }
    // With no match, a new color "0,128,0" is built for this thread's display.
    return ValueCodec.stringToColor(Display.findDisplay(Thread
        .currentThread()), "0,128,0");
  }

  /**
   * rebuilds color array
   */
  private void rebuildColors() {
    // The previous colors are disposed first; each new one is looked up by its dictionary's
    // contentHash.
    disposeColors();
    final Color[] colors = new Color[activeIndexes.length];
    for (int i = 0; i < colors.length; i++) {
      colors[i] = loadColor(activeIndexes[i].getInfo().contentHash());
    }

    indexColors = colors;
  }

  /**
   * saves active profile index to settings
   *
   * @param activeProfile
   */
  private void saveActiveIndex(final int activeProfile) {
    // Stored in memory; it is persisted when the settings are next saved.
    settings.setIntSetting("ActiveProfileIndex", activeProfile);
  }

  /**
   * writes the profiles and the active profile index, then closes loaded
   * indices; called once the main window is gone
   */
  public final void save() {
    // The active index and the profiles are written before the indexes are closed.
    saveActiveIndex(activeIndex);
    writeProfiles(settings.profilesDir, profiles);
    disposeIndexes();
  }

  /**
   * closes loaded indices
   */
  public final void disposeIndexes() {
    // Closes every index opened so far, not only the active ones; the array itself is kept.
    for (final DictIndex index : loadedIndexes) {
      index.close();
    }
    disposeColors();
  }

  /**
   * disposes current color array
   */
  private void disposeColors() {
    // The array keeps its disposed colors until rebuildColors replaces it.
    if (indexColors != null) {
      for (final Color color : indexColors) {
        color.dispose();
      }
    }
  }

  // ////////////////////////////////////////////////////////////
  //
  // Dictionary color management
  //
  // ////////////////////////////////////////////////////////////

  /**
   * loads color from settings
   *
   * @param contentHash
   * @return loaded or default color
   */
  public final Color loadColor(final long contentHash) {
    // The key is "DC" followed by the hash, so hash 42 reads "DC42"; the default is "0,128,0".
    final String col = settings.dictColors.getProperty(
        "DC" + String.valueOf(contentHash), "0,128,0");
    return ValueCodec.stringToColor(Display.findDisplay(Thread
        .currentThread()), col);
  }

  /**
   * saves given color to settings
   *
   * @param contentHash
   * @param color
   */
  public final void saveColor(final long contentHash, final RGB color) {
    // Stored as "r,g,b", so RGB(255, 0, 16) becomes "255,0,16", in the same form loadColor reads.
    settings.dictColors.setProperty("DC" + String.valueOf(contentHash),
        String.valueOf(color.red) + "," + String.valueOf(color.green) + ","
            + String.valueOf(color.blue));
  }
}
