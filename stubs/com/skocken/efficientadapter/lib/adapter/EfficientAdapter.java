package com.skocken.efficientadapter.lib.adapter;

import android.view.View;

/**
 * Stand-in for the efficient adapter's adapter interface (EfficientAdapter) as its item listeners
 * see it, with its item click and item long click listeners.
 */
public interface EfficientAdapter<T> {

    interface OnItemClickListener<T> {
        void onItemClick(EfficientAdapter<T> adapter, View view, T object, int position);
    }

    interface OnItemLongClickListener<T> {
        void onLongItemClick(EfficientAdapter<T> adapter, View view, T object, int position);
    }
}
