package com.miroro.fora;

import java.util.Base64;

/**
 * Base64 for the stored affix rules. Flag bit 1 drops the padding; the text is never wrapped.
 */
public class TextCodec {

    public static String encode(byte[] data, int flags) {
        Base64.Encoder encoder = Base64.getEncoder();
        if ((flags & 1) != 0) encoder = encoder.withoutPadding();
        return encoder.encodeToString(data);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.getDecoder().decode(text);
    }
}
