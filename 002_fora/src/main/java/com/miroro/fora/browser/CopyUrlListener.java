package com.miroro.fora.browser;

import com.miroro.fora.dialogs.SearchDialog;
import com.miroro.fora.dialogs.SelectionResult;
import com.miroro.fora.settings.SettingsStore;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that asks for the words to search and the search engine, and shows the result.
 */
final class CopyUrlListener implements Listener {
  /** Hidden constructor. */
  CopyUrlListener(AppContext window) {
    this.window = window;
  }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Get the selected text from the current tab
    Tab tab = window.getSelectedTab();
    String text = "";
    // Only browser tabs have a selection. With no tab or another tab type, the form starts empty.
    if ((tab != null) && (tab instanceof BrowserTab))
      text = ((BrowserTab)tab).webView.selection.trim();
    SelectionResult search = new SearchDialog(window.shell).showSearch("Search",
        window.searchHistory.getNames(), text, 0);
    // Cancelled, or no engine to search with
    if ((search == null) || (search.index == -1))
      return;
    String url = window.searchHistory.entries[search.index].url
        + SettingsStore.urlEncode(search.text.trim());
    // The result loads in the current browser tab, else in a new one
    if ((tab != null) && (tab instanceof BrowserTab))
      ((BrowserTab)tab).webView.setUrl(url);
    else
      window.openPage(-1L, url);
  }

  /** Outer class. */
  private AppContext window;
}
