package com.miroro.fora.browser;

import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;

/**
 * This listener should catch when a tab is closed.
 */
final class TabCloseButtonListener implements CTabFolder2Listener {
  /** Hidden constructor. */
  TabCloseButtonListener(AppContext window) { this.window = window; }

  /**
   * Called when the user closes a tab.
   *
   * @param event Inout. The event to handle.
   *
   */
  public final void close(CTabFolderEvent event) {
    // Close the current tab
    window.closeTab(((Long)event.item.getData("TabIdentity")).longValue());
    // Every tab item must hold a Long under TabIdentity, or the cast or unboxing above fails. doit
    // stays true, so the folder finishes closing the item after closeTab.
    event.doit = true;
  }

  /**
   * Called when the user minimizes a tab.
   *
   * @param event Inout. The event to handle.
   *
   */
  public final void minimize(CTabFolderEvent event) {
    // Not implemented
  }

  /**
   * Called when the user maximizes a tab.
   *
   * @param event Inout. The event to handle.
   *
   */
  public final void maximize(CTabFolderEvent event) {
    // Not implemented
  }

  /**
   * Called when the user restores a tab.
   *
   * @param event Inout. The event to handle.
   *
   */
  public final void restore(CTabFolderEvent event) {
    // Not implemented
  }

  /**
   * Called when the user shows a list of tabs.
   *
   * @param event Inout. The event to handle.
   *
   */
  public final void showList(CTabFolderEvent event) {
    // Not implemented
  }

  /** Outer class. */
  private AppContext window;
}
