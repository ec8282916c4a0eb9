/*
 * Serializable holder of device details with one getter and one setter per field and no logic of
 * its own. It computes nothing, so every value is exactly what a caller last set.
 */
package com.melnetro.module.framework.bean;

import java.io.Serializable;

/**
 * Snapshot of device details, filled only through setters. Unset Strings stay null and numbers
 * stay 0. MyParams reads osVersion, deviceModel and deviceBrand from the bean that
 * DeviceInfoUtils.getDeviceInfo() returns.
 */
public class DeviceBean implements Serializable {

    /**
     * Brand and model are kept as given, spaces included. MyParams strips the spaces only in the
     * copies it sends.
     */
    private String deviceBrand;     //手机品牌
    private String deviceFactory;   //手机制造商
    private String deviceModel;     //手机型号
    /**
     * MyParams does not read this field; it sends an id from DeviceUtils.getUniqueID instead.
     */
    private String deviceId;

    private int scrnWidth;
    private int scrnHeight;
    /**
     * dip and scale start at 0.0f, so dividing by them before they are set yields Infinity or NaN
     * in float arithmetic rather than an exception.
     */
    private float dip;
    private float scale;
    private String carrier;         //运营商
    private String connectionType;  //网络类型
    private String osVersion;       //系统版本号
    private String platform;        //操作系统

    public String getCarrier() {
        return carrier;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceFactory() {
        return deviceFactory;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public float getDip() {
        return dip;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public float getScale() {
        return scale;
    }

    public int getScrnHeight() {
        return scrnHeight;
    }

    public int getScrnWidth() {
        return scrnWidth;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceFactory(String deviceFactory) {
        this.deviceFactory = deviceFactory;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDip(float dip) {
        this.dip = dip;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScrnHeight(int scrnHeight) {
        this.scrnHeight = scrnHeight;
    }

    public void setScrnWidth(int scrnWidth) {
        this.scrnWidth = scrnWidth;
    }
}
