package com.miroro.fora;

/**
 * Single-method listener that is handed the current Settings.
 */
public interface SettingsListener {

    void onSettingsChanged(Settings settings);

}
