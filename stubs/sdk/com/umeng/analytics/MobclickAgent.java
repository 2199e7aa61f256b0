/*
 * Stand-in for Umeng's analytics agent (an analytics service; not rebuilt). The served
 * com.umeng.umsdk:common 9.8.9 does not load under Robolectric: its classes fail bytecode
 * verification (VerifyError, no stack map frames). Page visits are only kept in memory here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static boolean encrypt;
    private static Context resumed;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }
}
