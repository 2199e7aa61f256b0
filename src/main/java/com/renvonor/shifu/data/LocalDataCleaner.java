package com.renvonor.shifu.data;

import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;

/**
 * Wipes the logged-in user at logout: the stored copy and the one in memory.
 */
public class LocalDataCleaner {

    public static void clearAll() {
        UserInfoStore.getInstance().save(null);
        UserSession.getInstance().setUserInfo(null);
    }
}
