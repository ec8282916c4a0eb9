/*
 * Shows a dialog whose title, message and two button texts come from the arguments that
 * newInstance writes. onCreate inflates the layout and reads those arguments into fields.
 * onViewCreated binds the fields to views and hides each view whose text is empty. Each button
 * click disables the button, dismisses the dialog and then tells the optional listener. showSafely
 * skips finishing activities and fragments already added, and falls back to a state-loss commit
 * when show throws.
 */
package com.melnetro.module.framework.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnetro.module.framework.R;
import com.melnetro.module.framework.base.BaseDialogFragment;

/**
 * 带标题、消息及确认/取消按钮的提示对话框
 */

public class AlertDialogFragment extends BaseDialogFragment {
    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button submitButton;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    private ButtonClickListener listener;

    /**
     * 安全地显示dialogFragment。
     * show 失败时改为通过 add 并 commitAllowingStateLoss 显示。
     *
     * @param activity activity
     */
    public void showSafely(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Returning when already added keeps one instance from being added to the manager a second
        // time.
        if (activity.isFinishing() || this.isAdded()) {
            return;
        }
        try {
            // identifier is the tag both here and in the fallback add, so both paths register the
            // fragment under the same tag.
            show(manager, identifier);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(this, identifier);
                // commitAllowingStateLoss lets the add go through after the activity has saved its
                // state, where show throws; the dialog is then not kept if that state is restored.
                fragmentTransaction.commitAllowingStateLoss();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateRootView(R.layout.octopus_my_alert_dialog);

        // These keys must match the ones newInstance puts in the bundle, or the fields stay unset.
        this.title = getStringArgument("title");
        this.message = getStringArgument("message");
        this.positiveText = getStringArgument("positive");
        this.negativeText = getStringArgument("negative");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleView = view.findViewById(R.id.title_text);
        this.messageView = view.findViewById(R.id.message_text);
        this.cancelButton = view.findViewById(R.id.cancel_btn);
        this.submitButton = view.findViewById(R.id.submit_btn);
        final View submitDivider = view.findViewById(R.id.submit_divider);

        titleView.setText(title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }

        messageView.setText(message);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        }

        submitButton.setText(positiveText);
        if (TextUtils.isEmpty(positiveText)) {
            submitButton.setVisibility(View.GONE);
        }

        cancelButton.setText(negativeText);
        if (TextUtils.isEmpty(negativeText)) {
            cancelButton.setVisibility(View.GONE);
        }

        // The divider between the buttons shows only when both texts are non-empty, so a
        // one-button dialog has no stray separator.
        if (TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(negativeText)) {
            submitDivider.setVisibility(View.GONE);
        } else {
            submitDivider.setVisibility(View.VISIBLE);
        }


        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before dismissing stops a quick second tap from calling the
                // listener again.
                v.setEnabled(false);
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick(v);
                }
            }
        });
        view.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                dismiss();
                if (listener != null) {
                    listener.onPositiveClick(v);
                }
            }
        });
        // A tap on the body closes the dialog only when it is cancelable, and no listener method
        // is called.
        view.findViewById(R.id.body_dialog_layout).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCancelable()) {
                        dismiss();
                    }
                }
            });
    }

    public static AlertDialogFragment newInstance(String title, String message, String positive, String negative) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("positive", positive);
        bundle.putString("negative", negative);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AlertDialogFragment newInstance(String title, String message) {
        // Empty button texts hide both buttons and the divider, so the dialog closes only through
        // a body tap when it is cancelable.
        return newInstance(title, message, "", "");
    }

    /**
     * null is allowed, and clicks then only dismiss. The listener is a plain field, not part of
     * the arguments, so it is gone after the fragment is recreated.
     */
    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods run after dismiss and receive the clicked button.
     */
    public interface ButtonClickListener {
        void onPositiveClick(View view);

        void onNegativeClick(View view);
    }
}
