/*
 * Feeds a ListView-style widget from a list using one row layout. getView reuses a recycled row or
 * inflates layoutId, then passes the row and its item to the subclass's bindView. Child views are
 * found through a SparseArray kept as the row's tag, so each id is searched once per row view and
 * later binds reuse the result.
 */
package com.melnetro.module.framework.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 缓存子View的列表adapter
 */
public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;
    private int layoutId;

    public ViewHolderAdapter(Context context,
                     List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public Context getContext() {
        return context;
    }
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes when items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a new row is inflated. A recycled row keeps the tag cache from its earlier binds.
        if (view == null) {
            view = View.inflate(context, this.layoutId, null);
        }
        // 赋值
        bindView(position, view, getItem(position));
        return view;
    }

    protected abstract void bindView(int position, View view, T item);

    /**
     * 赋予文字
     *
     * @param view View
     * @param text 显示的文字内容
     */
    protected void setTextOrEmpty(TextView view, String text) {
        // Null or empty text is written as an empty string, so a reused row does not keep the
        // previous item's text.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText("");
        }
    }

    public <K extends View> K findView(View v, int viewId) {
        return findViewCached(v, viewId);
    }
    /**
     * 根据ID
     *
     * @param view
     *            View
     * @param viewId
     *            int
     * @param <T>
     *            View
     * @return
     */
    public <T extends View> T findViewCached(View view, int viewId) {
        // The row's tag must be unset or already be this cache, because any other tag object fails
        // the cast. A child that is not found is stored as null and searched for again on the next
        // call.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = view.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }

    public <K extends View> K findViewWithSize(View v, int viewId, int width, int height) {
        return findSizedView(v, viewId, width, height, context);
    }

    public static <T extends View> T findSizedView(View view, int viewId, int width, int height, Context context) {
        SparseArray<View> viewHolder  = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        // The width is always set, and the height too unless it is 0, but only on the first lookup
        // of this id in this row. A view already cached, including one cached by findViewCached,
        // keeps its size.
        if (childView == null) {
            childView = view.findViewById(viewId);
            if (null != childView) {
                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.width = width;
                    if (0 != height) {
                        layoutParams.height = height;
                    }
                }
            }
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }

}
