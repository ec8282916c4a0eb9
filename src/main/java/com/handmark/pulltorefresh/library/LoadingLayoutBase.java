package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;

/**
 * The pull-to-refresh header (OctopusHeaderLayout is the one in use). PullToRefreshBase sets its
 * height while it is pulled and calls the *Impl hooks as the pull goes through its states.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

	public LoadingLayoutBase(Context context) {
		super(context);
	}

	/** The height the header must be pulled open to to start a refresh. */
	public abstract int getContentSize();

	public abstract void onPullImpl(float scaleOfLayout);

	public abstract void pullToRefreshImpl();

	public abstract void refreshingImpl();

	public abstract void releaseToRefreshImpl();

	public abstract void resetImpl();

	public abstract void setLastUpdatedLabel(CharSequence label);

	public abstract void setPullLabel(CharSequence pullLabel);

	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	public abstract void setReleaseLabel(CharSequence releaseLabel);

	public abstract void setTextTypeface(Typeface tf);
}
