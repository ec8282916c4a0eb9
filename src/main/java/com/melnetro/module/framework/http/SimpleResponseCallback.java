/*
 * Adds an empty onFinish hook beside the two ResponseCallback methods.
 */
package com.melnetro.module.framework.http;

/**
 * 简单的响应回调，实现 {@link ResponseCallback}，并提供空的结束回调
 */

public abstract class SimpleResponseCallback<T> implements ResponseCallback<T> {
    public void onFinish() {
    }
}
