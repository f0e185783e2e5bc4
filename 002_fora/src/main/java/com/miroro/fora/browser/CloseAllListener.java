package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that closes all tabs.
 */
final class CloseAllListener implements Listener {
  /** Hidden constructor. */
  CloseAllListener(TabFolderListener holder) {
    this.holder = holder;
  }    
  
  /**
   * Handles the event.
   * 
   * @param event Input. The event.
   * 
   */
  public final void handleEvent(Event event) {
    // Only the holder is kept, and the window is reached through it on each event.
    AppContext.closeAllTabs(holder.window);
  }
  
  /** Outer class. */
  private TabFolderListener holder;
}
