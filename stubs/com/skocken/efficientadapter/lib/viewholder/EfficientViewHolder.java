package com.skocken.efficientadapter.lib.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the efficient adapter's view holder (EfficientViewHolder): updateView binds the
 * object to the views, setText sets a text. The adapter binds through onBindView.
 */
public abstract class EfficientViewHolder<T> extends RecyclerView.ViewHolder {

    public EfficientViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void updateView(Context context, T object);

    public void setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    public void onBindView(T object) {
        updateView(itemView.getContext(), object);
    }
}
