/*
 * Shows a looping frame animation in a pull-to-refresh header whose pull, refresh, reset and label
 * hooks all do nothing, so the header looks the same in every pull state. The constructor inflates
 * the layout, starts the animation and pins the inner layout to the bottom. getContentSize then
 * reports that inner layout's height as the size the base class works with.
 */
package com.handmark.pulltorefresh.library.extras.loadinglayout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.melnetro.module.framework.R;

/**
 * This is the Loading Layout that appears at the top of a fetch to indicate the state of the current Pull-to-Refresh.
 * 
 */
public class OctopusHeaderLayout extends LoadingLayoutBase {

	private final RelativeLayout innerLayout;

	public OctopusHeaderLayout(Context context) {
		super(context);

		// Passing this as the root attaches the inflated views as children, so the findViewById
		// lookups below search them.
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_octopus_header_loadinglayout, this);

		ImageView imageView = findViewById(R.id.pull_to_refresh_image);
		if (null != imageView) {
			// The image's drawable must be an AnimationDrawable for this cast to succeed.
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
			if (null != animationDrawable) {
				// Restart the animation if it is already running
				if (!animationDrawable.isRunning()) {
					animationDrawable.start();
				}
				else {
					animationDrawable.stop();
					animationDrawable.start();
				}
			}
		}

		innerLayout = findViewById(R.id.pull_to_refresh_inner);
		// The cast requires the inner layout's parent to be a FrameLayout. Bottom gravity keeps
		// the inner layout against the lower edge when the header is taller than its content.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
	}

	/**
	 * 重新定义拉伸高度
	 */
	@Override
	public final int getContentSize() {
		// This returns 0 until the inner layout has been measured and laid out.
		return innerLayout.getHeight();
	}

	@Override
	public final void onPullImpl(float scaleOfLayout) {

	}

	@Override
	public final void pullToRefreshImpl() {

	}

	@Override
	public final void refreshingImpl() {
	}

	@Override
	public final void releaseToRefreshImpl() {
	}

	@Override
	public final void resetImpl() {

	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {

	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {

	}

	@Override
	public void setTextTypeface(Typeface tf) {

	}

}
