package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.extras.loadinglayout.OctopusHeaderLayout;

/**
 * A header above a refreshable view. Dragging down while the view is at its top opens the header
 * (at half the finger's distance); let go past the header's content size, it stays open and the
 * refresh listener runs until onRefreshComplete() closes it.
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final LoadingLayoutBase header;
	private final V refreshableView;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<V> onRefreshListener;
	private float initialY;
	private boolean dragging;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new OctopusHeaderLayout(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract V createRefreshableView(Context context);

	/** Called as a pull starts a refresh, before the listener. */
	protected void onRefreshing() {
	}

	public V getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<V> listener) {
		onRefreshListener = listener;
	}

	/** Closes the header. Callable from any thread. */
	public void onRefreshComplete() {
		onMainThread(() -> {
			if (refreshing) {
				refreshing = false;
				setHeaderHeight(0);
				header.resetImpl();
			}
		});
	}

	protected void onMainThread(Runnable action) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			action.run();
		} else {
			post(action);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return track(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED && !refreshing;
	}

	/** Follows a pull; true while this view, not the refreshable one, owns the gesture. */
	private boolean track(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		float distance = event.getY() - initialY;
		int size = header.getContentSize();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initialY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && distance > touchSlop && !refreshableView.canScrollVertically(-1)) {
					dragging = true;
				}
				if (dragging) {
					setHeaderHeight((int) Math.max(0, distance / 2));
					header.onPullImpl(distance / 2 / size);
					if (distance / 2 >= size) {
						header.releaseToRefreshImpl();
					} else {
						header.pullToRefreshImpl();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging && distance / 2 >= size) {
					refreshing = true;
					setHeaderHeight(size);
					header.refreshingImpl();
					onRefreshing();
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh(this);
					}
				} else if (dragging) {
					setHeaderHeight(0);
					header.resetImpl();
				}
				dragging = false;
				break;
			default:
				break;
		}
		return dragging;
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
