/*
 * Holds a user's full game state in one object: timestamps, coin and red-envelope balances, usage
 * counters, and lists of sign-ins, coin bubbles, daily-task records and claimed cash-out records.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

import java.util.ArrayList;
import java.util.List;

public class AllUserGameInfoBean extends ItemData {
    public long accountCreateTime;
    public long currentTime;
    public long lastTime;
    public int gold;
    public int redMoney;
    public int speedUpTimes;
    public int speedUpRandom;
    public int luckyTimes;
    public int videoTimes;
    public int netFlowProgress;
    public int loginDays;
    public int luckyDrawTimesTotal;
    public int childNumTotal;//当前用户发展的人数
    public int applyCashTotalTimes;//累积获得现金次数
    public RedMoneyInfoBean redMoneyInfo;
    /**
     * Each list is initialised empty, so a freshly constructed instance can be iterated without a
     * null check.
     */
    public List<Long> signInfo = new ArrayList<>();
    public List<GoldGasInfo> goldGasInfoList = new ArrayList<>();
    public List<DailyTaskFinishBean> dailyTaskRecordList = new ArrayList<>();
    public List<CashoutFinishBean> cashDailyRecordList = new ArrayList<>();//已经领取的每日提现金额信息
    public int sumWithdrawalAmount;//累积提现的金额(单位为分)
}
