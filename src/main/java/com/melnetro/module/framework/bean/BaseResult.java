package com.melnetro.module.framework.bean;

/**
 * The reply envelope's status part: code (0 is success, 6 asks for a relogin), status and
 * message.
 */
public class BaseResult {
    private int code;
    private int status;
    private String message;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
