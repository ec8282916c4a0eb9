/*
 * One daily task record: the task index, type, target value and receive state.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class DailyTaskFinishBean extends ItemData {
    public int index;
    public int receiveState;
    public int taskType;
    public int taskValue;
}
