package com.miroro.fora.browser;

import com.miroro.fora.util.TextUtil;
import com.miroro.fora.settings.SettingsStore;

/**
 * A task that checks the clipboard while active and notifies the target when its text has
 * changed.
 */
final class TimerSaveTask implements Runnable {
  /** Hidden constructor. */
  TimerSaveTask(ValueCodec settings) {
    this.settings = settings;
  }
    
  /**
   * Called at intervals to check the clipboard.
   * 
   */
  @Override
  public final void run() {
    // Check if active
    if (settings.dirty) {    
      // Get the current clipboard contents
      String clipboard = TextUtil.normalize(SettingsStore.getClipboardText());
    
      // Check if the clipboard text has changed
      if (!settings.lastSaved.equalsIgnoreCase(clipboard)) {
        // Remember and pass on the clipboard text
        settings.lastSaved = clipboard;
        // lastSaved is updated before notifying, so a later poll with the same text, ignoring
        // case, does not notify again.
        settings.target.openUrl(clipboard);
      }
      
      // Runs on every poll while dirty, changed or not. When dirty is false, nothing is
      // rescheduled here.
      settings.scheduleSave();
    }
  }
  
  /** Outer class. */
  private ValueCodec settings;
}
