package com.renvonor.shifu.data.entity;

/**
 * Envelope of every answer: {code, msg}. Code "1" is success; 12001 is an expired token (ErrorCodes).
 */
public class BaseHttpResponse {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccessfull() {
        return "1".equals(code);
    }
}
