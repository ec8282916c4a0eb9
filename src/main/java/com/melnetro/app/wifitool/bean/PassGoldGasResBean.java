/*
 * The response after collecting a coin bubble: the new gold balance, the gold awarded and the
 * current bubble list.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

import java.util.ArrayList;
import java.util.List;

public class PassGoldGasResBean extends ItemData {
    public int gold; //增加到的金币数
    public int rewardGold; //本次奖励获得的金币
    public List<GoldGasInfo> goldGas = new ArrayList<>(); //当前气泡列表
}
