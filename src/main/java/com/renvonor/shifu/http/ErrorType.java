package com.renvonor.shifu.http;

public enum ErrorType {
    
    ERROR_UNKNOWN, // 未知
        ERROR_NETWORK, // 网络问题
        ERROR_HTTP_STATUS_FAIL // http请求失败

}
