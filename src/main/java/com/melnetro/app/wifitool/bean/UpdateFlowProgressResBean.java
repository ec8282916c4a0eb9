/*
 * The response to a traffic progress update, with the new progress, the amount just added, the
 * current bubble list and the speed-up counters.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

import java.util.ArrayList;
import java.util.List;

public class UpdateFlowProgressResBean extends ItemData {
    public int netFlowProgress; //流量消耗进度
    public List<GoldGasInfo> goldGas = new ArrayList<>(); //当前气泡列表
    public int speedUpRandom; //可加速次数
    public int speedUpTimes; //红包时间加速次数已经使用次数
    public int addNetFlowProgress; //本次增加的进度值 0表示未增加
}
