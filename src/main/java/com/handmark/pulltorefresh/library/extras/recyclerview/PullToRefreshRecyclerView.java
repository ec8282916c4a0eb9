package com.handmark.pulltorefresh.library.extras.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh over an XRecyclerView, with load-more: when the list comes to rest at its end,
 * the load-more listener runs, and a LoadingMoreFooter row after the items shows loading, no more
 * or an error; loadMoreComplete() ends the loading. An empty view, if set, stands in for the list
 * while the adapter has no items (checked on notifyDataSetChanged()).
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<XRecyclerView> {

	public interface OnLoadMoreListener {
		void onLoadMore(PullToRefreshBase refreshView);
	}

	private static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE + 1;
	private final LoadingMoreFooter footer;
	private int footerState = LoadingMoreFooter.STATE_DONE;
	private boolean loadingMoreEnabled = true;
	private OnLoadMoreListener onLoadMoreListener;
	private RecyclerView.Adapter adapter;
	private View emptyView;

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new LoadingMoreFooter(context);
		footer.setState(footerState);
		getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// the end is reached when the last row (the footer) is laid out
				if (newState == RecyclerView.SCROLL_STATE_IDLE && loadingMoreEnabled
						&& recyclerView.getLayoutManager().findViewByPosition(recyclerView.getAdapter().getItemCount() - 1) != null
						&& onLoadMoreListener != null && footerState != LoadingMoreFooter.STATE_LOADING
						&& footerState != LoadingMoreFooter.STATE_NO_MORE) {
					onLoadMoreListener.onLoadMore(PullToRefreshRecyclerView.this);
				}
			}
		});
	}

	@Override
	protected XRecyclerView createRefreshableView(Context context) {
		return new XRecyclerView(context);
	}

	/** A new refresh starts again from the first page: the footer's state is cleared. */
	@Override
	protected void onRefreshing() {
		setFooterState(LoadingMoreFooter.STATE_DONE);
	}

	public void setAdapter(final RecyclerView.Adapter adapter) {
		this.adapter = adapter;
		getRefreshableView().setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public int getItemCount() {
				return adapter.getItemCount() + 1;
			}

			@Override
			public int getItemViewType(int position) {
				return position == adapter.getItemCount() ? FOOTER_VIEW_TYPE : adapter.getItemViewType(position);
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return viewType == FOOTER_VIEW_TYPE ? new RecyclerView.ViewHolder(footer) {
				} : adapter.onCreateViewHolder(parent, viewType);
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				if (position < adapter.getItemCount()) {
					adapter.onBindViewHolder(holder, position);
				}
			}
		});
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		emptyView.setVisibility(GONE);
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		loadingMoreEnabled = enabled;
	}

	/** Loading the next page: the footer shows it, brought into view at the list's end. */
	public void showLoadingMore() {
		setFooterState(LoadingMoreFooter.STATE_LOADING);
		// after the layout that gives the footer its height
		post(() -> getRefreshableView().scrollToPosition(getRefreshableView().getAdapter().getItemCount() - 1));
	}

	/** The data changed: the list is redrawn, or the empty view shown when it has no items. */
	public void notifyDataSetChanged() {
		onMainThread(() -> {
			getRefreshableView().getAdapter().notifyDataSetChanged();
			if (emptyView != null) {
				boolean empty = adapter == null || adapter.getItemCount() == 0;
				emptyView.setVisibility(empty ? VISIBLE : GONE);
				getRefreshableView().setVisibility(empty ? GONE : VISIBLE);
			}
		});
	}

	/** Load-more done: a loading footer hides; "no more" or an error stays. */
	public void loadMoreComplete() {
		onMainThread(() -> {
			if (footerState == LoadingMoreFooter.STATE_LOADING) {
				setFooterState(LoadingMoreFooter.STATE_DONE);
			}
		});
	}

	/** No more pages. */
	public void showNoMore() {
		setFooterState(LoadingMoreFooter.STATE_NO_MORE);
	}

	/** Load-more failed with this message. */
	public void showLoadMoreError(String error) {
		footer.setErrorHint(error);
		setFooterState(LoadingMoreFooter.STATE_ERROR);
	}

	private void setFooterState(int state) {
		onMainThread(() -> {
			footerState = state;
			footer.setState(state);
		});
	}
}
