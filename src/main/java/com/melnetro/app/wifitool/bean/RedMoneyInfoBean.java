/*
 * One red envelope: its index, end time, type, amount and whether it has been received.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class RedMoneyInfoBean extends ItemData {
    public int index;
    public long endTime;
    public int redMoneyType;
    public int redMoney;
    public int receiveState; //0：没领取，1：领取
}
