package com.zendelix.accelerator.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits a string into tokens: runs of Latin/ASCII text, single Chinese characters with their
 * pinyin, and anything else. Pinyin comes from the platform ICU transliterator (API 24+); on older
 * systems Chinese characters are returned as UNKNOWN tokens.
 */
public class PinYinUtils {

    private static PinYinUtils sInstance;

    private final Transliterator mTransliterator;

    private PinYinUtils() {
        Transliterator transliterator = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Han to Latin, then tone marks dropped, so 中 becomes "zhong".
                transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
            } catch (RuntimeException ignored) {
            }
        }
        mTransliterator = transliterator;
    }

    public static synchronized PinYinUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PinYinUtils();
        }
        return sInstance;
    }

    /**
     * @return the tokens of input in order; an empty list for null or empty input
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < 256) {
                latin.append(c);
                continue;
            }
            addLatin(tokens, latin);
            String s = String.valueOf(c);
            if (isHan(c) && mTransliterator != null) {
                String pinyin = mTransliterator.transliterate(s).trim().toUpperCase(Locale.US);
                if (pinyin.length() > 0 && !pinyin.equals(s)) {
                    tokens.add(new Token(Token.PINYIN, s, pinyin));
                    continue;
                }
            }
            tokens.add(new Token(Token.UNKNOWN, s, s));
        }
        addLatin(tokens, latin);
        return tokens;
    }

    private static void addLatin(ArrayList<Token> tokens, StringBuilder latin) {
        if (latin.length() > 0) {
            String s = latin.toString();
            tokens.add(new Token(Token.LATIN, s, s));
            latin.setLength(0);
        }
    }

    private static boolean isHan(char c) {
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /**
         * LATIN, PINYIN or UNKNOWN.
         */
        public int type;
        /**
         * The original text.
         */
        public String source;
        /**
         * The pinyin (upper case) for PINYIN tokens, otherwise the source itself.
         */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
