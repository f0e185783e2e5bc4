package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
* A Listener that selects the previous tab.
*/
final class ZoomOutListener implements Listener {
  /** Hidden constructor. */
  ZoomOutListener(AppContext window) {
    this.window = window;
  }    
  
  /**
   * Handles the event.
   * 
   * @param event Input. The event.
   * 
   */
  public final void handleEvent(Event event) {
    // A negative offset moves the selection one tab back, the reverse of the +1 used for the next
    // tab.
    window.selectAdjacentTab(-1);
  }
  
  /** Outer class. */
  private AppContext window;
}
