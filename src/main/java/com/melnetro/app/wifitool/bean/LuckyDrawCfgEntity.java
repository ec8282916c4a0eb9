/*
 * One lucky-draw prize slot: its amount, description, index and draw type.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class LuckyDrawCfgEntity extends ItemData {
    public int num;
    public String des;
    public int index;
    public int drawType;
}
