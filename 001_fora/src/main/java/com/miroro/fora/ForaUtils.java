package com.miroro.fora;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared by the program: logging, random names, named threads, readers and deletion
 * chosen by platform type, size and date formatting, and stream setup. The socket helpers return a
 * wrapper stream that owns the sockets, or null on any failure after logging it. acceptConnection
 * pairs a server socket with an AcceptTimer so that a client who never connects cannot block
 * forever.
 */
public class ForaUtils {
    /**
     * One generator, seeded from the current time, is shared by every randomString call.
     */
    private static final Random random = newRandom();

    public static Random newRandom() {
        return new Random(System.currentTimeMillis());
    }

    public static void log(String message) {
        System.err.println(timestamp() + " > " + message);
    }

    public static String timestamp() {
        // Keeps the first 19 characters of Date.toString, which are the weekday, month, day and
        // time of day; the zone and year are dropped.
        return Calendar.getInstance(Locale.getDefault()).getTime().toString().substring(0, 19);
    }

    public static String randomString() {
        StringBuilder str = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            int code = random.nextInt(52);
            // Codes 0..25 give A..Z and codes 26..51 give a..z. For example, 30 gives 30 + 97 - 26
            // = 101, which is 'e'.
            str.append(code < 26 ? (char) (code + 65) : (char) ((code + 97) - 26));
        }
        return str.toString();
    }

    public static Thread startThread(Runnable task, String note) {
        // The task runs inside a RunnableWrapper, and the thread name gets a fixed prefix before
        // the note.
        Thread t = new Thread(new RunnableWrapper(task));
        t.setName("[fora] " + note);
        t.start();
        return t;
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase(Locale.ENGLISH).contains("windows");
    }

    public static Reader createReader(InputStream inputStream, String encoding) throws UnsupportedEncodingException {
        return new InputStreamReader(inputStream, encoding);
    }

    public static BufferedReader createBufferedReader(InputStream inputStream, String encoding, int inputSize) throws UnsupportedEncodingException {
        Reader reader = createReader(inputStream, encoding);
        // Platform type 1 gets FastBufferedReader and any other type gets SafeBufferedReader, each
        // built on the same reader and buffer size.
        if (DictionaryController.platformType == 1) {
            return new FastBufferedReader(reader, inputSize);
        }
        return new SafeBufferedReader(reader, inputSize);
    }

    public static void deleteFile(File file) {
        // On platform type 1 a failed delete is simply dropped. Elsewhere the file is instead
        // scheduled for removal when the JVM exits.
        if (DictionaryController.platformType == 1) {
            file.delete();
        } else if (!file.delete()) {
            file.deleteOnExit();
        }
    }

    public static String formatGigabytes(long byteSize) {
        // Divides by 1024^3 and prints at most two decimals: 1610612736 bytes gives 1.5 GB.
        return new DecimalFormat("#.## GB").format(((double) byteSize) / 1.073741824E9d);
    }

    public static String formatMegabytes(long byteSize) {
        return new DecimalFormat("#.## MB").format(((double) byteSize) / 1048576.0d);
    }

    public static String formatProgress(long numProcessed, long total) {
        // The percentage uses integer division, and Math.max keeps a zero total from dividing by
        // zero. 1048576 of 4194304 bytes gives 1 MB (25%).
        return formatMegabytes(numProcessed) + " (" + ((numProcessed * 100) / Math.max(1L, total)) + "%)";
    }

    public static String formatDate(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return DateFormat.getDateTimeInstance().format(cal.getTime());
    }

    public static InputStream wrapInputStream(InputStream inputStream) throws DecodeException {
        return new PeekInputStream(new DecodingInputStream(inputStream));
    }

    public static InputStream openSkippingHeader(InputStream inputStream) throws IOException {
        // Two bytes are skipped from the raw stream before the header-skipping and peek layers are
        // added.
        inputStream.skip(2L);
        return new PeekInputStream(new SkipHeaderInputStream(inputStream));
    }

    public static InputStream openUrl(String url) {
        // Any failure, including a malformed URL, is logged and returns null instead of throwing.
        try {
            URLConnection connection = new URL(url).openConnection();
            return connection.getInputStream();
        } catch (Exception e) {
            DictionaryController.logError(StringUtils.describeException(e));
            e.printStackTrace();
            return null;
        }
    }

    public static InputStream acceptConnection(int port, int timeout, CompletionFlag abort) {
        ServerSocket server = null;
        Socket socket = null;
        try {
            server = new ServerSocket(port);
            // If no client connects in time, the timer thread closes the server socket; accept
            // then throws and this method returns null.
            AcceptTimer timer = new AcceptTimer(server, timeout, abort);
            socket = server.accept();
            // Setting the flag right after accept stops the timer from closing the server socket
            // under the open connection.
            timer.setAccepted(true);
            InputStream inputStream = socket.getInputStream();
            if (inputStream != null) {
                // Both sockets pass to the wrapper and are not closed here.
                return new SocketInputStream(server, socket, inputStream);
            }
            socket.close();
            server.close();
            return null;
        } catch (Exception e) {
            DictionaryController.logError(StringUtils.describeException(e));
            // Each socket that was created is closed, and close errors are ignored.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e2) {
                }
            }
            if (server != null) {
                try {
                    server.close();
                } catch (Exception e3) {
                }
            }
            e.printStackTrace();
            return null;
        }
    }

    public static OutputStream connect(String host, int port) {
        Socket socket = null;
        try {
            socket = new Socket(host, port);
            OutputStream outputStream = socket.getOutputStream();
            if (outputStream != null) {
                // The socket passes to the wrapper; on failure it is closed and null is returned.
                return new SocketOutputStream(socket, outputStream);
            }
            socket.close();
            return null;
        } catch (Exception e) {
            DictionaryController.logError(StringUtils.describeException(e));
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e2) {
                }
            }
            e.printStackTrace();
            return null;
        }
    }
}
