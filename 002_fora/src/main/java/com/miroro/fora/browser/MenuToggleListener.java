package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A Listener that attaches or detaches the UI helper depending on the menu item state.
 */
final class MenuToggleListener implements Listener {
  /** Hidden constructor. */
  MenuToggleListener(AppContext window, MenuItem menuItem) {
    this.window = window;
    this.menuItem = menuItem;
  }

  /**
   * Called when the menu item is toggled.
   *
   * @param event Input. The event.
   *
   */
  public final void handleEvent(Event event) {
    // SWT sends the selection event after a check item flips, so this is the new state.
    boolean toggleState = menuItem.getSelection();

    // Checked attaches the helper to this window; unchecked detaches it.
    if (toggleState)
      window.uiHelper.start(window);
    else
      window.uiHelper.stop();
  }

  /** Outer class. */
  private AppContext window;
  /** The menu item. */
  private MenuItem menuItem;
}
