/*
 * Single-method listener that is handed a File once it is ready.
 */
package com.miroro.fora;

import java.io.File;

public interface FileReadyListener {

    void onFileReady(File file);

}
