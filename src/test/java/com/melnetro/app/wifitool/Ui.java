package com.melnetro.app.wifitool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests do to views: read them, tap them, find the dialog and the toast. */
final class Ui {
    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps a view the way a user does: not within the screens' 500 ms double-tap guard. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }
}
