package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class EverydayMissionBean extends ItemData {
    /**
     * Underscore names are kept as written. Compare _finishValue with taskValue.
     */
    public int _finishValue; //完成进度
    public int _receiveStatus; //领取状态
    public int index; //任务id
    public int taskType; //任务类型
    public int taskValue; //任务完成度
    public String des; //描述
    public String name; //名称
}
