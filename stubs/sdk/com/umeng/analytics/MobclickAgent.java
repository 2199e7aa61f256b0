/*
 * Stand-in for Umeng's analytics agent (an analytics service; not rebuilt). The served
 * com.umeng.umsdk:common 9.8.9 does not load under Robolectric: its classes fail bytecode
 * verification (VerifyError, no stack map frames). The calls report nothing here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void enableEncrypt(boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
