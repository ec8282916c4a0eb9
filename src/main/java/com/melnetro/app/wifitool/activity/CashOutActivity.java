/*
 * Shows the user's gold and cash balances and a grid of cash-out amounts read from the "CashCfg"
 * server config, and lets the user withdraw one after watching a reward video. onCreate builds the
 * views, restores the finished records from UserPrefs into finishedList, and only then calls
 * loadCashAmounts, whose callback marks an amount finished when its index appears in finishedList.
 * Tapping an amount stores its index in selectedIndex. updateCashButton enables the button only
 * when the saved video count reaches that amount's videoTimes and the amount is not finished. The
 * button needs a stored WeChat code, then plays a reward video whose reward runs submitCashOut,
 * which saves the new balances and refreshes the grid.
 */
package com.melnetro.app.wifitool.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.bean.CashOutAmountBean;
import com.melnetro.app.wifitool.bean.CashoutFinishBean;
import com.melnetro.app.wifitool.bean.DoCashOutResBean;
import com.melnetro.app.wifitool.home.CashOutAmountHolder;
import com.melnetro.app.wifitool.dialog.SpeedupLimitDialog;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.AnalyticsTracker;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.util.WeChatShareManager;
import com.melnetro.module.framework.base.BaseActivity;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.melnetro.module.framework.util.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 */
public class CashOutActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridView; //提现金额列表
    private FrameLayout adContainer; //广告展示
    private TextView tipText; //提示文字
    private Button cashOutButton; //提现按钮

    /**
     * The same list object is handed to the adapter in initViews, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<CashOutAmountBean> amountList = new ArrayList<>();

    private CashOutAmountHolder amountAdapter;

    //已完成的
    private List<CashoutFinishBean> finishedList = new ArrayList<>();

    //当前选中的index
    private int selectedIndex = -1;

    /**
     * Sum of the rounded gold and cash values in yuan, set each time updateAmountText runs.
     */
    private double totalAmount;

    private WifiToolApi repository = new WifiToolApi();

    /**
     * Sends the selected amount's index; view updates are wrapped in runOnUiThread, so the
     * callbacks are not assumed to run on the main thread.
     */
    private void submitCashOut() {
        repository.cashOut(tag, selectedIndex, new SimpleResponseCallback<DoCashOutResBean>() {
            @Override
            public void onSuccess(DoCashOutResBean bean) {
                runOnUiThread(() -> showToast("提现成功"));
                UserPrefs.instance.setGold(bean.gold);
                UserPrefs.instance.setCash(bean.redMoney);
                UserPrefs.instance.setTotalCashOutAmount(bean.SumWithdrawalAmount);
                UserPrefs.instance.setTotalCashOutCount(bean.ApplyCashTotalTimes);
                // The records are stored as JSON, and getCashDailyRecord reads them back into
                // finishedList in onCreate.
                UserPrefs.instance.setCashDailyRecord(new Gson().toJson(bean.cashDailyRecordList));
                //统计:提现
                AnalyticsTracker.getInstance().trackCashOut();
                // The server's record list replaces the local one, so it decides which amounts
                // count as finished.
                finishedList.clear();
                finishedList.addAll(bean.cashDailyRecordList);
                if (EmptyUtils.isNotEmpty(amountList)) {
                    // An amount is finished when any record has the same index; for example,
                    // records with indices 1 and 3 mark those two amounts finished and leave the
                    // others open. Every selection is cleared.
                    for (CashOutAmountBean item : amountList) {
                        boolean isFinished = false;
                        for (CashoutFinishBean finish : finishedList) {
                            if (item.index == finish.index) {
                                isFinished = true;
                            }
                        }
                        item._isFinished = isFinished;
                        item._select = false;
                    }
                    // The button is disabled because no item is selected any more; selectedIndex
                    // keeps its old value, and the button stays off until updateCashButton runs
                    // again.
                    runOnUiThread(() -> {
                        updateAmountText();
                        cashOutButton.setEnabled(false);
                        amountAdapter.notifyDataSetChanged();
                    });
                }
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "===doCashout:" + error.getMessage());
                runOnUiThread(() -> showToast(error.getMessage()));
            }
        });
    }

    private void loadCashAmounts() {
        repository.getConfigInfo(tag, "CashCfg", new SimpleResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // An empty or null parsed list leaves amountList and the grid as they were.
                List<CashOutAmountBean> list = new Gson().fromJson(data, new TypeToken<List<CashOutAmountBean>>(){}.getType());
                if (EmptyUtils.isNotEmpty(list)) {
                    for (CashOutAmountBean item : list) {
                        boolean isFinished = false;
                        for (CashoutFinishBean finish : finishedList) {
                            if (item.index == finish.index) {
                                isFinished = true;
                            }
                        }
                        item._isFinished = isFinished;
                    }

                    // The list is copied into amountList on the main thread because the adapter
                    // reads amountList, and it must be notified from that thread.
                    runOnUiThread(() -> {
                        amountList.clear();
                        amountList.addAll(list);
                        cashOutButton.setEnabled(false);
                        amountAdapter.notifyDataSetChanged();
                    });
                }
            }

            @Override
            public void onFailure(RequestError error) {
                // On failure the error is only logged, so the grid keeps whatever it showed
                // before, which is empty on the first load.
                Log.e(tag, "getCashAmount===" + error.getMessage());
            }
        });
    }

    private void initViews() {
        adContainer = findView(R.id.ad_container);
        tipText = findView(R.id.tip_text);
        cashOutButton = findView(R.id.cashout_now_btn);

        RelativeLayout titleLayout = findView(R.id.title_layout);
        // The top padding equals the status bar height, so the title sits below the status bar.
        titleLayout.setPadding(0, BarUtils.getStatusBarHeight(getContext()), 0, 0);

        gridView = this.findViewById(R.id.gridview);
        // A transparent selector leaves content_layout's selected state as the only sign that an
        // item is selected.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        amountAdapter = new CashOutAmountHolder(getContext(), amountList, R.layout.item_layout_cashout_amount);
        gridView.setAdapter(amountAdapter);

        findViewById(R.id.back_btn).setOnClickListener(this);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            CashOutAmountBean amountBean = amountList.get(position);
            // Taps on an item that is already selected or already finished do nothing.
            if (!amountBean._select && !amountBean._isFinished) {
                amountBean._select = true;

                // The tapped cell is recolored directly; notifyDataSetChanged below then rebinds
                // every cell from the _select flags.
                TextView amountText = view.findViewById(R.id.amount_text);
                LinearLayout contentLayout = view.findViewById(R.id.content_layout);
                amountText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                contentLayout.setSelected(true);

                // Stores the bean's own index. This is the value submitCashOut sends and
                // updateCashButton matches.
                selectedIndex = amountBean.index;

                //取消其他项的state
                for (int i = 0; i < amountList.size(); i++) {
                    // The tapped item keeps its flag; every other item loses _select, so only one
                    // is selected at a time.
                    if (i == position) {
                        continue;
                    }
                    CashOutAmountBean notSelect = amountList.get(i);
                    notSelect._select = false;
                }
                amountAdapter.notifyDataSetChanged();
                updateCashButton();
            }
        });
        findViewById(R.id.checkRecord_btn).setOnClickListener(this);
        findViewById(R.id.cashout_now_btn).setOnClickListener(this);

        // Fills the balance texts from UserPrefs at once, before the amount config arrives.
        updateAmountText();

        // The banner is as wide as the screen.
        int adWidth = ScreenUtils.getScreenWidth(getContext());
        AdManager.getInstance().loadBanner(this, adContainer, adWidth);
    }

    /**
     * The listener is stored on the shared AdManager, so it is set before showRewardVideo to catch
     * this video's events.
     */
    private void showRewardAd() {
        AdManager.getInstance().setRewardListener(new AdManager.RewardListener() {
            @Override
            public void onPlayStart(ATAdInfo ad) {

            }

            @Override
            public void onClosed(ATAdInfo ad) {
                // Refreshes the grid 200 ms after the ad closes, on a Handler created on the main
                // thread.
                if (amountAdapter != null) {
                    //延迟200更新
                    runOnUiThread(() -> new Handler().postDelayed(() -> amountAdapter.notifyDataSetChanged(), 200));
                }
            }

            @Override
            public void onReward(ATAdInfo ad) {
                // submitCashOut is asynchronous, so updateCashButton runs before the server
                // answers and sees the _isFinished values from before the cash-out.
                submitCashOut();
                updateCashButton();
            }

            @Override
            public void onFailed(AdError adError) {

            }
        });

        AdManager.getInstance().showRewardVideo(this);
    }

    private void updateAmountText() {
        int gold = UserPrefs.instance.getGold();
        int cash = UserPrefs.instance.getCash();
        // Dividing by a power of ten always terminates, so the divide with no scale cannot throw;
        // for example, gold 12345 gives 1.2345, which rounds to 1.23.
        double goldAmount = BigDecimal.valueOf(gold).divide(BigDecimal.valueOf(10000)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        setTextById(R.id.coin_amount_text, "金币:" + gold + "≈" + goldAmount + "元");
        // For example, cash 250 gives 2.50, but doubleValue drops the trailing zero, so the text
        // shows 2.5.
        double cashAmount = BigDecimal.valueOf(cash).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        setTextById(R.id.cash_amount_text, "现金币:" + cashAmount + "元");
        // Rounding again removes double addition error from the sum; for example, 1.23 plus 2.5
        // gives 3.73.
        totalAmount = BigDecimal.valueOf(goldAmount + cashAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String symbol = getResources().getString(R.string.symbol_rmb);
        String amountStr = String.valueOf(totalAmount);
        SpannableStringBuilder builder = new SpannableStringBuilder(symbol + amountStr);
        // With false as the second argument, the sizes are pixel values, which matches
        // getDimensionPixelSize.
        AbsoluteSizeSpan symbolSpan = new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Large), false);
        AbsoluteSizeSpan amountSpan = new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Huge), false);
        // The symbol gets the large size and the rest of the string, the amount, gets the huge
        // size.
        builder.setSpan(symbolSpan, 0, symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(amountSpan, symbol.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setTextById(R.id.total_amount_text, builder);
    }

    /**
     * Sets the tip text and the button for the amount whose index equals selectedIndex; when none
     * matches, for example at -1 or with an empty list, nothing changes.
     */
    private void updateCashButton() {
        int totalVideoCount = UserPrefs.instance.getTotalVideoAdCount();
        for (CashOutAmountBean item : amountList) {
            if (selectedIndex == item.index) {
                // For example, 3 watched videos against videoTimes 5 shows "(3/5)" and keeps the
                // button disabled.
                if (totalVideoCount >= item.videoTimes) {
                    tipText.setText("已满足观看" + item.videoTimes + "个视频可提现(" + totalVideoCount + "/" + item.videoTimes + ")");
                    if (item._isFinished) {
                        cashOutButton.setEnabled(false);
                    } else {
                        cashOutButton.setEnabled(true);
                    }
                } else {
                    tipText.setText("观看" + item.videoTimes + "个视频可提现" + "(" + totalVideoCount + "/" + item.videoTimes + ")");
                    cashOutButton.setEnabled(false);
                }
                // Only the first amount with a matching index is used.
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A second click that comes too soon after the last one is ignored.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.back_btn) {
            dismissAndFinish();
        } else if (view.getId() == R.id.checkRecord_btn) {
            //提现记录
            startActivity(new Intent(this, CashOutRecordActivity.class));
        } else if (view.getId() == R.id.cashout_now_btn) {
            String wxCode = UserPrefs.instance.getWxCode();
            // Without a stored WeChat code, a dialog offers WeChat login instead, and the return
            // keeps the ad from playing.
            if (TextUtils.isEmpty(wxCode)) {
                //弹窗提示
                SpeedupLimitDialog dialog = SpeedupLimitDialog.newInstance("提现前请绑定个人微信账号", "立即绑定");
                dialog.setConfirmListener(()->{
                    //授权登陆
                    WeChatShareManager.getInstance().loginWeChat();
                });
                dialog.showDialog(this);
                return;
            }
            // selectedIndex is -1 until an amount is tapped, so with no selection no ad is shown.
            if (selectedIndex >= 0) {
                //播放广告
                showRewardAd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentViewWithLoading(R.layout.activity_cashout_apply);
        initViews();

        // finishedList is filled before loadCashAmounts, whose callback reads it to mark finished
        // amounts.
        List<CashoutFinishBean> list = UserPrefs.instance.getCashDailyRecord();
        if (EmptyUtils.isNotEmpty(list)) {
            finishedList.clear();
            finishedList.addAll(list);
        }

        loadCashAmounts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTranslucent(false);

        if (gridView != null) {
            gridView.requestFocus();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        final FrameLayout splashContainer = findViewById(R.id.splash_ad_container);
        // If the splash container already has views, no second splash ad is added; the close
        // listener empties it, so a later onPrepared can show one again.
        if (splashContainer.getChildCount() > 0) {
            return;
        }
        // The close listener is set before showSplashAd, so the container is cleared when this ad
        // closes.
        AdManager.getInstance().setCloseListener(ad -> splashContainer.removeAllViews());
        AdManager.getInstance().showSplashAd(this, splashContainer);
    }
}
