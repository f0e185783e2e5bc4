package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
* A Listener that selects the next tab.
*/
final class ZoomInListener implements Listener {
  /** Hidden constructor. */
  ZoomInListener(AppContext window) {
    this.window = window;
  }    
  
  /**
   * Handles the event.
   * 
   * @param event Input. The event.
   * 
   */
  public final void handleEvent(Event event) {
    // The sign of the offset sets the direction; +1 moves the selection one tab forward.
    window.selectAdjacentTab(+1);
  }
  
  /** Outer class. */
  private AppContext window;
}
