/*
 * Drives a home header made of a red-packet countdown, a coin-progress percentage, a speed-up
 * control that gives way to a tap-to-boost button, up to five timed bubbles, and looping
 * decorative animations. onBindData looks up the views and wires each tap to a HomePageActivity
 * method. It then cancels the previous bind's animators, starts new ones, and fills in the
 * progress text, speed-up state and bubbles. updateRedPacketCountdown and updateBubbleCountdown
 * are public refresh steps that read the views and times stored by the last bind, so they depend
 * on a bind having run first. The registered callbacks hear onStart and onFinish as the red packet
 * and bubbles begin and end.
 */
package com.melnetro.app.wifitool.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.activity.HomePageActivity;
import com.melnetro.app.wifitool.bean.GoldGasInfo;
import com.melnetro.app.wifitool.bean.HomeHeadBean;
import com.melnetro.app.wifitool.bean.RedMoneyInfoBean;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.bean.ItemData;
import com.melnetro.module.framework.util.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lib.ui.list.adapter.holder.BaseViewHolder;

public class HomeHeadViewHolder extends BaseViewHolder<ItemData> {

    /**
     * Red-packet end time in epoch milliseconds. It is set only when the bean carries red-packet
     * info, and both the tap handler and updateRedPacketCountdown read it.
     */
    private long redPacketEndTime;
    private TextView percentText;
    private TextView redbagTipText;
    private TextView countdownText;
    private TextView consumeText;
    private ImageView shareProfitButton;
    private RelativeLayout speedUpLayout;
    private TextView speedUpText;
    private ImageView handIcon;
    private ImageView continueClickButton;
    private ImageView coinIcon1;
    private ImageView coinIcon2;
    private ImageView coinIcon3;
    /**
     * Bubble entries copied from UserPrefs on each initBubbles; entry i maps to the view
     * bubble_(i+1)_text.
     */
    private List<GoldGasInfo> gasInfos = new ArrayList<>();
    /**
     * The animations of the last bind, cancelled before the next bind starts its own.
     */
    private final List<Animator> animators = new ArrayList<>();

    /**
     * Gets onStart at bind when an unclaimed packet still has time left. Gets onFinish at bind
     * when the packet is claimed, and from updateRedPacketCountdown once time runs out. It must be
     * set before the bind for the bind-time calls to reach it.
     */
    private CountdownCallback countdownCallback;

    /**
     * Gets onStart from initBubbles when any bubble exists and onFinish when none do;
     * updateBubbleCountdown also sends onFinish on an empty list.
     */
    private ProgressCallback progressCallback;

    /**
     * Taps on the continue button since the last payout; it returns to 0 when a tap finds it at or
     * above getSpeedUpRandom.
     */
    private int clickCount;

    /**
     * Percent added by taps on top of the stored progress. It resets on payout and whenever
     * refreshSpeedUp shows the speed-up layout.
     */
    float addPercent = 0f;

    public HomeHeadViewHolder(View v) {
        super(v);
    }

    @Override
    protected void onBindData(Context context, ItemData data) {
        // The adapter must pass a HomeHeadBean here; any other ItemData throws ClassCastException.
        HomeHeadBean headBean = (HomeHeadBean) data;

        redbagTipText = (TextView) getView(R.id.redbagTip_text);
        countdownText = (TextView) getView(R.id.countdown_text);

        consumeText = (TextView) getView(R.id.xiaohao_text);
        shareProfitButton = (ImageView) getView(R.id.share_porfit_btn);
        speedUpLayout = (RelativeLayout) getView(R.id.speedup_layout);
        speedUpText = (TextView) getView(R.id.speedup_text);
        handIcon = (ImageView) getView(R.id.hand_icon);
        coinIcon1 = (ImageView) getView(R.id.continue_coin_icon1);
        coinIcon2 = (ImageView) getView(R.id.continue_coin_icon2);
        coinIcon3 = (ImageView) getView(R.id.continue_coin_icon3);

        RedMoneyInfoBean redMoneyInfoBean = headBean.redMoneyInfoBean;
        if (redMoneyInfoBean != null) {
            // Multiplying by 1000L converts the seconds value to milliseconds in long arithmetic,
            // so it can be compared with System.currentTimeMillis.
            redPacketEndTime = redMoneyInfoBean.endTime * 1000L;
            // Whole seconds left at bind time.
            long countdown = (redPacketEndTime - System.currentTimeMillis()) / 1000;

            // A receiveState of 0 counts as unclaimed. With time left, the callback's onStart is
            // sent; with none left, the label offers the claim. Any other state marks the packet
            // claimed and sends onFinish.
            if (redMoneyInfoBean.receiveState == 0) {
                if (countdown > 0) {
                    if (countdownCallback != null) {
                        countdownCallback.onStart();
                    }
                } else {
                    redbagTipText.setText("可领取");
                }
            } else {
                redbagTipText.setText("已领取");
                if (countdownCallback != null) {
                    countdownCallback.onFinish();
                }
            }

            // receiveState and the time left are read at the tap, so a countdown that ran out on
            // screen opens the dialog.
            redbagTipText.setOnClickListener(v -> {
                long left = (redPacketEndTime - System.currentTimeMillis()) / 1000;
                // An unclaimed packet that has expired opens the red-packet dialog. An unclaimed
                // packet with time left plays reward video 2. A claimed packet does nothing.
                if (headBean.redMoneyInfoBean.receiveState == 0 && left <= 0) {
                    ((HomePageActivity) getContext()).showRedbagDialog(false);
                } else if (headBean.redMoneyInfoBean.receiveState == 0 && left > 0) {
                    ((HomePageActivity) getContext()).showRewardVideo(2);
                }
            });
        }

        // Cancelling first stops the infinite loops from a previous bind, which would otherwise
        // keep driving the same view properties alongside the new ones.
        cancelAnimations();
        // Each start delay (1500, 2200, 2400 and 1000 ms) only postpones the first run; after that
        // the loops repeat until cancelAnimations.
        pulseScale(redbagTipText, 1500);
        shakeHorizontally(shareProfitButton, 2200);
        pulseScaleDecelerate(speedUpLayout, 2400);
        moveDiagonally(handIcon, 1000);

        ImageView turntableBtn = (ImageView) getView(R.id.turntable_btn);
        ImageLoader.getInstance().loadResource(getContext(), turntableBtn, R.drawable.tool_turntable_gif);

        continueClickButton = (ImageView) getView(R.id.continue_click_btn);
        ImageLoader.getInstance().loadResource(getContext(), continueClickButton, R.drawable.tool_continue_click_gif);

        getView(R.id.read_strategy_btn).setOnClickListener(v -> ((HomePageActivity) getContext()).showNoticeDialog());

        getView(R.id.turntable_btn).setOnClickListener(v -> ((HomePageActivity) getContext()).openTurntable());

        getView(R.id.share_porfit_btn).setOnClickListener(v -> ((HomePageActivity) getContext()).openEarnTogether());

        getView(R.id.stream_detail).setOnClickListener(v -> ((HomePageActivity) getContext()).checkUsagePermission(3));

        speedUpLayout.setOnClickListener(v -> ((HomePageActivity) getContext()).checkUsagePermission(2));

        getView(R.id.xiaoxiao_image).setOnClickListener(v -> ((HomePageActivity) getContext()).openGame(1));

        getView(R.id.cutfruit_image).setOnClickListener(v -> ((HomePageActivity) getContext()).openGame(2));

        // Each tap hides the hand hint and shows the three coins. When clickCount has reached
        // getSpeedUpRandom, the tap shows a full-screen ad, asks for traffic load 2, resets the
        // counter and the added percent, and disables both controls; otherwise it counts and
        // raises the shown percent. For example, with a random value of 4, taps one to four each
        // add 0.25 (1.00 in all) and the fifth tap pays out.
        continueClickButton.setOnClickListener(v -> {
            handIcon.setVisibility(View.GONE);
            coinIcon1.setVisibility(View.VISIBLE);
            coinIcon2.setVisibility(View.VISIBLE);
            coinIcon3.setVisibility(View.VISIBLE);

            if (clickCount >= UserPrefs.instance.getSpeedUpRandom()) {
                AdManager.getInstance().showFullScreenAd((HomePageActivity) getContext());
                ((HomePageActivity) getContext()).loadAppTraffic(2);

                clickCount = 0;
                continueClickButton.setEnabled(false);
                speedUpLayout.setEnabled(false);

                // INVISIBLE, unlike GONE, keeps the button's space in the layout while the coins
                // are removed from it.
                continueClickButton.setVisibility(View.INVISIBLE);
                coinIcon1.setVisibility(View.GONE);
                coinIcon2.setVisibility(View.GONE);
                coinIcon3.setVisibility(View.GONE);
                addPercent = 0f;

                // 恢复CD秒
                new Handler().postDelayed(() -> {
                    // Runs 3000 ms later on the looper of the thread that handled the click,
                    // showing and re-enabling the speed-up layout.
                    speedUpLayout.setVisibility(View.VISIBLE);
                    speedUpLayout.setEnabled(true);
                }, 3000);
            } else {
                clickCount++;
                updatePercent();
            }
        });

        // Offsets of 0, 150 and 300 ms stagger the three coins. They loop until the next bind but
        // are only visible after a tap.
        flyOut(coinIcon1, 0);
        flyOut(coinIcon2, 150);
        flyOut(coinIcon3, 300);

        // Order matters here: refreshSpeedUp uses speedUpText, continueClickButton and handIcon,
        // which were looked up above, and initBubbles registers its animators after the cancel.
        startPercentAnimation();
        refreshSpeedUp();
        initBubbles();
    }

    /**
     * Counts the shown progress from 0 up to the stored percent over 2000 ms, rebuilding the
     * spanned text on every frame. It is also where percentText is looked up, so updatePercent
     * depends on a bind having run.
     */
    private void startPercentAnimation() {
        percentText = (TextView) getView(R.id.percent_text);
        int progressPercent = UserPrefs.instance.getProgressPercent();
        ValueAnimator animator = ValueAnimator.ofInt(0, progressPercent);
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> {
            String text = animation.getAnimatedValue() + "";
            SpannableStringBuilder spannableString = new SpannableStringBuilder("金币生成进度\n" + text + "%");
            // The label and its newline get the small info size, the number gets the 45sp size and
            // bold, and the trailing percent sign gets the small size again. For example, a value
            // of 37 puts the large bold span over the two characters after the label.
            spannableString.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Info), false), 0, "金币生成进度\n".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_45sp), false), "金币生成进度\n".length(), "金币生成进度\n".length() + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Info), false), spannableString.length() - "%".length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), "金币生成进度\n".length(), "金币生成进度\n".length() + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            percentText.setText(spannableString);
        });
        // Registered so that the next bind's cancelAnimations stops it if it is still running.
        animators.add(animator);
        animator.start();
    }

    /**
     * Adds one tap's share, 1 divided by getSpeedUpRandom, to addPercent, then shows the stored
     * progress plus that running sum.
     */
    private void updatePercent() {
        // 进度增速随机值
        int randomSpeedUp = UserPrefs.instance.getSpeedUpRandom();
        // 金币生成进度
        int percent = UserPrefs.instance.getProgressPercent();

        BigDecimal one = BigDecimal.valueOf(1);
        BigDecimal tapsToPayout = BigDecimal.valueOf(randomSpeedUp);
        // Rounds half-down to two places: 3 gives 0.33, 6 gives 0.17 (from 0.1666…), and 8 gives
        // 0.12 because the exact half 0.125 rounds down.
        BigDecimal perTap = one.divide(tapsToPayout, 2, BigDecimal.ROUND_HALF_DOWN);
        float tapPercent = perTap.setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();
        addPercent += tapPercent;

        // BigDecimal.valueOf widens the float to double, so a sum such as 0.33f + 0.33f carries
        // extra binary digits; the setScale(2) below trims them for display.
        BigDecimal added = BigDecimal.valueOf(addPercent);
        BigDecimal storedPercent = BigDecimal.valueOf(percent);

        BigDecimal sum = storedPercent.add(added);
        // For example, a stored 37 plus two taps of 0.25 shows "37.5", because
        // String.valueOf(float) drops the trailing zero.
        float shownPercent = sum.setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();
        String text = String.valueOf(shownPercent);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("金币生成进度\n" + text + "%");
        spannableString.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Info), false), 0, "金币生成进度\n".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Unlike the animated text, the number here uses the Huge size; the last span covers only
        // the final percent character.
        spannableString.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Huge), false), "金币生成进度\n".length(), "金币生成进度\n".length() + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Info), false), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), "金币生成进度\n".length(), "金币生成进度\n".length() + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        percentText.setText(spannableString);
    }

    /**
     * Chooses between the speed-up layout and the tap-to-boost button from the number of speed-ups
     * used out of 5. For example, 3 used leaves remainTimes 2, so the layout shows "(3/5)" and any
     * tap bonus resets. At 5 or more, the layout hides and the button and hand hint appear. The
     * null check skips all of this until a bind has found the views.
     */
    private void refreshSpeedUp() {
        if (speedUpText != null) {
            int remainTimes = 5 - UserPrefs.instance.getSpeedUpTimes();
            speedUpText.setText("进度加速(" + UserPrefs.instance.getSpeedUpTimes() + "/5)");

            if (remainTimes <= 0) {
                speedUpLayout.setVisibility(View.INVISIBLE);
                continueClickButton.setVisibility(View.VISIBLE);
                continueClickButton.setEnabled(true);
                handIcon.setVisibility(View.VISIBLE);
            } else {
                speedUpLayout.setVisibility(View.VISIBLE);
                speedUpLayout.setEnabled(true);
                continueClickButton.setVisibility(View.INVISIBLE);
                handIcon.setVisibility(View.GONE);
                addPercent = 0f;
            }
        }
    }

    /**
     * Shows the given usage text after a fixed prefix; it does nothing until a bind has looked up
     * the text view.
     */
    public void setConsumedText(String str) {
        if (consumeText != null) {
            consumeText.setText("已消耗：" + str);
        }
    }

    /**
     * Recomputes each visible bubble's time left from its endTime in epoch seconds and shows it as
     * hh:mm:ss, hiding the bubble once the time reaches zero. A hidden bubble is skipped, so an
     * expired one stays hidden. onFinish is sent only when the list is empty.
     */
    public void updateBubbleCountdown() {
        if (EmptyUtils.isEmpty(gasInfos)) {
            if (progressCallback != null) {
                progressCallback.onFinish();
            }
            return;
        }
        long remainTime = 0;
        for (int i = 0; i < gasInfos.size(); i++) {
            int fieldId = 0;
            try {
                // Resolves the view id by reflection on R.id. If the field is missing, the id
                // stays 0 and that bubble is skipped.
                fieldId = R.id.class.getField("bubble_" + (i + 1) + "_text").getInt(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            if (fieldId != 0) {
                View textView = getView(fieldId);
                if (textView.getVisibility() == View.VISIBLE) {
                    // For example, an endTime 3725 seconds after now shows as 01:02:05.
                    remainTime = gasInfos.get(i).endTime - (System.currentTimeMillis() / 1000);

                    if (remainTime > 0) {
                        setViewVisibility(fieldId, View.VISIBLE);
                        setText(fieldId, formatCountdown(remainTime));
                    } else {
                        setViewVisibility(fieldId, View.INVISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Reloads bubble data from UserPrefs and lays out five slots. Slot i shows, bobs and gets a
     * tap handler when entry i exists, and is hidden otherwise. For example, three stored entries
     * fill bubbles 1 to 3 and hide 4 and 5. Entries past the fifth stay in gasInfos but get no
     * view.
     */
    private void initBubbles() {
        gasInfos.clear();
        if (EmptyUtils.isNotEmpty(UserPrefs.instance.getGoldGasInfoList())) {
            gasInfos.addAll(UserPrefs.instance.getGoldGasInfoList());
        }

        for (int i = 0; i < 5; i++) {
            int fieldId = 0;
            try {
                fieldId = R.id.class.getField("bubble_" + (i + 1) + "_text").getInt(null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            if (i < gasInfos.size()) {
                GoldGasInfo info = gasInfos.get(i);
                TextView textView = (TextView) getView(fieldId);

                bounceVertically(textView, 1000);

                setViewVisibility(fieldId, View.VISIBLE);

                // The entry's index is handed to the activity before reward video 5 starts, so it
                // is already set when that flow runs.
                textView.setOnClickListener(v -> {
                    ((HomePageActivity) getContext()).setBubbleCode(info.index);
                    ((HomePageActivity) getContext()).showRewardVideo(5);
                });
            } else {
                setViewVisibility(fieldId, View.INVISIBLE);
            }
        }

        if (progressCallback != null) {
            if (EmptyUtils.isNotEmpty(gasInfos)) {
                progressCallback.onStart();
            } else {
                progressCallback.onFinish();
            }
        }
    }

    /**
     * Uses the end time and views from the last bind, so it depends on onBindData having run. At
     * zero or below, it switches the label to claimable, clears the timer text and sends onFinish,
     * again on every later call. Otherwise it shows the time left.
     */
    public void updateRedPacketCountdown() {
        long currentTime = System.currentTimeMillis();
        long remainingTime = redPacketEndTime - currentTime;
        long countdown = remainingTime / 1000;

        if (countdown <= 0) {
            redbagTipText.setText("可领取");
            countdownText.setText("");
            if (countdownCallback != null) {
                countdownCallback.onFinish();
            }
        } else {
            redbagTipText.setText("加速领红包");
            countdownText.setText(formatCountdown(countdown));
        }
    }

    /**
     * Pads each part to at least two digits and does not wrap hours at 24: 90000 s gives 25:00:00
     * and 360000 s gives 100:00:00.
     */
    private String formatCountdown(long countdown) {
        String hours = (countdown / 3600) + "";
        String minutes = (countdown % 3600 / 60) + "";
        String seconds = (countdown % 60) + "";
        return (hours.length() < 2 ? "0" + hours : hours) + ":" + (minutes.length() < 2 ? "0" + minutes : minutes) + ":" + (seconds.length() < 2 ? "0" + seconds : seconds);
    }

    /**
     * Cancels the animations the last bind started; the home list calls it when Home is destroyed.
     */
    public void cancelAnimations() {
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    public void setCountdownCallback(CountdownCallback callback) {
        countdownCallback = callback;
    }

    public void setProgressCallback(ProgressCallback callback) {
        progressCallback = callback;
    }

    /**
     * Lets the owner follow the red-packet countdown through the onStart and onFinish calls made
     * from onBindData and updateRedPacketCountdown.
     */
    public interface CountdownCallback {
        void onStart();

        void onFinish();
    }

    /**
     * Lets the owner follow the bubble timers through the onStart and onFinish calls made from
     * initBubbles and updateBubbleCountdown.
     */
    public interface ProgressCallback {
        void onStart();

        void onFinish();
    }


    /**
     * 上下浮动
     */
    private void bounceVertically(View view, int delay) {
        // Moves translationY from -5 to 5 and back to -5 pixels each second, so every loop ends
        // where it began.
        ObjectAnimator translationUp = ObjectAnimator.ofFloat(view, "translationY", -5f, 5f, -5f);
        translationUp.setDuration(1000);
        translationUp.setRepeatCount(ObjectAnimator.INFINITE);
        translationUp.setStartDelay(delay);
        animators.add(translationUp);
        translationUp.start();
    }

    /**
     * 斜向移动
     */
    private void moveDiagonally(View view, int delay) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Both axes go from 0 to -20dp together in 150 ms and restart from 0 on each repeat,
        // giving a repeated short nudge up and to the left.
        ObjectAnimator leftMove = ObjectAnimator.ofFloat(view, "translationX", 0F, -SizeUtils.dp2px(getContext(), 20));
        leftMove.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator topMove = ObjectAnimator.ofFloat(view, "translationY", 0F, -SizeUtils.dp2px(getContext(), 20));
        topMove.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.playTogether(leftMove, topMove);
        animatorSet.setStartDelay(delay);
        animatorSet.setDuration(150);
        animators.add(animatorSet);
        animatorSet.start();
    }

    /**
     * 脉冲缩放
     */
    private void pulseScale(View view, int delay) {
        AnimatorSet scaleAnimator = new AnimatorSet();

        // Scale runs 1.2, then 1, then 1.2 over 800 ms, so each loop starts and ends at the same
        // size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2F, 1F, 1.2F);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2F, 1F, 1.2F);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        scaleAnimator.playTogether(scaleX, scaleY);
        scaleAnimator.setStartDelay(delay);
        scaleAnimator.setDuration(800);
        animators.add(scaleAnimator);
        scaleAnimator.start();
    }

    /**
     * 左右晃动
     */
    private void shakeHorizontally(View view, int delay) {
        // With REVERSE repeat mode and symmetric values, each pass looks the same whichever way it
        // runs.
        ObjectAnimator shakeAnimation = ObjectAnimator.ofFloat(view, "translationX", 20f, -20f, 20F);
        shakeAnimation.setDuration(2000);
        shakeAnimation.setRepeatMode(ValueAnimator.REVERSE);
        shakeAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        shakeAnimation.setStartDelay(delay);
        animators.add(shakeAnimation);
        shakeAnimation.start();
    }

    /**
     * 减速的脉冲缩放
     */
    private void pulseScaleDecelerate(View view, int delay) {
        AnimatorSet scaleSet = new AnimatorSet();

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.2F, 1F, 1.2F);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.2F, 1F, 1.2F);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // The set hands its 2000 ms duration and decelerate interpolator to both child animators.
        scaleSet.setDuration(2000);
        scaleSet.setInterpolator(new DecelerateInterpolator());
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleSet.setStartDelay(delay);
        animators.add(scaleSet);
        scaleSet.start();
    }

    /**
     * 飞出
     */
    private void flyOut(View view, int delay) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Moves up to 60dp left and 150dp up in 450 ms, jumping back to the start on each repeat.
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(view, "translationX", 0F, -SizeUtils.dp2px(getContext(), 60));
        leftAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(view, "translationY", 0F, -SizeUtils.dp2px(getContext(), 150));
        topAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.setStartDelay(delay);
        animatorSet.setDuration(450);
        animatorSet.playTogether(leftAnimator, topAnimator);
        animators.add(animatorSet);
        animatorSet.start();
    }
}
