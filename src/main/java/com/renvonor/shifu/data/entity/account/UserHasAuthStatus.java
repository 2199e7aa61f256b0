/*
 * Names five authentication states as integer codes and maps them to Chinese titles; getTitle
 * covers codes 1 to 4 only, so UNKOWN (0) and any out-of-range code both give the empty string
 * rather than null.
 */
package com.renvonor.shifu.data.entity.account;

public class UserHasAuthStatus {
    public static final int UNKOWN = 0; // 未知
    public static final int AUTHED = 1; // 已认证
    public static final int AUTH_FAILED = 2; // 已提交认证失败
    public static final int UNAUTH = 3; // 已提交未认证
    public static final int UNSUBMIT = 4; // 未提交

    public static final String getTitle(int status) {
        String result = "";
        switch (status) {
            case AUTHED:
                result = "已提交认证成功";
                break;

            case AUTH_FAILED:
                result = "已提交认证失败";
                break;

            case UNAUTH:
                result = "已提交未认证";
                break;

            case UNSUBMIT:
                result = "未提交";
                break;
        }

        return result;
    }

}
