/*
 * Reads the whole response body as a string, logs it, and maps it by target type: Void gives a
 * BaseResult, String returns the raw text, and any other type goes through JsonUtils. The type
 * comes from setType or, if unset, from the subclass's generic argument on first use, and it is
 * then cached.
 */
package com.melnetro.module.framework.http;

import com.lzy.okgo.convert.Converter;
import com.melnetro.module.framework.bean.BaseResult;
import com.melnetro.module.framework.util.JsonUtils;
import com.orhanobut.logger.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 响应解析类，用于自定义解析类型
 *
 * @param <T> 类型
 */

public class ResponseParser<T> implements Converter<T> {
    private Type type;

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public T convertResponse(Response response) throws Exception {
        // The body can be read only once, so every branch works from this single string.
        String result = response.body().string();
        Logger.d(result);
        if (type == null) {
            Type superclass = getClass().getGenericSuperclass();
            // a plain new ResponseParser<>() has no type argument to read: its T is erased to Object
            type = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        }

        if (type == Void.class) {
            return (T) JsonUtils.fromJson(result, BaseResult.class);
        } else if (type == String.class) {
            return (T) result;
        } else {
            return (T) JsonUtils.fromJson(result, type);
        }
    }

}
