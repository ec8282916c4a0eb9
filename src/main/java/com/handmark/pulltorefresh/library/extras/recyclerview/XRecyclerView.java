/*
 * A plain RecyclerView, built from a Context only, that PullToRefreshRecyclerView creates as its
 * list.
 */
package com.handmark.pulltorefresh.library.extras.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** The list inside PullToRefreshRecyclerView. */
public class XRecyclerView extends RecyclerView {

	public XRecyclerView(Context context) {
		super(context);
	}
}
