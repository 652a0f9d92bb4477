/*
 * Implements the RC4 stream cipher: initKey runs the key schedule over a 256-byte state built from
 * the key's UTF-8 bytes, and RC4Base uses that state to XOR each input byte with the keystream.
 * Because XOR is its own inverse, the same call both encrypts and decrypts. The string helpers
 * wrap it, encry_RC4_string producing lowercase hex and decry_RC4(String) reading hex back before
 * decrypting; null data or key makes the public helpers return null.
 */
package com.zendelix.accelerator.utils;

import java.io.UnsupportedEncodingException;

public class Rc4 {

    private static String CHARSET = "UTF-8";

    public static String decry_RC4(byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }

        try {
            return new String(RC4Base(data, key), CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decry_RC4(String data, String key) {
        if (data == null || key == null) {
            return null;
        }

        return decry_RC4(HexString2Bytes(data), key);
    }

    public static byte[] encry_RC4_byte(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        byte[] buf_data = null;
        try {
            buf_data = data.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return RC4Base(buf_data, key);
    }

    public static String encry_RC4_string(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        // The encrypted bytes go through asString so each byte becomes one char, then toHexString
        // writes two lowercase hex digits per char.
        return toHexString(asString(encry_RC4_byte(data, key)));
    }

    private static String asString(byte[] buf) {
        StringBuffer strbuf = new StringBuffer(buf.length);
        for (int i = 0; i < buf.length; i++) {
            strbuf.append((char) buf[i]);
        }
        return strbuf.toString();
    }

    /**
     * Returns the permuted 256-entry state, or null for an empty key; the key bytes repeat
     * cyclically as index1 wraps at the key length.
     */
    private static byte[] initKey(String aKey) {
        byte[] b_key = null;
        try {
            b_key = aKey.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte state[] = new byte[256];

        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int index1 = 0;
        int index2 = 0;
        if (b_key == null || b_key.length == 0) {
            return null;
        }
        for (int i = 0; i < 256; i++) {
            index2 = ((b_key[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
            byte tmp = state[i];
            state[i] = state[index2];
            state[index2] = tmp;
            index1 = (index1 + 1) % b_key.length;
        }
        return state;
    }

    private static String toHexString(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            // Masking with 0xFF undoes sign extension: byte -1 becomes char 0xFFFF in asString,
            // and 0xFFFF & 0xFF gives "ff"; a value of 10 gives "a", padded below to "0a".
            String hex = Integer.toHexString(ch & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            str = str + hex;
        }
        return str;
    }

    private static byte[] HexString2Bytes(String src) {
        int size = src.length();
        byte[] ret = new byte[size / 2];
        byte[] tmp = null;
        try {
            tmp = src.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each pair of characters becomes one byte, and an odd final character is ignored because
        // of size / 2.
        for (int i = 0; i < size / 2; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    private static byte uniteBytes(byte src0, byte src1) {
        // Each character is parsed as one hex digit and the high digit is shifted four bits, so
        // "3f" gives 0x30 ^ 0x0F = 0x3F.
        char _b0 = (char) Byte.decode("0x" + new String(new byte[]{src0})).byteValue();
        _b0 = (char) (_b0 << 4);
        char _b1 = (char) Byte.decode("0x" + new String(new byte[]{src1})).byteValue();
        return (byte) (_b0 ^ _b1);
    }

    public static byte[] RC4Base(byte[] input, String mKey) {
        int x = 0;
        int y = 0;
        // A new state per call, so separate calls never share a keystream position.
        byte[] key = initKey(mKey);
        int xorIndex;
        byte[] result = new byte[input.length];

        for (int i = 0; i < input.length; i++) {
            x = (x + 1) & 0xff;
            y = ((key[x] & 0xff) + y) & 0xff;
            byte tmp = key[x];
            key[x] = key[y];
            key[y] = tmp;
            xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
            // The output has the same length as the input, one keystream byte per input byte.
            result[i] = (byte) (input[i] ^ key[xorIndex]);
        }

        return result;
    }
}
