package com.renvonor.shifu.data.prefs;

import android.content.Context;

/**
 * The mobile number of the last login, to prefill the login form.
 */
public class AccountPrefs {

    private static final String PREFS = "account_prefs";
    private static final String KEY_MOBILE = "mobile";

    public static void saveMobile(Context context, String mobile) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_MOBILE, mobile).apply();
    }

    public static String loadMobile(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_MOBILE, null);
    }
}
