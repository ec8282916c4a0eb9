/*
 * Robolectric tests of AlertDialogFragment. The show helper opens the dialog in a fresh
 * AppCompatActivity, with a listener that writes each button callback into a shared list, and
 * returns the fragment's view. The tests check which texts are shown or hidden, that each button
 * closes its dialog and reaches the listener, and that setupRecyclerView gives a list a plain
 * colour background.
 */
package com.melnetro.module.framework.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetro.module.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty per test; its order
     * shows the order in which the callbacks ran.
     */
    private final List<String> clicks = new ArrayList<>();

    private View show(AlertDialogFragment dialog) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog.setListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onPositiveClick(View view) {
                clicks.add("positive");
            }

            @Override
            public void onNegativeClick(View view) {
                clicks.add("negative");
            }
        });
        dialog.showSafely(activity);
        // Runs the queued main-thread work so the dialog has been shown before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    @Test
    public void textsShowAndEmptyOnesHide() {
        // Message and negative text are empty, so the message, the cancel button and the divider
        // are expected to be gone.
        View view = show(AlertDialogFragment.newInstance("标题", "", "确定", ""));
        assertEquals("标题", ((TextView) view.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.title_text).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.message_text).getVisibility());
        assertEquals("确定", ((TextView) view.findViewById(R.id.submit_btn)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.cancel_btn).getVisibility());
        // With a single button there is nothing to divide; the two-button dialog below expects the
        // divider visible.
        assertEquals(View.GONE, view.findViewById(R.id.submit_divider).getVisibility());
    }

    @Test
    public void eachButtonDismissesAndCallsItsListener() {
        AlertDialogFragment positive = AlertDialogFragment.newInstance("", "消息", "确定", "取消");
        View view = show(positive);
        assertEquals(View.VISIBLE, view.findViewById(R.id.submit_divider).getVisibility());
        view.findViewById(R.id.submit_btn).performClick();
        // The dismissal is carried out on the main looper, so it is idled before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(positive.isAdded());

        AlertDialogFragment negative = AlertDialogFragment.newInstance("", "消息", "确定", "取消");
        show(negative).findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(negative.isAdded());
        // Two dialogs share one listener list, so one entry each, in click order, proves each
        // button called only its own callback.
        assertEquals(List.of("positive", "negative"), clicks);
    }

    @Test
    public void aTranslucentListBackgroundIsAColour() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("标题", "", "确定", "");
        RecyclerView list = new RecyclerView(show(dialog).getContext());
        // The int is an ARGB colour whose alpha byte, 0x66, is below opaque; the background must
        // come back as a ColorDrawable of exactly that value.
        dialog.setupRecyclerView(list, 0x66000000, false);
        assertEquals(0x66000000, ((ColorDrawable) list.getBackground()).getColor());
        // A second call on the same list replaces the colour rather than keeping the first.
        dialog.setupRecyclerView(list, 0x7F000000, false);
        assertEquals(0x7F000000, ((ColorDrawable) list.getBackground()).getColor());
    }
}
