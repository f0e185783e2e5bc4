package com.miroro.fora;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A running 16-byte (MD5) digest, used to group index keys while a build sorts its chunks.
 */
public class HashState {
    private final MessageDigest digest;

    public HashState() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] buf, int start, int len) {
        digest.update(buf, start, len);
    }

    public void finish(byte[] out, int offset) {
        byte[] hash = digest.digest();
        System.arraycopy(hash, 0, out, offset, hash.length);
    }
}
