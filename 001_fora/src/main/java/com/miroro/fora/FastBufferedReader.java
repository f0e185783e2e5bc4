package com.miroro.fora;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.CharBuffer;

/**
 * Keeps its own buffer instead of the inherited one. A mark grows or compacts that buffer so up to
 * readAheadLimit characters stay available for reset.
 */
public class FastBufferedReader extends BufferedReader {

    private Reader in;
    private char[] buf;
    private int pos;
    private int end;
    /**
     * -1 means no mark. markLimit is how far pos may move past markPos before the mark may be
     * dropped.
     */
    private int markPos = -1;
    private int markLimit = -1;
    private String line;

    public FastBufferedReader(Reader in, int size) {
        super(in);
        // A zero-length buffer could never receive characters.
        if (size <= 0)
            throw new IllegalArgumentException("size must be > 0");
        this.in = in;
        buf = new char[size];
    }

    @Override
    public void close() throws IOException {
        //Check to make sure that the stream is not already closed.
        synchronized (lock) {
            if (!isClosed()) {
                in.close();
                // A null buffer is the closed marker that isClosed tests, so a second close does
                // nothing.
                buf = null;
            }
        }
    }

    /**
     * Fills the buffer with more characters. Compacts contents first (discarding already-read
     * part outside the mark area).
     *
     * @return -1 if the end of source reader has been reached, otherwise number of characters read
     * @throws IOException on I/O error reading from input
     */
    private int fill() throws IOException {
        // The mark has expired once pos is markLimit or more past it. The whole buffer can then be
        // reused from index 0.
        if (markPos == -1 || pos - markPos >= markLimit) {
            // No valid mark: refill the whole buffer
            int amountRead = in.read(buf, 0, buf.length);
            // On 0 or -1 the positions are left unchanged, so unread characters and the mark
            // survive.
            if (amountRead > 0) {
                markPos = -1;
                pos = 0;
                end = amountRead;
            }
            return amountRead;
        }

        // Mark still valid

        if (markPos == 0 && markLimit > buf.length) {
            // Mark at start of buffer and the limit exceeds the buffer:
            // just expand the buffer

            int newLength = buf.length * 2;
            // Doubles but never beyond the limit. For example, a buffer of 8 with limit 10 grows
            // to 10.
            if (newLength > markLimit)
                newLength = markLimit;
            char[] newBuffer = new char[newLength];
            System.arraycopy(buf, 0, newBuffer, 0, buf.length);
            buf = newBuffer;
        } else if (markPos > 0) {
            // Copy initial portion of the buffer out of the way

            System.arraycopy(buf, markPos, buf, 0, buf.length - markPos);

            // Adjust relative positions
            pos -= markPos;
            end -= markPos;
            markPos = 0;
        }

        // New characters go after end, so nothing between the mark and pos is overwritten.
        int amountRead = in.read(buf, end, buf.length - end);
        if (amountRead != -1) {
            end += amountRead;
        }
        return amountRead;
    }

    private boolean isClosed() {
        return buf == null;
    }

    @Override
    public void mark(int readAheadLimit) throws IOException {
        if (readAheadLimit < 0) {
            throw new IllegalArgumentException();
        }
        synchronized (lock) {
            if (isClosed()) {
                throw new IOException("BufferedReader is closed");
            }
            markLimit = readAheadLimit;
            // A later reset returns to the current position.
            markPos = pos;
        }
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public int read(CharBuffer target) throws IOException {
        // Goes through a temporary array so the target need not expose a backing array. Only the
        // characters actually read are put.
        char[] targetChars = new char[target.remaining()];
        int result = read(targetChars, 0, targetChars.length);
        if (result > 0)
            target.put(targetChars, 0, result);
        return result;
    }

    @Override
    public int read(char[] buffer) throws IOException {
        return super.read(buffer, 0, buffer.length);
    }

    @Override
    public int read() throws IOException {
        synchronized (lock) {
            if (isClosed()) {
                throw new IOException("BufferedReader is closed");
            }

            if (pos == end && fill() == -1)
                return -1;
            // Returned as 0..65535, which never collides with the -1 end marker.
            return buf[pos++];
        }
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        synchronized (lock) {
            if (isClosed()) {
                throw new IOException("BufferedReader is closed");
            }

            // Comparing off with cbuf.length - len avoids the int overflow that off + len could
            // hit.
            if (off < 0 || off > cbuf.length - len || len < 0) {
                throw new IndexOutOfBoundsException();
            }

            int charsLeft = len;
            while (charsLeft > 0) {

                // Copy from current buffer
                int amountCopied = 0;

                amountCopied = end - pos;
                if (amountCopied > 0) {
                    amountCopied = amountCopied >= charsLeft ? charsLeft : amountCopied;

                    System.arraycopy(buf, pos, cbuf, off, amountCopied);

                    pos += amountCopied;
                    off += amountCopied;
                    charsLeft -= amountCopied;
                }

                if (charsLeft == 0)
                    break;

                // Once some characters have been delivered, stop instead of blocking on an input
                // that is not ready.
                if (charsLeft < len && !in.ready())
                    break;

                // Determine if we expect any refill to help us
                if (markPos != -1 && pos - markPos < markLimit) {

                    // We need to keep up to ```markLimit``` characters in the buffer
                    // for lookahead
                    int amountRead = fill();
                    if (amountRead == -1)
                        break;

                    // continue..

                } else {

                    // No mark to keep; the internal buffer is only used when the
                    // remaining request is smaller than it.

                    if (charsLeft >= buf.length) {

                        // Source buffer can be completely bypassed
                        int amountRead = in.read(cbuf, off, charsLeft);
                        if (amountRead > 0) {
                            off += amountRead;
                            charsLeft -= amountRead;
                            markPos = -1;
                        }
                        break;

                    } else {

                        // Source buffer can be partly filled
                        int amountRead = fill();
                        if (amountRead == -1)
                            break;

                        // continue..
                    }
                }
            }

            int result = len - charsLeft;
            // -1 only when nothing was read for a positive len; a zero-length request returns 0.
            return result > 0 || result == len ? result : -1;
        }
    }

    /**
     * Returns next line of text available from the reader, without the line terminator,
     * with a leading byte order mark removed; null at the end of the stream.
     *
     * @throws IOException - on error reading from the underlying stream
     */
    @Override
    public String readLine() throws IOException {
        loadLine();
        return StringUtils.removeBom(line);
    }

    /**
     * Reads next line of text available from the reader into the
     * member field <b>line</b>, without the line terminator.
     *
     * @throws IOException - on error reading from the underlying stream
     */
    private void loadLine() throws IOException {
        line = readLineInternal();
    }

    /**
     * Returns next line of text available from the reader. The end of the line
     * will be one of the following sequences, in this order of precedence:
     * <ul>
     * <li><LF>
     * <li><CR>
     * <li><CR><LF>
     * <li>End of stream immediately following a line-ending character (the line will only be
     * returned if it is non-empty)
     * </ul>
     * <p/>
     * This method is guaranteed not to contain any either \n or \r
     * characters (thus providing cross-platform line separation).
     *
     * @throws IOException - on error reading from the underlying stream
     */
    private String readLineInternal() throws IOException {
        synchronized (lock) {
            // Are we already closed?
            if (isClosed()) {
                throw new IOException("BufferedReader is closed");
            }

            // Do we need to refill our buffer?
            if (pos == end && fill() == -1) {
                return null;
            }

            // Attempt to read a line directly from our buffer.
            int lineEndOffset;
            char eol = '\0';
            for (lineEndOffset = pos; lineEndOffset < end; lineEndOffset++) {
                char c = buf[lineEndOffset];
                // The <= '\r' test cheaply rejects most characters before the two equality checks.
                if (c <= '\r' && (c == '\n' || c == '\r')) {
                    eol = c;
                    break;
                }
            }

            // Did we find a line terminator?
            if (eol != 0) {
                String outString = new String(buf, pos, lineEndOffset - pos);
                pos = lineEndOffset + 1;
                // A CR that ends the buffer needs one fill to see whether an LF follows. That LF
                // is consumed, so CRLF counts as a single terminator.
                if (eol == '\r' && (pos < end || fill() != -1)) {
                    if (buf[pos] == '\n') {
                        pos++;
                    }
                }
                return outString;
            }

            // We have to fill and search repeatedly; start by simply
            // appending the buffer contents to a string builder
            char prevEol = '\0';
            StringBuilder result = new StringBuilder(80);
            result.append(buf, pos, end - pos);
            for (; ;) {

                // Everything up to end is already appended, so it is consumed before refilling.
                pos = end;
                if (prevEol == '\n') {
                    // A LF at the end of the previous buffer ends the line
                    return result.toString();
                }
                // Fill our buffer; did we reach the end of the stream?
                if (fill() == -1) {
                    // At end of stream, null comes back only when no text and no terminator were
                    // seen. An empty collected line comes back as "".
                    return result.length() <= 0 && prevEol == 0 ? null : result.toString();
                }

                // There is still data remaining in the buffer
                for (lineEndOffset = pos; lineEndOffset < end; lineEndOffset++) {

                    char c = buf[lineEndOffset];
                    if (prevEol == 0) {
                        if (c == '\n' || c == '\r') {
                            prevEol = c;
                        }
                        continue;
                    }

                    // CR followed by LF: skip both
                    if (prevEol == '\r') {
                        // A CR followed by LF ends the line after both characters.
                        if (c == '\n') {
                            if (lineEndOffset > pos) {
                                result.append(buf, pos, lineEndOffset - pos - 1);
                            }
                            pos = lineEndOffset + 1;
                            return result.toString();
                        }
                    }

                    // Do not include EOL character
                    if (lineEndOffset > pos) {
                        result.append(buf, pos, lineEndOffset - pos - 1);
                    }
                    pos = lineEndOffset;
                    return result.toString();
                }

                // The whole buffer content exhausted
                if (prevEol == 0) {

                    // Did not find EOL, just append which we already have
                    result.append(buf, pos, end - pos);
                    continue;
                }

                // The EOL character was the last one of this buffer; append
                // everything before it
                result.append(buf, pos, end - pos - 1);
            }
        }
    }

    @Override
    public boolean ready() throws IOException {
        synchronized (lock) {
            if (isClosed()) {
                throw new IOException("BufferedReader is closed");
            }

            // True if buffered characters remain or the wrapped reader reports ready.
            return end - pos > 0 || in.ready();
        }
    }

    @Override
    public void reset() throws IOException {
        synchronized (lock) {
            if (isClosed()) {
                throw new IOException("BufferedReader is closed");
            }
            // A mark past its limit is still honoured until a refill discards it.
            if (markPos == -1) {
                throw new IOException("Invalid Mark.");
            }
            pos = markPos;
        }
    }

    @Override
    public long skip(long charCount) throws IOException {
        if (charCount < 0) {
            throw new IllegalArgumentException();
        }
        synchronized (lock) {
            if (isClosed()) {
                throw new IOException("BufferedReader is closed");
            }
            if (charCount < 1) {
                return 0;
            }
            // Satisfied entirely from the buffer without touching the input.
            if (end - pos >= charCount) {
                pos += charCount;
                return charCount;
            }

            long read = end - pos;
            pos = end;
            // Skipping goes through fill so a live mark keeps its characters. Fewer than charCount
            // is returned only at end of stream.
            while (read < charCount) {
                if (fill() == -1) {
                    return read;
                }
                if (end - pos >= charCount - read) {
                    pos += charCount - read;
                    return charCount;
                }
                // Couldn't get all the characters, skip what we read
                read += (end - pos);
                pos = end;
            }
            return charCount;
        }
    }
}
