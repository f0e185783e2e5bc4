/*
 * Passes every read, skip, mark and reset straight to the wrapped stream. It ties the socket and
 * server socket it came from to that stream's lifetime, so one close releases all three.
 */
package com.miroro.fora;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketInputStream extends InputStream {

    private ServerSocket serverSocket;
    private Socket socket;
    private InputStream stream;

    public SocketInputStream(ServerSocket serverSocket, Socket socket, InputStream stream) {

        this.serverSocket = serverSocket;
        this.socket = socket;
        this.stream = stream;
    }

    public int read() throws IOException {
        return stream.read();
    }

    public int read(byte[] b) throws IOException {
        return stream.read(b);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return stream.read(b, off, len);
    }

    public long skip(long n) throws IOException {
        return stream.skip(n);
    }

    public int available() throws IOException {
        return stream.available();
    }

    public synchronized void mark(int readlimit) {
        stream.mark(readlimit);
    }

    public synchronized void reset() throws IOException {
        stream.reset();
    }

    public boolean markSupported() {
        return stream.markSupported();
    }

    public void close() throws IOException {
        stream.close();
        // Closes the stream first, then the socket, then the server socket. The two sockets are
        // nulled so a repeated close does not close them again, though the stream's close is
        // called each time.
        if (socket != null)
        {
            socket.close();
            socket = null;
        }
        if (serverSocket != null)
        {
            serverSocket.close();
            serverSocket = null;
        }
    }
}
