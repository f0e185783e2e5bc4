package com.miroro.fora;

import java.io.File;

/**
 * Host operations the controller relies on: dialogs, status, threading and storage paths. Callers
 * of `showChoice` treat an index of -1 as no selection.
 */
public interface ReaderControl {
	int getScrollY();

	int getScrollX();

	void bindScreen(DictionaryController dictionaryController);

	void runOnUi(Runnable task);

	void showTitled(String title, String message);

	void showMessage(String message);

	void setStatus(String status);

	void refreshView();

	void finishView();

	void setContent(String content);

	boolean setFullscreen(boolean cancelable);

	void showList(String[] items);

	void setBusy(boolean busy);

	boolean removeByName(String name);

	String resolveUrl(String base, String url);

	void storePair(String key, String value);

	String getDictionaryName();

	String getFilePath();

	String getCacheDir();

	boolean isReady();

	String getTempDir();

	void setTitle(String title);

	String getLanguage();

	String getFontName();

	void setFontName(String name);

	void setCssClass(String name);

	void showDialog(ActionCallback finish, String title, String message);

	void showConfirm(BooleanCallback listener, String title, String message);

	void showChoice(SelectionCallback listener, String title, String[] items, String icon, boolean selectable);

	void showInput(TextInputListener listener, String title, String message, String defValue, boolean sound);

	void runLater(Runnable task);

	void runDelayed(Runnable task, long delay);

	String getHistory();

	void openFile(File file);

	void reload();
}
