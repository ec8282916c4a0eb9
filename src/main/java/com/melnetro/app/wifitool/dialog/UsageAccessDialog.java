/*
 * A dialog that can't be cancelled, with a close button and a confirm button. Each button tells
 * the optional listener which one was pressed, then dismisses the dialog. showSafely shows it only
 * while the activity isn't finishing and the dialog isn't already added, and it prints and
 * swallows any exception from showing.
 */
package com.melnetro.app.wifitool.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melnetro.app.wifitool.R;
import com.melnetro.module.framework.base.BaseDialogFragment;

/**
 * Asks for usage access, which the traffic figures need. Confirm opens the settings; close goes
 * on without it.
 */
public class UsageAccessDialog extends BaseDialogFragment {
    private UsageAccessListener listener;

    public static UsageAccessDialog newInstance() {
        return new UsageAccessDialog();
    }

    public void showSafely(FragmentActivity activity) {
        // Repeated calls do nothing here, so they never stack a second copy or show on a dying
        // activity.
        if (activity.isFinishing() || isAdded()) {
            return;
        }
        try {
            this.show(activity.getSupportFragmentManager(), identifier);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateRootView(R.layout.dialog_usage_access);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close_btn).setOnClickListener(v -> {
            // The listener may be unset; the dialog still dismisses.
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        });
        view.findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        // The back key and outside taps can't close the dialog, so only the two buttons end it.
        setCancelable(false);
        setDialogCanceledOnTouchOutside(false);
    }

    public void setListener(UsageAccessListener listener) {
        this.listener = listener;
    }

    public interface UsageAccessListener {
        void onClose();

        void onConfirm();
    }
}
