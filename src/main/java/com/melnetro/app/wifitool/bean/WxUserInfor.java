/*
 * A plain user profile: identifiers, nickname, sex as an int, location, avatar URL and an untyped
 * privilege list.
 */
package com.melnetro.app.wifitool.bean;

import java.util.List;

public class WxUserInfor {
    public String openid;
    public String nickname;
    public int sex;
    public String country;
    public String province;
    public String headimgurl;
    public List privilege;
    public String unionid;
}
