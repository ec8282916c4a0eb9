/*
 * A coin reward response: the new gold balance and the gold just awarded.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class GetCoinResBean extends ItemData {
    public int gold;
    public int rewardGold;
}
