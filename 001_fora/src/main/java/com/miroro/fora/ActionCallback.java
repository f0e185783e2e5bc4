/*
 * No-argument callback passed to showDialog; callers may pass null instead.
 */
package com.miroro.fora;

public interface ActionCallback {
	public void onComplete();
}
