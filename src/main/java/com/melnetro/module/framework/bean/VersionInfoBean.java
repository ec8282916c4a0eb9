/*
 * Version-check record; only versionCode is numeric and, being an Integer, may be null.
 */
package com.melnetro.module.framework.bean;

/**
 * 版本信息类
 */

public class VersionInfoBean extends ItemData {
    public String description;
    public String appClientType;
    public Integer versionCode;
    public String url;
    public String version;
    public String constraintUpdate;
    public String opentToutiao;


}
