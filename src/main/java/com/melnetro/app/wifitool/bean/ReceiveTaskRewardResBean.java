/*
 * A task reward response: the new gold balance, the gold awarded and the refreshed daily-task
 * record list, initialised empty.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

import java.util.ArrayList;
import java.util.List;

public class ReceiveTaskRewardResBean extends ItemData {
    public int gold;
    public int rewardGold;
    public List<DailyTaskFinishBean> dailyTaskRecordList = new ArrayList<>();
}
