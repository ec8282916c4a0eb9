/*
 * A speed-up response with the shortened timestamp and the updated envelope info.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class ReduceRedBagTimeResBean extends ItemData {
    public long speedUpTime; //减少后的时间戳
    public RedMoneyInfoBean redMoneyInfo;
}
