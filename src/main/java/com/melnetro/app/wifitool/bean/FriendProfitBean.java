/*
 * One recruited friend's row: identity, avatar and nickname, recruit date, and daily revenue with
 * its settlement date.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class FriendProfitBean extends ItemData{
    public long SolicitDate;
    public int dailyRevenue;
    public String settlementDate;
    public String uin;
    public String avatar;
    public String nickname;
}
