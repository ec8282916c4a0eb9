/*
 * A connection result that carries only a temporary uin string.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class ConnectResultBean extends ItemData {
    public String tmp_uin;
}
