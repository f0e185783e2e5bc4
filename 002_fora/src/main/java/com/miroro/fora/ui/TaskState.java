/*
 * State shared between a running task and the UI. The volatile flags and counters are read across
 * threads, and setMessage and setPaused also wake the display so the UI loop notices the change.
 */
package com.miroro.fora.ui;

import com.miroro.fora.app.AppController;

/**
 * Used for communicating special instructions to and from running tasks.
 */
public final class TaskState {
	public volatile boolean aborted;
	public volatile String message;
	public volatile boolean paused;
	
	public volatile int progress;
	public volatile int total;
	
	public String[] choices;
	public int selectedIndex;
	
	public final AppController app;
	
	public TaskState(AppController settings) {
		this.app = settings;
		aborted = false;
		message = "";
	}
	
	public final void setMessage(String message) {
		this.message = message;
		app.settings.app.display.wake();
	}
	
	public final void setPaused(boolean value) {
		this.paused = value;
		app.settings.app.display.wake();
	}
}
