/*
 * Shows a full-screen, dimmed guide whose only tappable element, the bubble text, pulses in scale.
 * newInstance creates it, setConfirmListener optionally attaches a callback, and showDialog adds
 * it to the activity. The lifecycle then inflates the layout in onCreate, sizes the window in
 * onStart, and wires the pulse and the tap in onViewCreated. Tapping the bubble notifies the
 * listener, if one is set, and then dismisses. The back key and outside touches are turned off, so
 * that tap is the way out shown here.
 */
package com.melnetro.app.wifitool.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melnetro.app.wifitool.R;
import com.melnetro.module.framework.base.BaseDialogFragment;

public class BubbleGuideDialog extends BaseDialogFragment {

    public static BubbleGuideDialog newInstance() {
        return new BubbleGuideDialog();
    }

    /**
     * Optional. It is held only in this instance's field, so a fragment the system recreates
     * starts with null. With null, a tap still dismisses.
     */
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public void showDialog(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Showing is skipped when the activity is finishing or this instance is already added, so
        // repeated calls do not add it twice. An exception from show, such as FragmentManager's
        // IllegalStateException after state is saved, is printed instead of crashing. The tag
        // comes from the base class's fragmentTag.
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
        // The root layout is inflated here through the base class, before onViewCreated looks up
        // the bubble text in it.
        inflateRootView(R.layout.dialog_collect_bubble_guide);
    }

    /**
     * MATCH_PARENT fills the screen in both directions, and the area behind is dimmed to 70%.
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
        TextView bubbleText = view.findViewById(R.id.bubble_text);

        // The first pulse waits 100 ms.
        startPulse(bubbleText, 100);

        // The listener runs first and dismiss second, so a missing listener only skips the
        // callback.
        bubbleText.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });

        // The back key and outside touches cannot close the guide, which leaves the bubble tap as
        // the exit.
        setCancelable(false);
        setDialogCanceledOnTouchOutside(false);
    }

    /**
     * Pulses 1.3 to 1 to 1.3 until the view goes, 1000 ms per cycle with decelerate easing.
     * Starting and ending at the same scale keeps the loop seamless.
     */
    private void startPulse(final View view, int startDelay) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,
                "scaleX", new float[] { 1.3f, 1f, 1.3f });
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,
                "scaleY", new float[] { 1.3f, 1f, 1.3f });
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        // An interpolator set on an AnimatorSet is applied to every child, so both axes ease the
        // same way.
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(animatorX, animatorY);
        set.setStartDelay(startDelay);
        set.setDuration(1000);
        // The set is handed to the base class before it starts. With INFINITE repeats, nothing
        // else in this class stops it.
        cancelOnDestroyView(set);
        set.start();
    }

    /**
     * The listener is read only when the tap happens, so it may be set before or after showDialog.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
