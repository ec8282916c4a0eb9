/*
 * Runs a prize wheel whose segments come from a lucky-draw config cached in UserPrefs. The button
 * starts a free draw when free draws remain, and otherwise plays a rewarded video whose reward
 * requests a paid draw. The server's prize index picks the matching config, and the wheel rotates
 * to it; for a paid draw whose video is still open, the rotation waits until the video closes.
 * When the wheel stops, the prize's drawType decides between a reward dialog and a toast. From the
 * dialog, the reward is claimed directly or after another rewarded video. The fields spinning,
 * adClosed, prizeIndex and the pending values coordinate these asynchronous ad, network and
 * animation callbacks.
 */
package com.melnetro.app.wifitool.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.bean.LuckyDrawCfgEntity;
import com.melnetro.app.wifitool.bean.LuckyDrawTimesResBean;
import com.melnetro.app.wifitool.bean.ReceiveRewardResBean;
import com.melnetro.app.wifitool.dialog.GetCoinDialog;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.AnalyticsTracker;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.view.TurntableView;
import com.melnetro.module.framework.base.BaseActivity;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.melnetro.module.framework.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TurntableActivity extends BaseActivity {

    private WifiToolApi api = new WifiToolApi();
    private LinearLayout watchVideoButton;
    private FrameLayout adContainer;
    /**
     * Kept in config order, while the wheel shows the entries reversed; startRolling converts
     * between the two orders.
     */
    private List<LuckyDrawCfgEntity> luckyDrawConfigs = new ArrayList<>();
    /**
     * True from startRolling until the wheel's stop listener runs. While true, further
     * startRolling calls are ignored.
     */
    private boolean spinning;
    /**
     * False only between a rewarded video's onPlayStart and onClosed. The dialog and a paid draw's
     * spin wait for it to be true.
     */
    private boolean adClosed = true;
    /**
     * List position of a won prize whose spin has not started yet, or -1. startRolling resets it,
     * so onClosed won't spin twice.
     */
    private int prizeIndex = -1;
    private LuckyDrawCfgEntity pendingEntity;
    /**
     * Dialog type 1, 2 or 3, derived from the won entity's drawType when the wheel stops; 0 means
     * nothing is pending.
     */
    private int pendingDrawType;
    /**
     * Gold from the last draw result. It is cleared once a dialog is shown; a value of 0 keeps
     * showRewardDialog from showing anything.
     */
    private int pendingRewardGold = 0;
    private TurntableView turntableView;

    private void initPrizes() {
        List<LuckyDrawCfgEntity> configs = UserPrefs.instance.getTurntableRewardInfo();
        if (EmptyUtils.isNotEmpty(configs)) {
            luckyDrawConfigs.clear();
            luckyDrawConfigs.addAll(configs);
            List<String> prizeTitles = new ArrayList<>();
            List<Integer> prizeIcons = new ArrayList<>();
            for (int i = 0; i < configs.size(); i++) {
                LuckyDrawCfgEntity entity = configs.get(i);
                // Inserting at 0 reverses the order. For configs [A, B, C] the wheel gets [C, B,
                // A], so config position i sits at wheel slot size − 1 − i.
                prizeTitles.add(0, (!StringUtils.isEmpty(entity.des) ? entity.des : "") + " X " + entity.num);
                // drawType values other than 1 to 4 fall back to the box icon.
                int icon = R.drawable.tool_turntable_reward_box_icon;
                if (entity.drawType == 1) {
                    icon = R.drawable.tool_turntable_reward_thx_icon;
                } else if (entity.drawType == 2) {
                    icon = R.drawable.tool_turntable_reward_coin_icon;
                } else if (entity.drawType == 3) {
                    icon = R.drawable.tool_turntable_reward_box_icon;
                } else if (entity.drawType == 4) {
                    icon = R.drawable.tool_turntable_reward_redbag_icon;
                }
                prizeIcons.add(0, icon);
            }
            // The wheel is set up only when configs exist. Otherwise turntableView stays null, and
            // startRolling does nothing.
            setupWheel(prizeTitles.toArray(new String[prizeTitles.size()]), prizeIcons.toArray(new Integer[prizeIcons.size()]));
        }
    }

    private void initViews() {
        RelativeLayout titleLayout = findView(R.id.title_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight(getContext());

        adContainer = findView(R.id.ad_container);

        ImageView wrapperImg = findView(R.id.turntable_wrapper_image);
        ImageLoader.getInstance().loadResource(getContext(), wrapperImg, R.drawable.tool_turntable_wrapper_gif);

        findView(R.id.back_btn).setOnClickListener(v -> dismissAndFinish());
        watchVideoButton = findView(R.id.watchVideoBtn);
        // Starts disabled. The interstitial listener below enables it when that ad closes or fails
        // to show.
        watchVideoButton.setEnabled(false);
        watchVideoButton.setOnClickListener(v -> {
            // Disabled on click so a second draw request can't start. It is re-enabled when the
            // wheel stops, the request fails or draws no prize, or the video fails or ends unrewarded.
            watchVideoButton.setEnabled(false);
            // With free draws left, the draw request is sent as type 1 at once. Otherwise a
            // rewarded video is shown, and its reward sends a type 2 request.
            if (UserPrefs.instance.getTurntableFreeCount() > 0) {
                updateLuckyDrawTimes(1);
            } else {
                watchAdForDraw(1);
            }
        });
        // The video marker is shown only when no free draws remain, matching the branch the button
        // will take.
        if (UserPrefs.instance.getTurntableFreeCount() > 0) {
            setViewVisibility(R.id.watchVideoImg, View.GONE);
        } else {
            setViewVisibility(R.id.watchVideoImg, View.VISIBLE);
        }

        int adWidth = ScreenUtils.getScreenWidth(getContext());
        AdManager.getInstance().loadBanner(this, adContainer, adWidth);
        AdManager.getInstance().showInterstitial(this);
        //插屏广告监听
        AdManager.getInstance().setInterstitialListener(new AdManager.InterstitialListener() {
            @Override
            public void onShow(ATAdInfo ad) {
                watchVideoButton.setEnabled(false);
            }

            @Override
            public void onClose(ATAdInfo ad) {
                watchVideoButton.setEnabled(true);
            }

            @Override
            public void onFailed(AdError adError) {
                watchVideoButton.setEnabled(true);
            }
        });
    }

    private void showRewardDialog() {
        // Shows a dialog only when a type and a nonzero gold amount are pending and no rewarded
        // video is open. Clearing pendingRewardGold afterwards prevents the same dialog from
        // showing twice.
        if (pendingDrawType != 0 && pendingRewardGold != 0 && adClosed) {
            GetCoinDialog dialog = GetCoinDialog.newInstance(pendingDrawType, pendingRewardGold);
            dialog.setRewardListener(new GetCoinDialog.RewardListener() {
                @Override
                public void onClose() {
                    // Closing the dialog claims the reward with type 1.
                    receiveReward(1);
                    pendingDrawType = 0;
                }

                @Override
                public void onConfirm() {
                    // For pending types 1 and 3, confirming shows a rewarded video whose reward
                    // claims with type 2. For type 2, confirming claims with type 1 directly.
                    if (pendingDrawType == 1 || pendingDrawType == 3) {
                        watchAdForDraw(2);
                    } else {
                        receiveReward(1);
                    }
                    pendingDrawType = 0;
                }
            });
            dialog.showDialog(this);
            pendingRewardGold = 0;
        }
    }

    /**
     * 拉起激励广告
     *
     * @param drawType 抽奖类型
     */
    private void watchAdForDraw(int drawType) {
        // Replaces any earlier reward listener. rewarded is tracked per call, so each video
        // decides on its own whether to re-enable the button.
        AdManager.getInstance().setRewardListener(new AdManager.RewardListener() {
            private boolean rewarded;

            @Override
            public void onReward(ATAdInfo ad) {
                rewarded = true;
                // drawType 1 means the video paid for a draw, so a type 2 draw request follows.
                // Any other value means the video came from the dialog, so the reward is claimed
                // with type 2.
                if (drawType == 1) {
                    updateLuckyDrawTimes(2);
                } else {
                    receiveReward(2);
                }
            }

            @Override
            public void onPlayStart(ATAdInfo ad) {
                adClosed = false;
            }

            @Override
            public void onClosed(ATAdInfo ad) {
                adClosed = true;
                // For paid draws whose result came while the video played, the wheel starts here.
                if (!spinning && prizeIndex >= 0) {
                    startRolling(prizeIndex);
                }
                // A video closed without a reward ends the attempt, so the button comes back. When
                // rewarded, the draw flow enables it later.
                if (!rewarded) {
                    watchVideoButton.setEnabled(true);
                }
            }

            @Override
            public void onFailed(AdError adError) {
                watchVideoButton.setEnabled(true);
            }

        });
        AdManager.getInstance().showRewardVideo(this);
    }

    /**
     * 领取奖励
     */
    private void receiveReward(int drawType) {
        // A failure is only logged. A success stores the gold value returned by the server in
        // UserPrefs.
        api.receiveLuckyDrawReward(tag, drawType, new SimpleResponseCallback<ReceiveRewardResBean>() {
            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "===receiveReward:" + error.getMessage());
            }

            @Override
            public void onSuccess(ReceiveRewardResBean resBean) {
                UserPrefs.instance.setGold(resBean.gold);
            }
        });
    }

    /**
     * 拉起轮盘转动
     *
     * @param startIndex 开始的列表项
     */
    private void startRolling(int startIndex) {
        // Converts the config position to the reversed wheel slot and spins for 5000 ms. For
        // example, with 6 configs and startIndex 1, the target is slot 4.
        if (!spinning && turntableView != null) {
            turntableView.startRotate(luckyDrawConfigs.size() - 1 - startIndex, 5000L);
            spinning = true;
            prizeIndex = -1;
        }
    }

    /**
     * 更新剩余抽奖次数
     *
     * @param drawType 本次抽奖类型
     */
    private void updateLuckyDrawTimes(int drawType) {
        // On success, stores the free and total draw counts, records an analytics event, then
        // finds the prize and starts or defers the spin on the UI thread.
        api.updateLuckyDrawTimes(tag, drawType, new SimpleResponseCallback<LuckyDrawTimesResBean>() {
            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "===updateLuckyDrawTimes:" + error.getMessage());
                runOnUiThread(() -> showToast(error.getMessage()));
                watchVideoButton.setEnabled(true);
            }

            @Override
            public void onFinish() {
                // onFinish dismisses the progress indicator for both success and failure.
                dismissProgress();
            }

            @Override
            public void onSuccess(LuckyDrawTimesResBean resBean) {
                UserPrefs.instance.setTurntableFreeCount(resBean.LuckyTimes);
                UserPrefs.instance.setTotalTurntableCount(resBean.luckyDrawTimesTotal);
                AnalyticsTracker.getInstance().trackTurntable();
                runOnUiThread(() -> {
                    if (resBean.LuckyTimes > 0) {
                        setViewVisibility(R.id.watchVideoImg, View.GONE);
                    } else {
                        setViewVisibility(R.id.watchVideoImg, View.VISIBLE);
                    }

                    for (int i = 0; i < luckyDrawConfigs.size(); i++) {
                        LuckyDrawCfgEntity entity = luckyDrawConfigs.get(i);
                        // Matches on entity.index, not list position. With no match, prizeIndex
                        // and pendingEntity keep their previous values and the button is enabled.
                        if (entity.index == resBean.prizeIndex) {
                            prizeIndex = i;
                            // A paid draw (type 2) spins here only when its video is already
                            // closed; otherwise prizeIndex waits for the video's onClosed to start
                            // the spin.
                            if (drawType == 1 || adClosed) {// drawType=1不跳广告直接转动
                                startRolling(prizeIndex);
                            }
                            // Stored for showRewardDialog, which needs a nonzero amount.
                            pendingRewardGold = resBean.rewardGold;   //显示dialog时需要用到
                            pendingEntity = entity;
                            break;
                        }
                    }
                    // The button comes back only when no spin has started and no prize is waiting.
                    // A paid draw held for an open video is still re-enabled later, by the wheel's
                    // stop listener.
                    if (!spinning && prizeIndex < 0) {
                        watchVideoButton.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithLoading(R.layout.activity_lucky_turntable);
        initViews();
        initPrizes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTranslucent(false);
    }

    /**
     * The stop listener maps the won entity's drawType to a dialog type: 2 becomes 1, 4 becomes 2
     * and 3 stays 3. Any other type just shows its description and count in a toast. In every case
     * where an entity is pending, the button is enabled again.
     */
    private void setupWheel(String[] prizeTitles, Integer[] prizeIcons) {
        turntableView = findViewById(R.id.turntableView);
        turntableView.setPrizes(prizeTitles, prizeIcons);
        turntableView.setListener(selectPosition -> {
            spinning = false;
            if (pendingEntity == null) {
                return;
            }
            if (pendingEntity.drawType == 2) {
                pendingDrawType = 1;
                showRewardDialog();
            } else if (pendingEntity.drawType == 4) {
                pendingDrawType = 2;
                showRewardDialog();
            } else if (pendingEntity.drawType == 3) {
                pendingDrawType = 3;
                showRewardDialog();
            } else {
                showToast(pendingEntity.des + " x " + pendingEntity.num);
            }
            watchVideoButton.setEnabled(true);
        });
    }
}
