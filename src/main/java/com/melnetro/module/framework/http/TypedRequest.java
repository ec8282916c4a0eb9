package com.melnetro.module.framework.http;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 对于已经封装了基本的数据结构的Request来说，只需要继承该Request，即可得到对应的解析类型
 *
 * 请注意，不要在{@link TypedRequest#onResponse(Object, Call, Response)}中使用Response进行Stream.read()
 *
 */
public abstract class TypedRequest<T> extends AbsCallback<T> implements RequestCallback<T> {
    private ResponseParser<T> parser;

    public TypedRequest() {
        super();

        parser = new ResponseParser<>();
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        parser.setType(type.getActualTypeArguments()[0]);
    }

    public ResponseParser<T> getParser() {
        return parser;
    }

    /**
     * 在这里需要将结果进行一次简单的处理，使得对于Response只进行一次Stream.read()操作
     *
     * @param response 响应
     * @return 解析后的结果
     * @throws Exception 错误抛出
     */
    @Override
    public T convertResponse(Response response) throws Exception {
        T data = parser.convertResponse(response);
        response.close();
        return data;
    }

    /**
     * 成功回调
     *
     * @param result   结果
     * @param call     请求
     * @param response 响应
     */
    public abstract void onResponse(T result, Call call, Response response);

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
    }

    /**
     * 请求出错时的原始响应
     *
     * @param response 响应
     */
    public void onCache(com.lzy.okgo.model.Response response) {
    }

    /**
     * 处理请求失败回调
     *
     * @param error 错误对象
     */
    public void onFailure(RequestError error) {

    }

    /**
     * 捕获异常
     *
     * @param error 错误对象
     */
    public void onError(RequestError error) {

    }

    /**
     * 请求结束回调
     */
    @Override
    public void onFinish() {
    }
}
