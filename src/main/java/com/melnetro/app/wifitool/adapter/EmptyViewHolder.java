/*
 * Holder for list rows that show only their inflated layout. Binding sets nothing, so the view
 * keeps what the layout defines.
 */
package com.melnetro.app.wifitool.adapter;

import android.content.Context;
import android.view.View;

import com.melnetro.module.framework.bean.ItemData;

import lib.ui.list.adapter.holder.BaseViewHolder;

public class EmptyViewHolder extends BaseViewHolder<ItemData> {
    public EmptyViewHolder(View v) {
        super(v);
    }

    @Override
    protected void onBindData(Context context, ItemData item) {
    }
}
