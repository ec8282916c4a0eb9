/*
 * Binds one row of an app data-usage list with an icon, a name, the total amount used and an
 * added-percent label. The row at adapter position 0 gets a fixed drawable, a fixed title and
 * orange text instead of the bean's logo, name and primary color. Every row, the first included,
 * still takes its usage and percent figures from the bean.
 */
package com.melnetro.app.wifitool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.bean.AppUseStreamBean;
import com.melnetro.app.wifitool.util.CommonUtils;

import lib.ui.list.adapter.holder.BaseViewHolder;

public class AppStreamViewHolder extends BaseViewHolder<AppUseStreamBean> {

    public AppStreamViewHolder(View v) {
        super(v);
    }

    @Override
    protected void onBindData(Context context, AppUseStreamBean bean) {
        if (getAdapterPosition() == 0) {
            setImage(R.id.app_icon, ContextCompat.getDrawable(getContext(), R.drawable.tool_app_icon_white_list));
            setText(R.id.name_text, "WIFI挖宝");
            setTextColor(R.id.name_text, Color.parseColor("#FF7915"));
            setTextColor(R.id.used_text, Color.parseColor("#FF7915"));
            setTextColor(R.id.plus_text, Color.parseColor("#FF7915"));
        } else {
            setImage(R.id.app_icon, bean.logo);
            setText(R.id.name_text, bean.appName);
            setTextColor(R.id.name_text, ContextCompat.getColor(getContext(), R.color.Primary));
            setTextColor(R.id.used_text, ContextCompat.getColor(getContext(), R.color.Primary));
            setTextColor(R.id.plus_text, ContextCompat.getColor(getContext(), R.color.Primary));
        }
        // The total is the Wi-Fi count plus the mobile count. For example, 3000 + 2000 gives 5000,
        // which formatFileSize turns into display text.
        long totalStream = bean.wifiUsed + bean.mobileUsed;
        String consumeText = CommonUtils.formatFileSize(totalStream);
        setText(R.id.used_text, consumeText);
        setText(R.id.plus_text, "+" + bean.additionPercent + "%");
    }
}
