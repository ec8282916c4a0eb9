package com.melnetro.module.framework.http;

/** The error HttpHelper reports: a RequestError, so callbacks written for either take it. */
public class HttpError extends RequestError {
    public HttpError(int code, String message) {
        super(code, message);
    }

    public HttpError(int code, String message, String detail) {
        super(code, message, detail);
    }
}
