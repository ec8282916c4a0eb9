/*
 * A reward claim response: the resulting gold balance and the gold just awarded.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class ReceiveRewardResBean extends ItemData {
    public int gold; //增加到的金币数
    public int rewardGold;
}
