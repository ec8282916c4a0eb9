/*
 * A recruitment summary: member rows as FriendProfitBean items, a recruit count and cumulative
 * fission revenue.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

import java.util.List;

public class MyRecruitMemberInfo extends ItemData {
    //Members 我的招募成员涉及用户信息列表
    //Num 招募数
    //sumFissionRevenue 累积获得的分裂收益（单位：个）
    public List<FriendProfitBean> Members;
    public int Num;
    public int sumFissionRevenue;
}
