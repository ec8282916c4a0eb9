/*
 * A home header item that wraps the current red-envelope info.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class HomeHeadBean  extends ItemData {
    public RedMoneyInfoBean redMoneyInfoBean;
}
