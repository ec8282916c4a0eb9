/*
 * A lucky-draw response: the winning slot, the gold reward, and the remaining and cumulative draw
 * counts.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class LuckyDrawTimesResBean extends ItemData {
    public int prizeIndex; //中奖的index
    public int rewardGold; //中奖的金币奖励
    public int LuckyTimes; //剩余的抽奖次数
    public int luckyDrawTimesTotal; //累积抽奖次数

}
