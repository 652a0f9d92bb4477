/*
 * Hashes text to 32 hex digits, two per digest byte; null is hashed exactly like the empty string.
 */
package com.zendelix.accelerator.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Password hashing for the API: lower-case hex MD5 of the UTF-8 text.
 */
public class MD5 {

    public static String mmd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking after the shift drops the sign extension: byte 0xA7 is -89, shifts to
                // -6, masks to 10, giving 'a', and its low nibble gives 7.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
