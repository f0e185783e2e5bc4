/*
 * Single-method listener that is handed the File the user selected.
 */
package com.miroro.fora;

import java.io.File;

public interface FileSelectListener {

    void onFileSelected(File file);

}
