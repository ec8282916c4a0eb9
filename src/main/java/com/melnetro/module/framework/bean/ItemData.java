/*
 * Base item with a type code and a name, both inherited by UserInfoBean and VersionInfoBean. The
 * four constructors let either value be left out, which leaves item_type at 0 or item_name null.
 */
package com.melnetro.module.framework.bean;

import com.melnetro.module.framework.util.ItemTypeMark;

import java.io.Serializable;

public class ItemData implements Serializable
{
    @ItemTypeMark
    public int item_type;

    public String item_name;

    public ItemData()
    {
    }

    public ItemData(int item_type)
    {
        this.item_type = item_type;
    }

    public ItemData(String item_name)
    {
        this.item_name = item_name;

    }

    public ItemData(int item_type, String item_name)
    {
        this.item_type = item_type;
        this.item_name = item_name;
    }
}
