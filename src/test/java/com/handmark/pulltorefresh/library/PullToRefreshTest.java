/*
 * Drives a PullToRefreshRecyclerView with synthetic drags inside a Robolectric activity. The
 * refresh listener counts its calls in calls[0] and the load-more listener in calls[1]. The single
 * test pulls to refresh and completes it, then reaches the list end to load more. It checks the
 * footer's loading, hidden and no-more states, and that a new refresh clears no-more.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.extras.recyclerview.LoadingMoreFooter;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    /**
     * Array cells, unlike local variables, can be changed from inside the listener lambdas.
     */
    private final int[] calls = new int[2];

    @Test
    public void pullRefreshesAndTheListEndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(activity, null);
        XRecyclerView list = view.getRefreshableView();
        list.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // Thirty 50 px rows make 1500 px of content, so the end of the list is reached by
                // scrolling.
                return 30;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }
        });
        view.setOnRefreshListener(refreshView -> calls[0]++);
        view.setOnLoadMoreListener(refreshView -> {
            calls[1]++;
            view.showLoadingMore();
        });
        activity.setContentView(view);
        // Idling runs the first layout pass, so the header and rows exist before any drag.
        shadowOf(Looper.getMainLooper()).idle();
        View header = view.getChildAt(0);

        drag(view, 10, 300);
        assertEquals(1, calls[0]);
        // While refreshing, the header rests at 60 px rather than at the full 290 px of the drag.
        assertEquals(60, header.getHeight());
        view.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, header.getHeight());

        // Position 30 is one past the last row: it is the load-more footer, fetched by
        // findViewByPosition(30) below.
        list.scrollToPosition(30);
        shadowOf(Looper.getMainLooper()).idle();
        drag(view, 300, 100);
        assertEquals(1, calls[1]);
        LoadingMoreFooter footer = (LoadingMoreFooter) list.getLayoutManager().findViewByPosition(30);
        assertEquals("正在加载…", ((TextView) footer.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
        view.loadMoreComplete();
        assertEquals(View.GONE, footer.getVisibility());
        // This drag starts a second load-more, since the earlier one was completed.
        drag(view, 300, 100);
        view.showNoMore();
        // loadMoreComplete after showNoMore leaves the footer visible with the no-more text, where
        // the earlier call hid it.
        view.loadMoreComplete();
        assertEquals("没有更多了", ((TextView) footer.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
        // In the no-more state a drag at the end must not call the listener, so the count stays at
        // 2.
        drag(view, 300, 100);
        assertEquals(2, calls[1]);
        // a new refresh clears "no more"
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(view, 10, 300);
        assertEquals(2, calls[0]);
        assertEquals(View.GONE, footer.getVisibility());
    }

    /** A slow drag from one height to another, ending at rest. */
    public static void drag(View view, float fromY, float toY) {
        // Events run 0, 500, 1000 and 3000 ms after the down. The up repeats the last y, so the
        // release has no movement of its own.
        long t = SystemClock.uptimeMillis();
        // x stays at 100 throughout, so only the vertical distance counts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, toY, 0));
        // Runs the main-thread work queued by the release before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
