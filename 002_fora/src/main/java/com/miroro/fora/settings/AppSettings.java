package com.miroro.fora.settings;

import com.miroro.fora.AppInfo;
import com.miroro.fora.ImageCache;
import com.miroro.fora.browser.AppContext;
import com.miroro.fora.browser.ValueCodec;
import com.miroro.fora.resources.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * {@literal
 * [fora.config.dir]
 * 		Set the directory containing property files. Defaults to .fora in the user's home directory.
 * [fora.config.debug]
 * 		Set to anything to stop output and errors from being written to fora_log.log.
 * }
 */
public final class AppSettings {

	/**
	 * Initializes configuration directory, and loads settings and dictionary color properties files.
	 */
	public AppSettings() {

		// A missing fora.config.dir makes new File(null) throw, which is what selects the .fora
		// fallback under the user's home.
		try {
			configDir = new File(System.getProperty("fora.config.dir"));
		} catch (Exception e) {
			configDir = new File(System.getProperty("user.home"), ".fora");
		}
		// The log file is opened before the directory is created below, so on a first run the open
		// fails and output stays on the console.
		if (System.getProperty("fora.config.debug") == null) {
			try {
				FileOutputStream logFile = new FileOutputStream(new File(configDir,"fora_log.log"));
				PrintStream logStream = new PrintStream(logFile,false);
				System.setOut(logStream);
				System.setErr(logStream);
			} catch (FileNotFoundException e) { 
			}
		}
		// Directory creation comes after the log redirect; moving it earlier lets the first run
		// log to file.
		if (!configDir.isDirectory()) {
			configDir.mkdirs();
		}

		// The program's own folder holds files shipped with it, such as License.txt.
		try {
			appDir = new File(AppSettings.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (appDir.isFile()) {
				appDir = appDir.getParentFile();
			}
		} catch (Exception e) {
			appDir = new File(System.getProperty("user.dir"));
		}

		// Initialize global objects
		this.app = AppContext.getInstance();
		this.themeCache = new ImageCache();

		// Load settings file
		this.settings = new Properties();
		settingsFile = new File(configDir, PREFERENCES_FILENAME);
		// A missing settings file is first written out with defaults and a Homepage, then
		// overwritten by the bundled resource copy, so the resource content is what gets loaded.
		if (!settingsFile.exists()) {
			SettingsStore scorer = new SettingsStore(app.display);
			scorer.saveProperties(this.settings);
			AppSettings.this.settings.setProperty("Homepage", "http://www.google.com/");
			AppSettings.this.saveSettings(true, false);
			new Resource(PREFERENCES_FILENAME).copyTo( settingsFile );
		}
		// Throws RuntimeException if the file cannot be read, so a missing or unreadable settings
		// file stops construction.
		loadProperties(settings, settingsFile, "UTF-8");

		// Load assigned colors file
		dictColors = new Properties();
		dictColorsFile = new File(configDir, DICTCOLORS_FILENAME);
		// Only a missing colors file is seeded from the bundled resource; an existing one is never
		// overwritten.
		if (!dictColorsFile.exists()) {
			new Resource(DICTCOLORS_FILENAME).copyTo(dictColorsFile);
		}
		loadProperties(dictColors, dictColorsFile, "UTF-8");
		
		this.locales = new Locale[] {
			Locale.ENGLISH
		};

		// Initialize other config files
		this.dictsDir = new File(configDir, "dicts");
		this.profilesDir = new File(configDir, "profiles");
		this.faviconsDir = new File(configDir, "favicons");
		// Unlike dicts and profiles, favicons and backups are created eagerly; mkdirs also builds
		// any missing parents.
		if (!faviconsDir.exists() || !faviconsDir.isDirectory()) {
			faviconsDir.mkdirs();
		}
		this.backupsDir = new File(configDir, "backups");
		if (!backupsDir.exists() || !backupsDir.isDirectory()) {
			backupsDir.mkdirs();
		}
	}
	/**
	 * Reads file into props with the given charset; any read or open failure is logged and
	 * rethrown as RuntimeException.
	 */
	private void loadProperties(final Properties props, final File file, final String encoding) {
		InputStream stream = null;
		try {
			stream = new FileInputStream(file);
			try {
				props.load(new InputStreamReader(stream, encoding));
			} catch (Exception e) {
				SettingsStore.logStackTrace(e);
				throw new RuntimeException("ERROR READING RESOURCE");
			} finally {
				try { stream.close(); } catch (Exception e2) { SettingsStore.logStackTrace(e2); }
			}
		} catch (FileNotFoundException e) {
			SettingsStore.logStackTrace(e);
			throw new RuntimeException("FILE NOT FOUND: " + file.getName());
		}
	}
	/**
	 * Saves settings. Always saves the preferences file.
	 */
	public final void saveSettings(final boolean saveSettings,
			final boolean saveDictColors) {

		// Header comment example: "Fora-PR v" plus the version, then " settings" or " assigned
		// dictionary colors".
		final StringBuffer comment = new StringBuffer();
		comment.append("Fora-PR v");
		comment.append(AppInfo.getVersion());

		// The preferences file is written whatever saveSettings says; only saveDictColors is
		// checked.
		storeProperties(settings, settingsFile, comment.toString() + " settings");
		if (saveDictColors) {
			storeProperties(dictColors, dictColorsFile, comment.toString() + " assigned dictionary colors");
		}
	}
	/**
	 * Write failures are logged and swallowed, so callers never learn a save failed.
	 */
	private static void storeProperties(final Properties props, final File file, final String comment) {
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			props.store(stream, comment);
		} catch (Exception e3) {
			SettingsStore.logInfo("Failed to write settings.");
			SettingsStore.logStackTrace(e3);
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e4) {
				SettingsStore.logStackTrace(e4);
			}
		}
	}
	/**
	 * Get the default font.
	 */
	public final Font getDefaultFont() {
		return themeCache.getFont("DefaultFont");
	}
	/**
	 * Retrieve a setting value from the preferences file, or return the given
	 * default value if no value exists.
	 * 
	 * @param key The setting key.
	 */
	public final String getSettingOrDefault(String key, String defaultValue) {
		String value = settings.getProperty(key);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}
	/**
	 * Retrieve a string from the preferences file, or return null if the value
	 * does not exist.
	 * @param key The setting key.
	 * @return The setting value as a string, or null if the value does not exist.
	 */
	public final String getSetting( String key ) {
		return settings.getProperty(key);
	}
	/**
	 * Used for settings that are either true or false; "1", "y" and "yes"
	 * (ignoring case) are true, anything else is false.
	 * @param key The setting key.
	 * @param defaultValue The value used when the setting does not exist.
	 * @return True or False.
	 */
	public final boolean getBooleanSetting( String key, String defaultValue ) {
		// The default also goes through the truthy check, so a default of "0" gives false.
		String value = settings.getProperty(key, defaultValue);
		if ( value.equalsIgnoreCase("1") ) {
			return true;
		}
		if ( value.equalsIgnoreCase("y") ) {
			return true;
		}
		if ( value.equalsIgnoreCase("yes") ) {
			return true;
		}
		return false;
	}
	/**
	 * Retrieve an integer from the preferences file, or returns -1 if the
	 * setting does not exist.
	 * @param key Integer setting key.
	 * @return The Integer setting value, or -1 if the setting does not exist.
	 */
	public final int getIntSetting(final String key) {
		try {
			// A missing key (null) or non-numeric text both give -1, which no 0/1 flag getter
			// treats as true.
			return Integer.parseInt(getSetting(key));
		} catch (Exception e) {
			return -1;
		}
	}
	/**
	 * Retrieve the Color for key, creating and caching it if needed.
	 * @param key The key for a RGB
	 * @return an SWT color
	 */
	public final Color getColor(final String key) {

		Color color;
		// Cached colors win over the settings file, so a changed setting is not seen until the
		// cache entry is replaced.
		if ((color = themeCache.getColor(key)) != null) {
			return color;
		}
		final String raw = this.getSetting(key);
		if (raw != null) {
			color = ValueCodec.stringToColor(app.display, raw);
		} else {
			// A missing key falls back to black and that black is cached under the key.
			color = ValueCodec.stringToColor(app.display, "0,0,0");
		}
		themeCache.put(key, color);
		return color;
	}
	/**
	 * Use this method whenever a string of the color value is
	 * needed in contrast to the Color itself.
	 * @param key The Setting path.
	 * @return The Hex string value of the rgb.
	 */
	public final String getColorString( String key ) {
		return ValueCodec.colorToHex( getColor(key) );
	}
	/**
	 * Retrieve a new instance of Rectangle based on key.
	 * @param key The key for a Rectangle
	 * @return a Rectangle
	 */
	public final Rectangle getRectangle( String key ) {
		return ValueCodec.stringToRectangle( getSetting(key) );
	}
	public final Point getPoint( String key ) {
		return ValueCodec.stringToPoint( getSetting(key) );
	}
	public final File getFile( String key ) {
		String path = getSetting(key);
		if ( path == null ) {
			// Falls back to the user's home when the key is absent or the stored path no longer
			// exists.
			return new File(System.getProperty("user.home"));
		} else {
			File dir = new File(path);
			if ( dir.exists() ) {
				return dir;
			} else {
				return new File(System.getProperty("user.home"));
			}
		}
	}
	/**
	 * Adds/Replaces a setting value in memory.
	 * 
	 * @param key The setting key.
	 * @param value The setting value.
	 */
	public final void setSetting(final String key, final String value) {
		// Null values are ignored rather than removing the key, so an existing value stays.
		if ( value == null ) {
			return;
		}
		settings.setProperty(key, value);
	}
	 
	public final void setIntSetting(String key, int value) {
		setSetting(key, String.valueOf(value));
	}
	public final void setPointSetting(String key, Point value) {
		setSetting(key, ValueCodec.pointToString(value));
	}
	public final boolean isStartupAddTab() {
		return getBooleanSetting("StartupAddTab", "1");
	}
	public final boolean isStartupAddDictTab () {
		return getBooleanSetting("StartupAddDictTab", "0");
	}
	public final boolean isStartHomepage() {
		// Only the exact value 1 counts as true; "yes" or "y" do not, unlike getBooleanSetting.
		if ( getIntSetting("StartHomepage") == 1 ) {
			return true;
		} else {
			return false;
		}
	}
	public final boolean isTooltipDrawBorder() {
		if ( getIntSetting("TooltipDrawBorder") == 1 ) {
			return true;
		} else {
			return false;
		}
	}
	public final boolean isAutoHideTooltip() {
		if ( getIntSetting("AutoHideTooltip") == 1 ) {
			return true;
		} else {
			return false;
		}
	}
	public final boolean isAnnotatorType() {
		if ( getIntSetting("AnnotatorType") == 1 ) {
			return true;
		} else {
			return false;
		}
	}
	public final void setLastFileLocation( File file ) {
		file = nearestExistingDirectory(file);
		setSetting("LastFileLocation", file.getAbsolutePath() );
	}
	public final void setLastDictFileLocation( File file ) {
		file = nearestExistingDirectory(file);
		setSetting("LastDictFileLocation", file.getAbsolutePath() );
	}
	// Locates an existing directory.
	private static File nearestExistingDirectory( File start ) {
		// A path that no longer exists falls back to home instead of climbing to an existing
		// ancestor.
		if ( start == null || !start.exists() ) {
			return new File(System.getProperty("user.home"));
		}
		File file = start;
		// Climbs from an existing file to its containing directory; an existing path always ends
		// at a directory.
		while( !file.isDirectory() ) {
			file = file.getParentFile();
		}
		return file;
	}
	public final boolean isBlockPopups() {
		// Any nonzero integer blocks popups; unparsable text counts as not blocking.
		String limit = getSettingOrDefault("BlockPopups", "0");
		try {
			int value = Integer.parseInt(limit);
			if ( value != 0 ) {
				return true;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return false;
	}
	/** The application context instance */
	public AppContext app;
	/** The folder the program runs from */
	public File appDir;
	/** The location of the fora configuration directory */
	public File configDir;
	/** The location of the fora dictionary directory */
	public File dictsDir;
	/** The location of the fora profiles directory */
	public File profilesDir;
	/** The location of the fora favicons directory */
	public File faviconsDir;
	/** The location of the fora backups directory */
	public File backupsDir;
	/** The preference File */
	private File settingsFile;
	/** The dictionary Color Assignment Properties File */
	private File dictColorsFile;
	/** The settings property */
	public Properties settings;
	/** The dictionary colors assigned property */
	public Properties dictColors;
	/** The global theme colors/fonts */
	public ImageCache themeCache;
	/** Locales supported by Fora. */
	public Locale[] locales;
	/** Globals pseudo-random number generator. */
	public Random random = new Random();


	/** The name of preferences file. */
	private static final String PREFERENCES_FILENAME = "settings.properties";
	/** The name of the dictionary color assignment file. */
	private static final String DICTCOLORS_FILENAME = "dictcolors.properties";
}
