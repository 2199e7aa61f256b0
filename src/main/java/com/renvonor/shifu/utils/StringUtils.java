/*
 * Null-tolerant string helpers: null counts as empty and becomes "" where asked.
 */
package com.renvonor.shifu.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
