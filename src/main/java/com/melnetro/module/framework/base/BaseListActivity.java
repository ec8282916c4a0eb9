/*
 * Drives a pull-to-refresh list screen that loads its data page by page. onCreate sets the layout,
 * attaches the empty view and the adapter from createAdapter, wires the refresh and load-more
 * listeners, then shows the loading layout and requests the first page. Subclasses send requests
 * in loadData and loadMoreData and pass a RecordsCallback. That callback merges each result into
 * the shared PageHelper, advances its page index and closes the refresh, load-more and loading
 * indicators. Pull-to-refresh and the empty view's retry both reset the PageHelper before asking
 * for the first page again.
 */
package com.melnetro.module.framework.base;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.XRecyclerView;
import com.melnetro.module.framework.R;
import com.melnetro.module.framework.bean.RecordsData;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.melnetro.module.framework.view.CommonEmptyView;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter.OnItemClickListener;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter.OnItemLongClickListener;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

/**
 * 列表界面滚动父类
 */
public abstract  class BaseListActivity<T> extends BaseActivity {

	/**
	 * Shared paging state: the page index, the no-more flag and the item list that RecordsCallback
	 * fills and clears.
	 */
	private PageHelper<T> pageHelper = new PageHelper<T>();
	private CommonEmptyView emptyView;
	private PullToRefreshRecyclerView recyclerView;
	private EfficientRecyclerAdapter adapter;
	private OnItemClickListener<T> itemClickListener = new OnItemClickListener<T>() {

		@Override
		public void onItemClick(EfficientAdapter<T> adapter, View itemView, T item, int position) {
			BaseListActivity.this.onItemClick(adapter,itemView,item,position);
		}
	};
	private OnItemLongClickListener<T> itemLongClickListener = new OnItemLongClickListener<T>() {

		@Override
		public void onLongItemClick(EfficientAdapter<T> adapter, View view, T item, int position) {
			onItemLongClick(adapter,view,item,position);
		}

	};
	/**
	 * 显示列表的布局ID，返回0就用默认的列表，返回其他的布局ID，将默认的列表布局替换掉
	 */
	protected abstract int getLayoutId();
	protected void onItemLongClick(EfficientAdapter<T> adapter, View view,
			T item, int position){
		// 默认不处理长事件
	}
	protected abstract void onItemClick(EfficientAdapter<T> adapter, View view,
			T item, int position);
	/**
	 * 通过数据层将数据读取出来
	 */
	protected abstract void loadData(int page);

	/**
	 * 加载下一页的数据
	 */
	protected abstract void loadMoreData(int page);

	protected abstract EfficientRecyclerAdapter<T> createAdapter();




	protected PullToRefreshRecyclerView getRecyclerView() {
		return recyclerView;
	}

	public EfficientRecyclerAdapter getAdapter() {
		return this.adapter;
	}

	public CommonEmptyView getEmptyView() {
		return emptyView;
	}

	public PageHelper<T> getPageHelper() {
		return pageHelper;
	}


	protected void initRecyclerView(){
		// Runs from initEmptyView, so recyclerView must already have been found in onCreate.
		XRecyclerView rv =  recyclerView.getRefreshableView();
		setupVerticalRecycler(rv);
	}

	protected void initEmptyView() {
		emptyView = new CommonEmptyView(getContext());
		emptyView.setOnRefreshClickListener(new CommonEmptyView.OnRefreshClickListener() {

			@Override
			public void onClick(View v) {
				// Retry works like pull-to-refresh but also shows the loading layout, which
				// onFinish later dismisses.
				showLoadingLayout();
				pageHelper.reset();
				loadData(getPageHelper().getFirstPage());
			}
		});
		recyclerView.setEmptyView(emptyView); 
		// 初始化recyclerView
		initRecyclerView();
	}

	protected class RecordsCallback extends SimpleResponseCallback<RecordsData<T>> {
		/** 当前请求的页码 */
		private int page;

		/**
		 * 构造函数
		 * @param page 请求的页码
		 */
		public RecordsCallback(int page) {
			this.page = page;
		}

		/**
		 * With first page 1, a success for page 1 replaces the items and sets pageIndex to 2, so
		 * the next load-more asks for page 2. A later page appends its records instead. The
		 * no-more flag makes onLoadMore stop sending requests until a reset clears it.
		 */
		@Override
		public void onSuccess(RecordsData<T> result) {
			// 如果没有更多数据了
			if (!result.haveMore) {
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getRecyclerView().showNoMore();
					}
				});
				getPageHelper().setNoMoreData();
			}
			// 如果是第一页的话，就先清空
			if (getPageHelper().isFirstPage(page)){
				getPageHelper().clear();
			}
			// 设置数据
			getPageHelper().addAll(result.getRecords());
			// 刷新界面（notifyDataSetChanged() 在主线程中刷新，在主线程时当即通知列表，不等列表先布局）
			getRecyclerView().notifyDataSetChanged();
			getPageHelper().setPageIndex(page + 1);
		}
		
		@Override
		public void onFailure(RequestError error) {
			// A failed first page empties the list so the empty view can show. A failed later page
			// keeps the loaded items and leaves pageIndex unchanged, so the next load-more asks
			// for the same page again.
			if (getPageHelper().isFirstPage(page)) {
				getPageHelper().clear(); // 清空数据
				getRecyclerView().notifyDataSetChanged();
			} else {
				getRecyclerView().showLoadMoreError(error.getMessage());
			}
		}
		
		@Override
		public void onFinish() {
			// Both the pull-to-refresh and the load-more states are closed, because the callback
			// does not record which gesture started the request.
			getRecyclerView().onRefreshComplete();
			getRecyclerView().loadMoreComplete();
			dismissProgress();
			dismissLoadingView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom layout and the default list layout must both contain a
		// PullToRefreshRecyclerView with id refreshview.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		} else {
			setContentView(R.layout.octopus_list_activity);
		}
		recyclerView = findView(R.id.refreshview);
		// Must come after recyclerView is found, because initEmptyView uses it.
		initEmptyView();
		adapter = createAdapter();
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(itemClickListener);
		adapter.setOnItemLongClickListener(itemLongClickListener);
		recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<XRecyclerView>() {

			@Override
			public void onRefresh(PullToRefreshBase<XRecyclerView> refreshView) {
				pageHelper.reset();
				loadData(getPageHelper().getFirstPage());
			}
		});
		recyclerView.setOnLoadMoreListener(new PullToRefreshRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshBase refreshView) {
				// Once a page reports no more data, this is ignored until pull-to-refresh clears
				// the flag through reset.
				if (!getPageHelper().isNoMoreData()) {
					recyclerView.showLoadingMore();
					// The last successful RecordsCallback already advanced pageIndex, so it names
					// the next page to fetch.
					loadMoreData(getPageHelper().pageIndex);
				}
			}

		});
		showLoadingLayout();
		loadData(getPageHelper().getFirstPage());

	}

	/**
	 * Swaps the adapter under this activity's lock. The click listeners set in onCreate are not
	 * attached to the new adapter here.
	 */
	public void setAdapter(EfficientRecyclerAdapter adapter) {
		synchronized (this) {
			this.adapter = adapter;
			recyclerView.setAdapter(this.adapter);
		}
	}

	/**
	 * Only stores the reference. The empty view attached to the list in initEmptyView stays in
	 * place.
	 */
	public void setEmptyView(CommonEmptyView emptyView) {
		this.emptyView = emptyView;
	}

}
