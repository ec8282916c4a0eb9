/*
 * A cash-out response with the reduced gold and red-money balances, the updated list of claimed
 * records, and running totals.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

import java.util.ArrayList;
import java.util.List;

public class DoCashOutResBean extends ItemData {
    public int gold; //减少到的金币数
    public int redMoney; //减少到的红包金额
    public List<CashoutFinishBean> cashDailyRecordList = new ArrayList<>();//已经领取的每日提现金额信息
    public int ApplyCashTotalTimes;//累积获得现金次数
    public int SumWithdrawalAmount;//累积提现的金额(单位为分)
}
