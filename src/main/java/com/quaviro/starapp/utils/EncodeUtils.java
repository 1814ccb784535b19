package com.quaviro.starapp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes passwords before they are sent; requests that carry one also send "ise" so the server
 * knows to decode it.
 */
public class EncodeUtils {
    /** UTF-8 bytes of the text in Base64, without line breaks. */
    public static String encoder(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
