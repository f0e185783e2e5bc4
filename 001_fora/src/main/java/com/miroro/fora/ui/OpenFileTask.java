/*
 * Plays an audio file in place or hands any other file to openUrl. It runs on its own thread,
 * because play blocks until playback ends.
 */
package com.miroro.fora.ui;

import com.miroro.fora.MediaTypes;
import javazoom.jl.player.Player;

import java.io.File;
import java.io.FileInputStream;

class OpenFileTask implements Runnable {
    OpenFileTask(FXAppWindow window, File file) {
        this.window = window;
        this.file = file;
    }

    public void run() {
        try {
            if(MediaTypes.isAudioFile(file.getName())) {
                new Player(new FileInputStream(file.getAbsolutePath())).play();
            } else {
                window.openUrl(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final File file;
    final FXAppWindow window;
}
