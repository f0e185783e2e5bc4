package com.miroro.fora;

import java.io.File;

/**
 * Host operations the controller relies on: dialogs, status, threading and storage paths. Callers
 * of `showListDialog` treat an index of -1 as no selection.
 */
public interface WindowHost {
	int getMode();

	int getLimit();

	void setController(DictionaryController controller);

	void runNow(Runnable task);

	void loadContent(String contentUrl, String html);

	void executeScript(String javaScript);

	void setInputText(String inputText);

	void focusInput();

	void onIdle();

	void openUrl(String url);

	boolean setLoading(boolean isLoading);

	void setResults(String[] results);

	void setBusy(boolean busy);

	boolean canHandle(String url);

	String valueOr(String value, String defaultValue);

	void savePreference(String keyName, String valueName);

	String getStoredValue();

	String getHomeDirectory();

	String getSelectedText();

	boolean isSupported();

	String loadStore();

	void saveStore(String keyContent);

	String getMemoryUsage();

	String getVersionInfo();

	void onMessage(String message);

	void handleCommand(String command);

	void showInputDialog(ActionCallback actionCallback, String titleText, String contentText);

	void showConfirm(BooleanCallback booleanCallback, String titleText, String contentText);

	void showListDialog(SelectionCallback selectCallback, String title, String[] items, String contentText, boolean searchable);

	void showFormDialog(TextInputListener inputReceiver, String title, String headerText, String inputConfig, boolean multiLine);

	void runOnUiThread(Runnable block);

	void runDelayed(Runnable task, long delay);

	String getClipboardText();

	void openFile(File file);

	void quit();
}
