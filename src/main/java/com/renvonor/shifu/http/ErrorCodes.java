/*
 * Reports whether a response code equals the one value JsonRequest treats as an expired login.
 */
package com.renvonor.shifu.http;

public class ErrorCodes {

    public static boolean isTokenExpired(int code) {

        return code == 12001;
    }
}
