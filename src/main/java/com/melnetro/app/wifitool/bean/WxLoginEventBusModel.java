/*
 * An event object that pairs a WeChat login code with its state string, both set at construction.
 */
package com.melnetro.app.wifitool.bean;

public class WxLoginEventBusModel {
    public String code;
    public String state;

    public WxLoginEventBusModel(String code, String state) {
        this.code = code;
        this.state = state;
    }
}
