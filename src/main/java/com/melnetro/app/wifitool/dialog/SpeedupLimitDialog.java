/*
 * Shows a dialog with a caller-supplied tip and button label, whose button notifies an optional
 * listener and then dismisses. newInstance stores both strings in the arguments Bundle, and
 * onCreate reads them back after inflating the layout. onViewCreated puts them on the views and
 * wires the button. The strings therefore survive fragment recreation, while the listener field
 * does not.
 */
package com.melnetro.app.wifitool.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melnetro.app.wifitool.R;
import com.melnetro.module.framework.base.BaseDialogFragment;

public class SpeedupLimitDialog extends BaseDialogFragment {
    private String tipContent;
    private String buttonText;

    /**
     * A null argument is stored as null, and onCreate's defaults turn it into an empty string.
     */
    public static SpeedupLimitDialog newInstance(String tipContent, String buttonText) {
        SpeedupLimitDialog dialog = new SpeedupLimitDialog();
        Bundle args = new Bundle();
        args.putString("tipContent", tipContent);
        args.putString("buttonText", buttonText);
        dialog.setArguments(args);
        return dialog;
    }

    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public void showDialog(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Nothing is shown for a finishing activity or an already-added instance. Exceptions from
        // show are caught and printed.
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
        inflateRootView(R.layout.dialog_layout_speedup_limit);
        // Without arguments, both fields stay null. With arguments, getString's default replaces a
        // missing key or a null value with an empty string.
        if (getArguments() != null) {
            tipContent = getArguments().getString("tipContent", "");
            buttonText = getArguments().getString("buttonText", "");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 提示文案
        TextView tipText = view.findViewById(R.id.tip_text);
        tipText.setText(tipContent);

        // 按钮文案
        Button confirmBtn = view.findViewById(R.id.confirm_btn);
        confirmBtn.setText(buttonText);
        // The listener is called first and dismiss second. A null listener still closes the
        // dialog.
        confirmBtn.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });

        // Neither the back key nor an outside touch closes it, leaving the button as the exit.
        setCancelable(false);
        setDialogCanceledOnTouchOutside(false);
    }

    /**
     * The listener is read at click time, so it may be attached after showDialog.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
