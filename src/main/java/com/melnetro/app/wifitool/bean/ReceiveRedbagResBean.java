/*
 * A red-envelope claim response: the new red-money balance and the updated envelope info.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class ReceiveRedbagResBean extends ItemData {
    public int redMoney;
    public RedMoneyInfoBean redMoneyInfo;
}
