package com.miroro.fora;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Delegates every write to the wrapped stream. Closing it also closes the socket that produced the
 * stream.
 */
public class SocketOutputStream extends OutputStream {

    private Socket socket;
    private OutputStream stream;

    public SocketOutputStream(Socket socket, OutputStream stream) {

        this.socket = socket;
        this.stream = stream;
    }

    public void write(int b) throws IOException {
        stream.write(b);
    }

    public void write(byte[] b) throws IOException {
        stream.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        stream.write(b, off, len);
    }

    public void flush() throws IOException {
        stream.flush();
    }

    public void close() throws IOException {
        stream.close();
        // The stream is closed first, then the socket; a repeated close leaves the socket alone.
        if (socket != null)
        {
            socket.close();
            socket = null;
        }
    }
}
