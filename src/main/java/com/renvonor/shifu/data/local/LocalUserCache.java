package com.renvonor.shifu.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's preferences: the push client id, the token it was bound with and
 * the unread message counts.
 */
public class LocalUserCache {

    private static final String PREFS = "local_user_cache";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_BOUND_TOKEN = "bound_token";
    private static final String KEY_MSG_COUNT = "msg_count";
    private static final String KEY_BRANCH_MSG_COUNT = "branch_msg_count";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getClientId(Context context) {
        return prefs(context).getString(KEY_CLIENT_ID, null);
    }

    public static void setClientId(Context context, String clientId) {
        putString(context, KEY_CLIENT_ID, clientId);
    }

    /** The Getui SDK hands over its client id: it is the one MainActivity binds. */
    public static void saveGetuiCid(Context context, String cid) {
        setClientId(context, cid);
    }

    public static String getBoundToken(Context context) {
        return prefs(context).getString(KEY_BOUND_TOKEN, null);
    }

    public static void setBoundToken(Context context, String token) {
        putString(context, KEY_BOUND_TOKEN, token);
    }

    public static int getMsgCount(Context context) {
        return prefs(context).getInt(KEY_MSG_COUNT, 0);
    }

    public static void setMsgCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_MSG_COUNT, count).apply();
    }

    public static int getBranchMsgCount(Context context) {
        return prefs(context).getInt(KEY_BRANCH_MSG_COUNT, 0);
    }

    public static void setBranchMsgCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_BRANCH_MSG_COUNT, count).apply();
    }

    /** The branch's unread count, as MainActivity stores it. */
    public static int getUnreadMsgCount(Context context) {
        return getBranchMsgCount(context);
    }

    /** The id the logout flows unbind: the push client id (one key with getClientId). */
    public static String getUserId(Context context) {
        return getClientId(context);
    }

    public static void setUserId(Context context, String userId) {
        setClientId(context, userId);
    }

    /** The token the client id was bound with (one key with getBoundToken). */
    public static String getToken(Context context) {
        return getBoundToken(context);
    }

    public static void setToken(Context context, String token) {
        setBoundToken(context, token);
    }
}
