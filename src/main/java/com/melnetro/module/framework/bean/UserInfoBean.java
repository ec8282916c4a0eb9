/*
 * User profile record whose fields are all public Strings, including ids, times and flags. Numeric
 * or date values therefore stay as text and are not parsed here. It inherits item_type and
 * item_name from ItemData.
 */
package com.melnetro.module.framework.bean;

/**
 * 用户信息类
 */
public class UserInfoBean extends ItemData {

    public String id;
    public String openId;
    public String unionid;   //唯一id
    public String nickName;  //昵称
    public String headPortrait;  //头像
    public String upgrade;
    public String upgradeLevel;
    public String superParentUid;
    public String parentUid;  //上级
    public String levelType;
    public String createTime;
    public String modifyTime;
    public String inviteCode;
    public String parentCode;  //邀请码
    public String haveLower;
    public String modifyUser;
    public String dataStatus;


}
