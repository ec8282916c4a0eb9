package com.handmark.pulltorefresh.library.extras.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds one view at a time (the footer's spinner). */
public class SimpleViewSwitcher extends FrameLayout {

	public SimpleViewSwitcher(Context context) {
		super(context);
	}

	public void setView(View view) {
		removeAllViews();
		addView(view);
	}
}
