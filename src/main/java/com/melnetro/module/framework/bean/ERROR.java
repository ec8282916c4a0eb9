/*
 * Error kinds, each carrying a fixed Chinese message that value() returns for display.
 */
package com.melnetro.module.framework.bean;

public enum ERROR {
    INNER("内部异常"),
    PARSE("数据解析异常"),
    NO_NET("没有网络"),
    REQUEST_ERROR("网络请求异常"),
    NO_DATA("暂无数据"),
    NULL("空指针异常"),
    NULL_DATA("空数据");

    private String _value;

    private ERROR(String value) {
        this._value = value;
    }

    public String value() {
        return this._value;
    }
}
