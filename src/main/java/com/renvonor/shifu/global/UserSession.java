package com.renvonor.shifu.global;

import com.renvonor.shifu.data.entity.account.UserInfo;

/**
 * The logged-in servant in memory. The Application restores it from UserInfoStore at start.
 */
public class UserSession {

    private static final UserSession instance = new UserSession();

    private UserInfo userInfo;

    public static UserSession getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isLogin() {
        return userInfo != null && userInfo.getServantToken() != null;
    }
}
