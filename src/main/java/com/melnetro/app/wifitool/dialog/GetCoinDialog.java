/*
 * Shows a full-screen reward dialog that reports an amount num, with rewardType choosing how it
 * reads. Types 1 and 3 add a yuan estimate and a double-claim confirm label, and they delay the
 * close buttons. Type 2 only swaps the unit label, and any other type keeps the coin unit with a
 * plain label. Both values travel in the arguments Bundle and are read back in onCreate.
 * onViewCreated builds the styled message, wires the buttons, pulses the confirm area and loads a
 * banner and a native ad through AdManager. Close and cancel report onClose, the confirm area
 * reports onConfirm, and each then dismisses.
 */
package com.melnetro.app.wifitool.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.utils.SizeUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.module.framework.base.BaseDialogFragment;
import com.melnetro.module.framework.util.CommonUtils;

import java.math.BigDecimal;

public class GetCoinDialog extends BaseDialogFragment {
    /**
     * Copied from the arguments in onCreate. Only the values 1, 2 and 3 are tested below.
     */
    private int rewardType;
    private int num;

    /**
     * The values go into the arguments Bundle rather than straight into fields, so they come back
     * when the fragment is recreated.
     */
    public static GetCoinDialog newInstance(int rewardType, int num) {
        GetCoinDialog dialog = new GetCoinDialog();
        Bundle args = new Bundle();
        args.putInt("rewardType", rewardType);
        args.putInt("num", num);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Memory-only and optional. A null listener means every button just dismisses.
     */
    private RewardListener rewardListener;

    public interface RewardListener {
        void onClose();
        void onConfirm();
    }

    public void showDialog(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // This skips a finishing activity or an instance already added. Exceptions from show are
        // printed, not thrown.
        if (!fragmentActivity.isFinishing() && !isAdded()) {
            try {
                show(fragmentManager, fragmentTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateRootView(R.layout.dialog_layout_get_coin);
        rewardType = getIntArgument("rewardType");
        num = getIntArgument("num");
    }

    /**
     * The dialog and its window exist by onStart. The window fills the screen in both directions,
     * and the area behind is dimmed to 70%.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0.7f;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView msgText = view.findViewById(R.id.receive_coin_amount_text);
        TextView coinChargeText = view.findViewById(R.id.coin_exchange_text);
        // The length of numStr fixes where the number's spans end in the message below.
        String numStr = String.valueOf(num);
        String lastStr = " " + "金币";
        if (rewardType == 1 || rewardType == 3) {
            // num is treated as coins at 10000 per yuan, rounded half-even to 2 places. For
            // example, 12345 gives 1.23 and 150 gives 0.015, which rounds to 0.02.
            double money = BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000), 2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
            // Counts that round below 0.01 show only the number. For example, 50 gives 0.005,
            // which half-even rounds to 0.00.
            if (money >= 0.01) {
                coinChargeText.setText(numStr + "≈" + money + "元");
            } else {
                coinChargeText.setText(numStr);
            }
        } else if (rewardType == 2) {
            // Type 2 keeps no exchange text and only changes the unit. Other types keep the coin
            // unit.
            lastStr = " " + "红包币";
        }
        // The text is a 5-character prefix (four characters and a space), then num, then lastStr,
        // which starts with a space. For example, num 300 with the coin unit gives an 11-character
        // string: prefix 0–5, number 5–8, unit 8–11.
        SpannableStringBuilder ssb = new SpannableStringBuilder("恭喜获得 " + num + lastStr);
        // false means the sizes are in pixels, matching getDimensionPixelSize. The prefix and unit
        // use the title size, and the number uses the huge size.
        ssb.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Title), false), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Huge), false), 5, numStr.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Title), false), ssb.length() - lastStr.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black)), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only the number gets the fixed accent color. The prefix and unit get R.color.black.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7915")), 5, numStr.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black)), ssb.length() - lastStr.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msgText.setText(ssb);

        // 关闭
        view.findViewById(R.id.close_btn).setOnClickListener(v -> {
            if (rewardListener != null) {
                rewardListener.onClose();
            }
            dismiss();
        });

        // 取消
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            if (rewardListener != null) {
                rewardListener.onClose();
            }
            dismiss();
        });

        // 确定
        TextView confirmText = view.findViewById(R.id.confirm_btn);
        // Types 1 and 3 get the double-claim label, and all other types get a plain confirm label.
        if (rewardType == 1 || rewardType == 3) {
            confirmText.setText("双倍领取");
        } else {
            confirmText.setText("确定");
        }
        RelativeLayout confirmLayout = view.findViewById(R.id.confirm_layout);
        confirmLayout.setOnClickListener(v -> {
            // A tap that CommonUtils.isFastDoubleClick flags is dropped before any callback, so a
            // double tap cannot confirm twice.
            if (CommonUtils.isFastDoubleClick()) return;
            if (rewardListener != null) {
                rewardListener.onConfirm();
            }
            dismiss();
        });
        // The confirm area pulses after 500 ms.
        startPulse(confirmLayout, 500);

        setCancelable(false);
        setDialogCanceledOnTouchOutside(false);

        // 延迟显示关闭按钮和取消按钮
        if (rewardType == 1 || rewardType == 3) {
            // For types 1 and 3, close and cancel are made visible only 2000 ms later. The no-arg
            // Handler posts to the looper of the thread that runs onViewCreated.
            new Handler().postDelayed(() -> {
                view.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                view.findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
            }, 2000);
        } else {
            // Other types show close at once and keep cancel invisible but still occupying its
            // space.
            view.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cancel_btn).setVisibility(View.INVISIBLE);
        }

        // Banner广告
        FrameLayout bannerContainer = view.findViewById(R.id.banner_container);
        // The banner is sized to 310 dp, converted to pixels for this screen.
        AdManager.getInstance().loadBanner(getActivity(), bannerContainer, SizeUtils.dp2px(getContext(), 310));

        // 信息流广告
        FrameLayout nativeAdContainer = view.findViewById(R.id.native_ad_container);
        // The native ad loads 500 ms after view creation. getContext is read when the runnable
        // runs, not now.
        new Handler().postDelayed(() -> AdManager.getInstance().showNativeAd(getContext(), nativeAdContainer), 500);
    }

    /**
     * Scale runs 1.2 to 1 to 1.2, so each repeat starts where the last one ended. A repeat count
     * of INFINITE loops until the view goes, and the set's 800 ms duration applies to each child.
     */
    private void startPulse(final View view, int startDelay) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,
                "scaleX", new float[] { 1.2f, 1f, 1.2f });
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,
                "scaleY", new float[] { 1.2f, 1f, 1.2f });
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        // No interpolator is set, so each child keeps ValueAnimator's default
        // accelerate-decelerate easing.
        set.playTogether(animatorX, animatorY);
        set.setStartDelay(startDelay);
        set.setDuration(800);
        // The set is registered with the base class before it starts, since nothing here stops the
        // infinite repeat.
        cancelOnDestroyView(set);
        set.start();
    }

    /**
     * The listener is read on each click, so it can be attached after showDialog.
     */
    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }
}
