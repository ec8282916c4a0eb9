package com.melnetro.app.wifitool.adapter;

import android.content.Context;
import android.view.View;

import b.i.a.a.b.a_2;

import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.bean.CashOverRecord;
import com.melnetro.module.framework.util.DateUtils;

import java.math.BigDecimal;
import java.util.Date;

public class CashOverViewHolder extends a_2<CashOverRecord> {

    public CashOverViewHolder(View viewGroup) {
        super(viewGroup);
    }

    @Override
    protected void a(Context context, CashOverRecord rd) {
        // 提现金额
        if (BigDecimal.valueOf(rd.amount).divide(BigDecimal.valueOf(100)).compareTo(BigDecimal.ONE) >=0) {
            a(R.id.amount_text, BigDecimal.valueOf(rd.amount).divide(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString());
        } else {
            a(R.id.amount_text, ""+BigDecimal.valueOf(rd.amount).divide(BigDecimal.valueOf(100)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
        // 申请日期
        if (rd.applyTime > 0) {
            a(R.id.date_text, DateUtils.formatDate(new Date(rd.applyTime), "yyyy-MM-dd"));
        }

    }
}
