/*
 * A sign-in response holding a list of Long values, initialised empty.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

import java.util.ArrayList;

public class SignInResBean extends ItemData {
    public ArrayList<Long> signin = new ArrayList<>();
}
