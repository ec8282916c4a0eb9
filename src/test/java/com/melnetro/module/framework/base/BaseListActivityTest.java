/*
 * Tests BaseListActivity's paging against a MockWebServer. NamesScreen posts page=N to the static
 * url and passes the records to the callback the base class provides, and it counts successes in
 * loaded so the test can wait for each page. The server returns two names per page and sets
 * haveMore only for page 1. One load-more therefore reaches page 2, a further one sends nothing,
 * and a pull-down refresh asks for page 1 again and replaces the list. A second test checks that
 * FooterWrapperAdapter uses a footer view the caller sets.
 */
package com.melnetro.module.framework.base;

import static com.handmark.pulltorefresh.library.PullToRefreshTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.extras.recyclerview.LoadingMoreFooter;
import com.melnetro.module.framework.R;
import com.melnetro.module.framework.bean.DataResult;
import com.melnetro.module.framework.bean.RecordsData;
import com.melnetro.module.framework.http.HttpUtils;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.TypedRequest;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A paged list screen: first page on open, next pages on load-more, pull to refresh from page 1. */
@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {
    /**
     * Static because Robolectric builds the screen; the test sets url before building it.
     */
    static String url;
    /**
     * Counts pages delivered; awaitLoaded waits on it.
     */
    static final AtomicInteger loaded = new AtomicInteger();

    /** The caller's part: a list of names, a page at a time from the server. */
    public static class NamesScreen extends BaseListActivity<String> {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void onItemClick(EfficientAdapter<String> adapter, View view, String item, int position) {
        }

        @Override
        protected void loadData(int page) {
            // The first load and later pages use one request path, told apart only by the page
            // number.
            loadMoreData(page);
        }

        @Override
        protected void loadMoreData(int page) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + page);
            // One callback per page; page 1 replaces the list, as the refresh check shows, and
            // later pages append to it.
            RecordsCallback callback = new RecordsCallback(page);
            HttpUtils.post(tag, url, params, new TypedRequest<DataResult<RecordsData<String>>>() {
                @Override
                public void onResponse(DataResult<RecordsData<String>> result, Call call, Response response) {
                    callback.onSuccess(result.getData());
                    // Counted after the callback has run, so once awaitLoaded sees the count, the
                    // items are already in the list.
                    loaded.incrementAndGet();
                }

                @Override
                public void onFailure(RequestError error) {
                    callback.onFailure(error);
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }

        @Override
        protected EfficientRecyclerAdapter<String> createAdapter() {
            // The wrapper adds a footer row after the page helper's items, and since it shares
            // that list, new pages show up in it.
            return new FooterWrapperAdapter<>(new EfficientRecyclerAdapter<>(android.R.layout.simple_list_item_1, Row.class, getPageHelper().items));
        }
    }

    public static class Row extends EfficientViewHolder<String> {
        public Row(View itemView) {
            super(itemView);
        }

        @Override
        protected void updateView(Context context, String name) {
            setText(android.R.id.text1, name);
        }
    }

    @Test
    public void pagesLoadOnOpenAndLoadMoreUntilNoMoreAndRefreshStartsOver() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body "page=N" gives N; clone leaves the body unread for the test's
                // takeRequest.
                String page = request.getBody().clone().readUtf8().replace("page=", "");
                // Page N returns "pNa" and "pNb"; haveMore is true only for page 1.
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"records\":[\"p" + page + "a\",\"p" + page
                        + "b\"],\"haveMore\":" + page.equals("1") + "}}");
            }
        });
        url = server.url("/names").toString();
        NamesScreen screen = Robolectric.buildActivity(NamesScreen.class).setup().get();
        View view = screen.findViewById(R.id.refreshview);
        RecyclerView list = screen.getRecyclerView().getRefreshableView();
        awaitLoaded(1);
        assertEquals("page=1", server.takeRequest().getBody().readUtf8());
        assertEquals("p1a", ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());
        assertEquals(3, screen.getAdapter().getItemCount()); // two names and the adapter's footer row

        // Dragging up from 300 to 100 reaches the end of the list and triggers load-more.
        drag(view, 300, 100);
        awaitLoaded(2);
        assertEquals("page=2", server.takeRequest().getBody().readUtf8());
        assertEquals("p2b", ((TextView) list.getLayoutManager().findViewByPosition(3)).getText().toString());
        // Position 5 comes after four names and the adapter's footer, where the list's
        // loading-more footer sits.
        LoadingMoreFooter footer = (LoadingMoreFooter) list.getLayoutManager().findViewByPosition(5);
        assertEquals("没有更多了", ((TextView) footer.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
        drag(view, 300, 100);
        // After a page with haveMore false, a further drag sends no request.
        assertEquals(2, server.getRequestCount());

        // Dragging down from 10 to 300 pulls to refresh, which starts again from page 1.
        drag(view, 10, 300);
        awaitLoaded(3);
        assertEquals("page=1", server.takeRequest().getBody().readUtf8());
        assertEquals(3, screen.getAdapter().getItemCount());
        // The refresh brings back two names and the footer row, and the loading-more footer is
        // hidden.
        assertEquals(View.GONE, footer.getVisibility());
        server.shutdown();
    }

    @Test
    public void aFooterViewSetByTheCallerIsTheFooterRow() {
        Context context = RuntimeEnvironment.getApplication();
        View footer = new View(context);
        FooterWrapperAdapter<String> adapter = new FooterWrapperAdapter<>(new EfficientRecyclerAdapter<>(android.R.layout.simple_list_item_1, Row.class, new ArrayList<>()));
        adapter.setFooterView(footer);
        // A holder made for FOOTER_VIEW_TYPE wraps the very view that was set.
        assertSame(footer, adapter.onCreateViewHolder(new RecyclerView(context), FooterWrapperAdapter.FOOTER_VIEW_TYPE).itemView);
    }

    private static void awaitLoaded(int count) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper so posted callbacks can
        // run.
        for (int i = 0; i < 500 && loaded.get() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 300 ms of looper time lets delayed UI work settle before the exact count is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(count, loaded.get());
    }
}
