/*
 * A Serializable holder for a single invite code.
 */
package com.melnetro.app.wifitool.bean;

import java.io.Serializable;

public class OpenInstallParam implements Serializable {
    public String inviteCode;
}
