/*
 * One day cell of the sign-in strip, set entirely through its constructor.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class QiandaoDayBean extends ItemData {
    public boolean isSigned;
    public boolean hasGift;
    /**
     * This is a boxed Integer, so day may be null, and unboxing a null day throws
     * NullPointerException.
     */
    public Integer day;

    public QiandaoDayBean(boolean isSigned, boolean hasGift, Integer day) {
        this.isSigned = isSigned;
        this.hasGift = hasGift;
        this.day = day;
    }
}
