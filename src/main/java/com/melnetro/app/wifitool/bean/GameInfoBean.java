/*
 * A game entry with its display name, URL and index.
 */
package com.melnetro.app.wifitool.bean;

import com.melnetro.module.framework.bean.ItemData;

public class GameInfoBean extends ItemData {
    public String name;
    public String url;
    public int index;
}
