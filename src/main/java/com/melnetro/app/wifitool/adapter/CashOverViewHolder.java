/*
 * Binds one CashOverRecord into a list row, showing its amount divided by 100 and its apply date;
 * the efficient-adapter base class calls updateView for each record it binds.
 */
package com.melnetro.app.wifitool.adapter;

import android.content.Context;
import android.view.View;

import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.bean.CashOverRecord;
import com.melnetro.module.framework.util.DateUtils;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.math.BigDecimal;
import java.util.Date;

public class CashOverViewHolder extends EfficientViewHolder<CashOverRecord> {

    public CashOverViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CashOverRecord record) {
        // 提现金额
        if (BigDecimal.valueOf(record.amount).divide(BigDecimal.valueOf(100)).compareTo(BigDecimal.ONE) >=0) {
            setText(R.id.amount_text, BigDecimal.valueOf(record.amount).divide(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString());
        } else {
            setText(R.id.amount_text, ""+BigDecimal.valueOf(record.amount).divide(BigDecimal.valueOf(100)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
        // 申请日期
        if (record.applyTime > 0) {
            setText(R.id.date_text, DateUtils.formatDate(new Date(record.applyTime), "yyyy-MM-dd"));
        }

    }
}
