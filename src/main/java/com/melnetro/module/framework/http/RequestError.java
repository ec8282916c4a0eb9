/*
 * Error value with a numeric code, a message and an optional detail. The two-argument constructor
 * leaves detail null, and getDetail returns it as is.
 */
package com.melnetro.module.framework.http;

/**
 * 请求错误类
 *
 */

public class RequestError {
    private int code;
    private String message;
    private String detail;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public RequestError(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }
}
