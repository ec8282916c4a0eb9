/*
 * Tests BaseActivity's scaffolding through three small screens. LoadingScreen uses
 * setContentViewWithLoading, ToolbarScreen uses the plain setContentView, which places its layout
 * in a container under a toolbar header, and MvvmScreen is an empty BaseMvvmActivity. The tests
 * cover the loading overlay and progress dialog, the dark and white toolbar styles, subtitle
 * handling, and list background colours. The colour test passes raw ARGB values whose top byte
 * resembles a resource package and expects them used as colours, not as resource ids. The last
 * test checks that ActivityStack trims and finishes screens from the top.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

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
            // The page layout is a TextView, which the toolbar test reads back.
            setContentView(R.layout.common_more_footer);
        }
    }

    /** A data-bound screen; ViewBinding has no inflate, so it sets no layout. */
    public static class MvvmScreen extends BaseMvvmActivity<ViewBinding> {
    }

    @Test
    public void layoutWithLoadingShowsAndHidesItsOverlayAndHud() {
        LoadingScreen screen = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // With loading, the screen's layout sits directly under android.R.id.content, not inside
        // the toolbar container.
        assertEquals(R.id.container_layout, content.getChildAt(0).getId());
        ViewGroup overlay = screen.findViewById(R.id.container_loading);
        assertEquals(View.GONE, overlay.getVisibility());

        screen.showLoadingLayout();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ImageView image = overlay.findViewById(R.id.octopus_default_loading_image);
        // While the overlay is shown, its image's AnimationDrawable is running.
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());

        screen.dismissLoadingView();
        // 300 ms of looper time lets the dismissal finish; after it the overlay is hidden and its
        // children are removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());

        // The HUD is a dialog, apart from the overlay.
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
        // The toolbar is added into container_header.
        assertEquals(header, toolbar.getParent());
        assertEquals(color(screen, R.color.White), toolbar.getTextCenter().getCurrentTextColor());
        assertEquals(color(screen, R.color.Main), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(View.GONE, line.getVisibility());

        // The white style restyles the same toolbar object: its title colour, the header
        // background and the bottom line all change.
        screen.createWhiteToolbar("Title");
        assertEquals(color(screen, R.color.LightDark), toolbar.getTextCenter().getCurrentTextColor());
        assertEquals(color(screen, R.color.White), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(View.VISIBLE, line.getVisibility());
        TextView page = (TextView) screen.getContentView();
        // The page layout is placed inside getContainerLayout.
        assertEquals(screen.getContainerLayout(), page.getParent());
        assertEquals("加载更多", page.getText().toString());
    }

    @Test
    public void aTitleWithoutSubtitleClearsTheOldOne() {
        ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
        CommonToolbar toolbar = screen.createDarkToolbar("Title", "Sub");
        screen.createDarkToolbar("Other");
        assertEquals("", toolbar.getSubTextCenter().getText().toString());
        // The title's LayoutParams object is kept, so the later call's change to its rules shows
        // up here.
        RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) toolbar.getTextCenter().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, title.getRule(RelativeLayout.CENTER_IN_PARENT));
        screen.createDarkToolbar("Title", "Sub");
        // With a subtitle the title is no longer centred in the parent.
        assertEquals(0, title.getRule(RelativeLayout.CENTER_IN_PARENT));
    }

    @Test
    public void translucentListColoursAreNotTakenForResources() {
        ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        // commitNow attaches the fragment before its list setup is called.
        screen.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        RecyclerView list = new RecyclerView(screen);
        // 0x66000000 is black at 40% alpha.
        screen.setupHorizontalRecycler(list, 0x66000000, false);
        assertEquals(0x66000000, ((ColorDrawable) list.getBackground()).getColor());
        screen.setupVerticalRecycler(list, 0xF0123456, false);
        assertEquals(0xF0123456, ((ColorDrawable) list.getBackground()).getColor());
        fragment.setupHorizontalList(list, 0x66000000, false);
        assertEquals(0x66000000, ((ColorDrawable) list.getBackground()).getColor());
        fragment.setupVerticalRecycler(list, 0xF0123456, false);
        assertEquals(0xF0123456, ((ColorDrawable) list.getBackground()).getColor());
        // an alpha of 0x7f puts a colour in the app's package, but the app holds no such resource
        screen.setupHorizontalRecycler(list, 0x7F000000, false);
        assertEquals(0x7F000000, ((ColorDrawable) list.getBackground()).getColor());
        screen.setupVerticalRecycler(list, 0x7F000001, false);
        assertEquals(0x7F000001, ((ColorDrawable) list.getBackground()).getColor());
        fragment.setupHorizontalList(list, 0x7F000000, false);
        assertEquals(0x7F000000, ((ColorDrawable) list.getBackground()).getColor());
        fragment.setupVerticalRecycler(list, 0x7F000001, false);
        assertEquals(0x7F000001, ((ColorDrawable) list.getBackground()).getColor());
        // MvvmScreen covers BaseMvvmActivity's own pair of list setups.
        MvvmScreen mvvm = Robolectric.buildActivity(MvvmScreen.class).setup().get();
        mvvm.setupHorizontalList(list, 0x7F000000, false);
        assertEquals(0x7F000000, ((ColorDrawable) list.getBackground()).getColor());
        mvvm.setupVerticalList(list, 0x7F000001, false);
        assertEquals(0x7F000001, ((ColorDrawable) list.getBackground()).getColor());
        // A real colour resource id is still resolved to its colour.
        screen.setupVerticalRecycler(list, R.color.Main, false);
        assertEquals(color(screen, R.color.Main), ((ColorDrawable) list.getBackground()).getColor());
    }

    @Test
    public void trimmedAndFinishedScreensLeaveTheStack() {
        ActivityStack stack = ActivityStack.getInstance();
        // Clears screens left in the stack by earlier tests.
        stack.finishAll();
        BaseActivity first = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
        BaseActivity second = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
        BaseActivity third = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
        // Trimming to 2 finishes the newest screen and keeps the first two, with second on top.
        stack.trimToSize(2);
        assertTrue(third.isFinishing());
        assertEquals(2, stack.size());
        assertEquals(second, stack.getTopActivity());
        // finishTop(1) finishes only the top screen.
        stack.finishTop(1);
        assertTrue(second.isFinishing());
        assertEquals(1, stack.size());
        assertEquals(first, stack.getTopActivity());
    }

    private static int color(BaseActivity screen, int id) {
        return ContextCompat.getColor(screen, id);
    }
}
