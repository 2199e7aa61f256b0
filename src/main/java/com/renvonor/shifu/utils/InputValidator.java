/*
 * Checks mobile, password and code fields; each check returns false after a toast at the first
 * failure.
 */
package com.renvonor.shifu.utils;

import android.content.Context;

/**
 * Form checks; each failed check tells the user why with a toast.
 */
public class InputValidator {

    public static boolean checkMobile(Context context, String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.show(context, "请输入手机号");
            return false;
        }
        // Exactly 11 digits starting with 1, e.g. 13800138000 passes and 2380013800 fails.
        if (!mobile.matches("^1\\d{10}$")) {
            ToastUtils.show(context, "手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked; any non-empty password passes.
     */
    public static boolean checkPassword(Context context, String password) {
        if (StringUtils.isEmpty(password)) {
            ToastUtils.show(context, "请输入密码");
            return false;
        }
        return true;
    }

    public static boolean checkValidCode(Context context, String validCode) {
        if (StringUtils.isEmpty(validCode)) {
            ToastUtils.show(context, "请输入验证码");
            return false;
        }
        return true;
    }
}
