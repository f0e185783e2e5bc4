package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A Listener that will switch to the given profile.
 */
final class SelectTabListener implements Listener {
  /** Hidden constructor. */
  SelectTabListener(AppContext window, int index) { this.window = window; this.index = index; }

  /**
   * Handles the event.
   *
   * @param event Input. The event.
   *
   */
  @Override
  public final void handleEvent(Event event) {
    // Switch to the given profile
    window.tabStore.store.switchProfile(index);
  }

  /** Outer class. */
  private AppContext window;
  /** The profile index. */
  private int index;
}
