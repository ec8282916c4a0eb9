/*
 * One selectable cash-out amount option, with its required video count and its selected and
 * finished flags.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class CashOutAmountBean extends ItemData {
    public int moneyType;
    public int videoTimes;
    public int money;
    public boolean _select;
    public boolean _isFinished;
    public int index;
}
