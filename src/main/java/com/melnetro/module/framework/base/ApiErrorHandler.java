/*
 * Maps an exception from a request to a RequestError whose code is always -1, with the message
 * chosen by the exception's type.
 */
package com.melnetro.module.framework.base;

import com.google.gson.JsonSyntaxException;
import com.melnetro.module.framework.bean.ERROR;
import com.melnetro.module.framework.http.RequestError;

import java.io.IOException;

/**
 * Api错误处理控制类
 */
public class ApiErrorHandler {


    /**
     * 把异常转换为请求错误
     *
     * @param throwable 错误
     * @return RequestError 错误
     */

    protected RequestError convertError(Exception throwable) {
        // A Gson syntax failure gives the PARSE message, any IOException gives REQUEST_ERROR, and
        // every other exception falls through to INNER.
        if (throwable instanceof JsonSyntaxException) {
            return new RequestError(-1, ERROR.PARSE.value());
        } else if (throwable instanceof IOException) {
            return new RequestError(-1, ERROR.REQUEST_ERROR.value());
        } else {
            return new RequestError(-1, ERROR.INNER.value());
        }

    }


}
