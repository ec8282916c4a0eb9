/*
 * A coin bubble, identified by a string index, with its end time.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class GoldGasInfo extends ItemData {
    public String index;
    public long endTime;
}
