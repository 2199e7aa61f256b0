/*
 * Writes debug logs; a null message is logged as the text "null".
 */
package com.renvonor.shifu.utils;

import android.util.Log;

public class AppLog {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
