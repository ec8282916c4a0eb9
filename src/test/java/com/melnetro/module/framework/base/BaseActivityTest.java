package com.melnetro.module.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnetro.module.framework.R;
import com.melnetro.module.framework.view.CommonToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The screen scaffold that every BaseActivity screen stands on. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /** A screen as the app writes them: its own layout with a container_loading overlay. */
    public static class LoadingScreen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentViewWithLoading(R.layout.octopus_container_layout);
        }
    }

    /** A screen whose layout goes into the shared container, under a toolbar. */
    public static class ToolbarScreen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_more_footer);
        }
    }

    @Test
    public void layoutWithLoadingShowsAndHidesItsOverlayAndHud() {
        LoadingScreen screen = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(R.id.container_layout, content.getChildAt(0).getId());
        ViewGroup overlay = screen.findViewById(R.id.container_loading);
        assertEquals(View.GONE, overlay.getVisibility());

        screen.showLoadingLayout();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ImageView image = overlay.findViewById(R.id.octopus_default_loading_image);
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());

        screen.dismissLoadingView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());

        screen.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.dismissProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void darkAndWhiteToolbarsTakeTheirStyles() {
        ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
        View header = screen.findViewById(R.id.container_header);
        View line = screen.findViewById(R.id.container_toolbar_bottom_line);

        CommonToolbar toolbar = screen.createDarkToolbar("Title");
        assertEquals(header, toolbar.getParent());
        assertEquals(color(screen, R.color.White), toolbar.getTextCenter().getCurrentTextColor());
        assertEquals(color(screen, R.color.Main), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(View.GONE, line.getVisibility());

        screen.createWhiteToolbar("Title");
        assertEquals(color(screen, R.color.LightDark), toolbar.getTextCenter().getCurrentTextColor());
        assertEquals(color(screen, R.color.White), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(View.VISIBLE, line.getVisibility());
        TextView page = (TextView) screen.getTitleView();
        assertEquals(screen.getContainerLayout(), page.getParent());
        assertEquals("加载更多", page.getText().toString());
    }

    private static int color(BaseActivity screen, int id) {
        return ContextCompat.getColor(screen, id);
    }
}
