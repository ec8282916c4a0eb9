/*
 * Shows the user's past cash-outs in a vertical list that is loaded once in onCreate. onCreate
 * sets the layout, builds the recycler and its adapter over the records list, and then calls
 * loadRecords, whose callback fills that list.
 */
package com.melnetro.app.wifitool.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.utils.BarUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.adapter.CashOverViewHolder;
import com.melnetro.app.wifitool.bean.CashOverRecord;
import com.melnetro.module.framework.base.BaseActivity;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.melnetro.module.framework.view.CommonEmptyView;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CashOutRecordActivity extends BaseActivity {

    private PullToRefreshRecyclerView refreshView;
    private CommonEmptyView emptyView;

    private WifiToolApi repository = new WifiToolApi();

    /**
     * The adapter is built on this list, which is why loadRecords changes its contents instead of
     * replacing it.
     */
    private List<CashOverRecord> records = new ArrayList<>();
    private EfficientRecyclerAdapter adapter;

    /**
     * Loads the cash-out records and refills the existing list in place rather than reassigning
     * it, on the main thread, where the adapter is then notified. Failures only show a toast.
     */
    private void loadRecords() {
        repository.getCashRecord(tag, new SimpleResponseCallback<List<CashOverRecord>>() {
            @Override
            public void onSuccess(List<CashOverRecord> data) {
                runOnUiThread(() -> {
                    records.clear();
                    records.addAll(data);
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(RequestError error) {
                runOnUiThread(() -> showToast(error.getMessage()));
            }
        });
    }

    private void initViews() {
        RelativeLayout titleLayout = findView(R.id.title_layout);
        titleLayout.setPadding(0, BarUtils.getStatusBarHeight(getContext()), 0, 0);

        refreshView = findView(R.id.refreshview);

        // Pull-to-refresh and load-more are both turned off, so the list changes only through the
        // load in onCreate.
        refreshView.setLoadingMoreEnabled(false);
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        RecyclerView recyclerView = refreshView.getRefreshableView();
        // Sets the recycler up as a vertical list with a white color taken from resources.
        setupVerticalRecycler(recyclerView, ContextCompat.getColor(getContext(), R.color.White), true);

        // The adapter holds the records list and creates a CashOverViewHolder from
        // item_layout_cashout_record for each entry.
        adapter = new EfficientRecyclerAdapter(R.layout.item_layout_cashout_record, CashOverViewHolder.class, records);
        recyclerView.setAdapter(adapter);

        findView(R.id.back_btn).setOnClickListener(view -> dismissAndFinish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithLoading(R.layout.activity_cashout_record);

        initViews();

        // It runs after initViews, so the adapter already exists when the success callback
        // notifies it.
        loadRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTranslucent(false);
    }
}
