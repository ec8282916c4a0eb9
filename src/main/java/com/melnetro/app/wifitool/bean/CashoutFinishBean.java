/*
 * An entry of cashDailyRecordList: the index of a claimed daily cash-out and its creation time.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class CashoutFinishBean extends ItemData {
    public int index;
    public long CreateTime;
}
