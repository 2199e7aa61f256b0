/*
 * Holds the three base-knowledge exam status codes and turns each into a Chinese title; getTitle
 * returns the empty string for any other code.
 */
package com.renvonor.shifu.data.entity.account;

public class UserBaseknowStatus {
    // 基础知识考试 status
    public static final int UNTEST = 0;
    public static final int UNPASS = 1;
    public static final int PASSED = 2;

    public static final String getTitle(int status) {
        String result = "";

        switch (status) {
            case UNPASS:
                result = "未通过";
                break;

            case PASSED:
                result = "待分配";
                break;

            case UNTEST:
                result = "未考试";
                break;
        }

        return result;
    }

}
