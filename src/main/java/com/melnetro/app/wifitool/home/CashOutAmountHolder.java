/*
 * Binds one cash-out amount cell in a three-column grid. It sizes the cell from the screen width,
 * sets margins by column, formats the amount from hundredths into yuan, and styles the labels from
 * the item's finished, selected and moneyType flags. bindView fills the shared view fields before
 * calling applyState, which reads them, so applyState relies on that order.
 */
package com.melnetro.app.wifitool.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.bean.CashOutAmountBean;
import com.melnetro.module.framework.base.ViewHolderAdapter;

import java.math.BigDecimal;
import java.util.List;

public class CashOutAmountHolder extends ViewHolderAdapter<CashOutAmountBean> {

    /**
     * These fields are reassigned on every bind and point at the cell currently being bound.
     */
    private TextView amountText;
    private TextView statusText;
    private LinearLayout contentLayout;
    private int columnSpacing; // 列间距
    private int rowSpacing; // 行间距

    public CashOutAmountHolder(Context context, List<CashOutAmountBean> dataList, int arrayId) {
        super(context, dataList, arrayId);
    }

    @Override
    protected void bindView(int position, View root, CashOutAmountBean data) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int paddingWidth = SizeUtils.dp2px(getContext(),56f); // 两边的padding宽度
        // The screen width minus 56 dp of side padding is split three ways. For example, 1080 px
        // at density 3 gives (1080 − 168) / 3 = 304.
        int singleWidth = (screenWidth - paddingWidth)/3; // 单个item宽度
        columnSpacing = SizeUtils.dp2px(getContext(),7f); // 列间距
        rowSpacing = SizeUtils.dp2px(getContext(), 14f); // 行间距

        contentLayout = root.findViewById(R.id.content_layout);
        contentLayout.getLayoutParams().width = singleWidth;
        // Height keeps a 105:62 ratio using integer division. For example, 304 × 62 / 105 gives
        // 179.
        contentLayout.getLayoutParams().height = singleWidth * 62 / 105;

        // 3个一行，非最后一列均设置右边间距
        if (position % 3 < 2) {
            ((ViewGroup.MarginLayoutParams)contentLayout.getLayoutParams()).rightMargin = columnSpacing;
        } else {
            ((ViewGroup.MarginLayoutParams)contentLayout.getLayoutParams()).rightMargin = 0;
        }
        ((ViewGroup.MarginLayoutParams)contentLayout.getLayoutParams()).bottomMargin = rowSpacing; // 底部margin

        amountText = findViewCached(root, R.id.amount_text);
        statusText = findViewCached(root, R.id.status_text);

        // data.money is in hundredths. Dividing by 100 always terminates, so the unscaled divide
        // cannot throw.
        double money = BigDecimal.valueOf(data.money).divide(BigDecimal.valueOf(100)).doubleValue();
        if (money >= 1) {
            // Trailing zeros are stripped and toPlainString avoids exponent form. For example, 150
            // shows "1.5元" and 10000 shows "100元" rather than "1E+2".
            amountText.setText(BigDecimal.valueOf(data.money).divide(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString() + "元");
        } else {
            BigDecimal unitMoney = BigDecimal.valueOf(data.money).divide(BigDecimal.valueOf(100));
            // Amounts below one yuan are rounded half-up to one decimal. For example, 50 shows 0.5
            // and 5 shows 0.1 (0.05 rounded).
            amountText.setText(unitMoney.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "元");
        }

        // 设置视图状态
        applyState(data._isFinished, data._select, data.moneyType);
    }

    /**
     * This runs only after bindView has set amountText, statusText and contentLayout for this
     * cell.
     */
    private void applyState(boolean isFinished, boolean isSelected, int moneyType) {
        if (isFinished) {
            amountText.setTextColor(ContextCompat.getColor(getContext(), R.color.Hint));
            statusText.setText("今日已提现");
        } else {
            if (isSelected) {
                amountText.setTextColor(Color.parseColor("#FF7915"));
            } else {
                amountText.setTextColor(ContextCompat.getColor(getContext(), R.color.Primary));
            }
            // Only moneyType 1 and 2 write a status label. Other values leave statusText as it is.
            if (moneyType == 1) {
                statusText.setText("金币提现");
            } else if (moneyType == 2) {
                statusText.setText("现金币提现");
            }
        }
        // The container's selected state is set even for finished items.
        contentLayout.setSelected(isSelected);
    }

}
