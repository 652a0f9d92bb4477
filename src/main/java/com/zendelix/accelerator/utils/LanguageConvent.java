/*
 * Upper-cases text converted to pinyin, keeping characters the converter leaves untransliterated
 * unchanged. It then derives a one-letter index key, or a fixed fallback label when the first
 * character is not an ASCII letter.
 */
package com.zendelix.accelerator.utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LanguageConvent {

    public static String getPinYin(String hanzi) {
        ArrayList<PinYinUtils.Token> result = PinYinUtils.getInstance().get(hanzi);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list yields the marker "%", which getFirstChar treats as a
        // non-letter.
        if (result != null && result.size() > 0) {
            for (PinYinUtils.Token token : result) {
                if (PinYinUtils.Token.PINYIN == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        } else {
            sb.append("%");
        }
        return sb.toString().toUpperCase();
    }


    public static String getFirstChar(String str) {
        if (str == null || str.length() <= 0) {
            return " ";
        }
        String pinyin = getPinYin(str);
        char firstCharPinYin = pinyin.charAt(0);
        String firstLetter = "";
        firstLetter+=firstCharPinYin;
        // Only one ASCII letter matches, and since getPinYin upper-cases its output, any match is
        // already a capital.
        boolean isLetter = Pattern.compile("[a-zA-Z]").matcher(firstLetter).matches();
        if (isLetter) {
            return firstLetter;
        }
        return "\u5176他"; //其他
    }

}
