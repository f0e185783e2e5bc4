package com.miroro.fora.browser;

import com.miroro.fora.browser2.HistoryEntry;
import com.miroro.fora.browser2.NavigationHistory;
import com.miroro.fora.dialogs.ChoiceDialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A listener that will show the recent words history.
 */
final class RecentWordsListener implements Listener {
  /** Hidden constructor. */
  RecentWordsListener(AppContext window) { this.window = window; }

  /**
   * Called when a menu is selected.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // Display the recent words
    NavigationHistory navigation = window.findBar.actionBar.history;
    String[] options = new String[navigation.history.size()];

    for (int loop = 0; loop < navigation.history.size(); loop++) {
      HistoryEntry entry = (HistoryEntry)navigation.history.get(loop);
      options[loop] = entry.text.word;
    }

    // An empty history shows no dialog.
    if (options.length == 0)
      return;

    // Select an option
    ChoiceDialog dlg = new ChoiceDialog(window.shell);
    // Options keep history order, and the last entry is preselected. With 4 words, index 3 is
    // preselected.
    int index = dlg.choose("Recent Words", "Lookup again", options, options.length - 1);

    // An index of -1 returns without a lookup.
    if (index == -1)
      return;

    // Look up the chosen word
    window.openDictionary(-1, options[index], -1);
  }

  /** Outer class. */
  private AppContext window;
}
