package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that applies the selection state of the scan menu item.
 */
final class SelectionListener implements Listener {
  /** Hidden constructor. */
  SelectionListener(AppContext window) { this.window = window; }

  /**
   * Called when the selection is changed.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // The item's current check state is read on each event and passed straight to setScanSelection.
    window.setScanSelection(window.scanSelectionItem.getSelection());
  }

  /** Outer class. */
  private AppContext window;
}
