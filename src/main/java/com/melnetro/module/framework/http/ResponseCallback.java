package com.melnetro.module.framework.http;

/**
 * 响应回调接口定义类
 *
 */
public interface ResponseCallback<T> {
    /**
     * 成功回调
     *
     * @param result 返回结果
     */
    void onSuccess(T result);

    /**
     * 处理失败回调
     *
     * @param error 错误对象
     */
    void onFailure(RequestError error);
}
