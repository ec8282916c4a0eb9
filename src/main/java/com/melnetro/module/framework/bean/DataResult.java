package com.melnetro.module.framework.bean;

import com.melnetro.app.wifitool.bean.BaseDataResult;

/** An envelope with data. It is a BaseDataResult, the type that HttpHelper reads every reply as. */
public class DataResult<T> extends BaseDataResult<T> {
}
