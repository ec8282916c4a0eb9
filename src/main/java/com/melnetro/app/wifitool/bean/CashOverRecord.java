/*
 * A single withdrawal history entry that pairs a claim time with an amount.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

/**
 * 微信提现列表数据
 */

public class CashOverRecord extends ItemData {
   public long applyTime;//领取时间(毫秒)
   public int amount;//提现金额单位为分

}
