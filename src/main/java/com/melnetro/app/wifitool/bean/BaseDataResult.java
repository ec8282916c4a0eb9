package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.BaseResult;

/** The backend's reply envelope: the status part, data, and encrypt for the AES-framed replies. */
public class BaseDataResult<T> extends BaseResult {
    private T data;
    private String encrypt;

    public T getData() {
        return data;
    }

    public String getEncrypt() {
        return encrypt;
    }
}
