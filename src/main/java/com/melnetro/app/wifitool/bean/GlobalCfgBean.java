/*
 * Global tuning values for fission rewards, coin bubbles, red-envelope speed-ups, lucky draws,
 * sign-in and traffic conversion.
 */
package com.melnetro.app.wifitool.bean;

/**
 * Unlike the other beans here, it does not extend ItemData.
 */
public class GlobalCfgBean {
    public double fissionNetFlowRate;
    public int fissionNumLimit;//一级裂变人数上限
    public double fissionCoefficient;//二级裂变系数
    /**
     * This is in seconds, while speedUpCoefficient is in minutes, so convert one before combining
     * the two.
     */
    public long goldGasTime;//每日气泡产生的间隔时间（单位:s）
    public int speedUpCoefficient;//红包加速系数(单位:分钟)
    public int luckDrawLimitTimes;//抽大奖次数
    public int signLimitDays;//累计签到日子
    public int downLoadGameRedMoney;//下载游戏获得红包数量（单位:分）
    public int netFlowProgress;
    public int speedUpLimit;//红包时间加速次数上限（单位:次）
    public double netFlowProportion;//流量转化比例(单位:个/MB)
    public double netFlowOutProportion;//流量外转化比例(单位:个/MB)
    public double netFlowOutInWifiProportion;//流量外wifi转化成个数
    public double goldEcpmCoefficient;
}
