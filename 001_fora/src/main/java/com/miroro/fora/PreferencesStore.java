/*
 * Specializes DictionaryManager for the controller. Settings live in two files under the data
 * path: ProfilesData goes in profiles.properties and every other key in preferences.properties,
 * and each write also goes to the host through savePreference. Loaded settings, changed tables and
 * errors are posted through runOnUi as SetProfilesTask, SetInfoTask and ShowErrorTask; status text
 * goes straight to the controller.
 */
package com.miroro.fora;

import java.io.File;

class PreferencesStore extends DictionaryManager {
	final InitAfterLoadTask owner;

	PreferencesStore(InitAfterLoadTask owner, String path) {
		super(path);
		this.owner = owner;
	}

	@Override
	public void reportError(String text) {
		owner.owner.owner.runOnUi(new ShowErrorTask(this, text));
	}

	@Override
	public void registerFile(File file) {
		// A modified file is only reported as a status message.
		showStatus(file.getName() + " was modified");
	}

	@Override
	public EditOptions requestIndex(File file, boolean statusCb, String name, String desc, String icon, String basePath,
			boolean sequential) {
		// Index requests are delegated unchanged to the controller.
		return owner.owner.owner.requestIndex(file, statusCb, name, desc, icon, basePath, sequential);
	}

	@Override
	public String readSetting(String key, String def) {
		// ProfilesData is stored as raw UTF-8 text in its own file rather than as key/value pairs.
		if ("ProfilesData".equals(key)) {
			File file = new File(owner.owner.path, "profiles.properties");
			String data = file.exists() ? FileUtils.readUtf8(file) : null;
			// Falls back to listener.valueOr when the file is missing or reading it yields
			// null.
			return data != null ? data : owner.owner.listener.valueOr(key, def);
		} else {
			File file = new File(owner.owner.path, "preferences.properties");
			DictionaryFile props = file.exists() ? FileUtils.loadDictionary(file) : null;
			// Once the file loads, the host is not consulted, and def is handed to props.get
			// instead; the host's value is used only when the file is missing or loadDictionary
			// gives null.
			return props != null ? props.get(key, def) : owner.owner.listener.valueOr(key, def);
		}
	}

	@Override
	public void writeSetting(String name, String value) {
		if ("ProfilesData".equals(name)) {
			FileUtils.writeText(value, new File(owner.owner.path, "profiles.properties"), "UTF-8");
		} else {
			File file = new File(owner.owner.path, "preferences.properties");
			// Read-modify-write: the whole file is loaded, one key is set and the file is
			// rewritten, so other keys are kept; when the file is missing or gives null, an empty
			// set is used.
			DictionaryFile props = file.isFile() ? FileUtils.loadDictionary(file) : null;
			if (props == null) {
				props = new DictionaryFile();
			}
			props.setProperty(name, value);
			FileUtils.writeText(DictionaryUtils.propertiesToString(props), file, "UTF-8");
		}
		// Writes of both kinds are also passed to the host.
		owner.owner.listener.savePreference(name, value);
	}

	@Override
	protected void onSettingsLoaded(Settings result) {
		owner.owner.owner.runOnUi(new SetProfilesTask(this, result));
	}

	@Override
	public void onTablesChanged(IndexTables result) {
		owner.owner.owner.runOnUi(new SetInfoTask(this, result));
	}

	@Override
	public void showStatus(String text) {
		owner.owner.owner.showStatus(text);
	}
}
