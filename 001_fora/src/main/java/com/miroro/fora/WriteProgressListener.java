package com.miroro.fora;

import java.io.OutputStream;

/**
 * Follows an archive being written: the stream once it is open, the bytes of each chunk (returning
 * true stops the writer), and the end after the stream is closed.
 */
public interface WriteProgressListener {
    void onStreamReady(OutputStream out);

    boolean onProgress(long bytes);

    void onFinish();
}
