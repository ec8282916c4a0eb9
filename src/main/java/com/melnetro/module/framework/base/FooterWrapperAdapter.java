/*
 * Wraps another EfficientRecyclerAdapter and adds a single footer row after its items. Positions
 * below the inner item count, and every view type other than FOOTER_VIEW_TYPE, go to the inner
 * adapter for type, holder, layout and binding. Click listeners are set on and read from the inner
 * adapter. The footer uses footerView when one is set and otherwise footerLayoutId, which starts
 * as the default more-footer layout. Each footer setter calls notifyDataSetChanged only when the
 * value actually changes.
 */
package com.melnetro.module.framework.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melnetro.module.framework.R;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

/**
 * 为包裹的adapter添加Footer
 *
 * @param <T>
 */
public class FooterWrapperAdapter<T> extends EfficientRecyclerAdapter<T> {
    private EfficientRecyclerAdapter innerAdapter;
    /** Footer的viewType */
    public static final int FOOTER_VIEW_TYPE = Integer.MAX_VALUE - 2;
    private View footerView;
    /** Footer的布局id*/
    private int footerLayoutId ;
    /**
     * 构造函数
     * @param innerAdapter 包裹的adapter
     */
    public FooterWrapperAdapter(EfficientRecyclerAdapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        footerLayoutId = R.layout.common_more_footer;
    }
    /**
     * Footer被绑定时的监听器
     */
    public interface FooterClickListener {
        /**
         * Footer被绑定时的回调函数
         */
        void onFooterClick();
    }
    /** Footer的监听器 */
    private FooterClickListener footerListener;
    /**
     * 设置Footer的监听器，在onBindViewHolder方法中绑定Footer时回调
     * @param listener FooterClickListener
     * @return 当前的adapter
     */
    public FooterWrapperAdapter setFooterListener(FooterClickListener listener) {
        // A null listener is ignored, so a listener that has been set cannot be cleared through
        // this method.
        if (listener != null) {
            this.footerListener = listener;
        }
        return this;
    }
 
    /** 使用的为默认的Footer*/
    public FooterWrapperAdapter useDefaultFooter() {
        // Restores the default layout id. A footer view, if one is set, still takes precedence
        // over any layout id.
        if (footerLayoutId != R.layout.common_more_footer) {
            this.footerLayoutId = R.layout.common_more_footer;
            notifyDataSetChanged();
        }
        return this;
    }
    /** 重置为默认的Footer*/
    public FooterWrapperAdapter resetFooter() {
        if (footerLayoutId != R.layout.common_more_footer) {
            this.footerLayoutId = R.layout.common_more_footer;
            notifyDataSetChanged();
        }
        return this;
    }
    /** 通过position判断itemView是否是FooterView*/
    private boolean isFooterPosition(int position) {
        // Example: with 5 inner items the count is 6 and only position 5 is the footer. With no
        // footer, no position is a footer.
        return hasFooter() && position >= innerAdapter.getItemCount();
    }
    /** 是否有Footer*/
    private boolean hasFooter() {
        // False only when no footer view is set and the layout id has been set to 0 through
        // setFooterLayout.
        return footerView != null || footerLayoutId != 0;
    }

    @Override
	public int getItemCount() {
        // The footer is always last, so data rows keep the same position here as in the inner
        // adapter.
        return innerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
	public void setOnItemLongClickListener(EfficientAdapter.OnItemLongClickListener<T> itemLongClickListener) {
    	innerAdapter.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
	public void setOnItemClickListener(EfficientAdapter.OnItemClickListener<T> itemClickListener) {
    	innerAdapter.setOnItemClickListener(itemClickListener);
    }

    @Override
	public int getItemViewType(int position) {
        // The inner adapter must not use FOOTER_VIEW_TYPE itself, or its rows would be built as
        // footers.
        if (isFooterPosition(position)) {// 如果position为Footer的位置
            return FOOTER_VIEW_TYPE;
        }
        // 调用innerAdapter的getItemViewType方法
        return innerAdapter.getItemViewType(position);
    }

    @Override
	public Class<? extends EfficientViewHolder<? extends T>> getViewHolderClass(
            int viewType) {
        return innerAdapter.getViewHolderClass(viewType);
    }

    @Override
	public EfficientViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // A footer view set through setFooterView is held as it is; otherwise footer holders are
        // built by the base class, which looks up footerLayoutId through getLayoutResId.
        if (viewType == FOOTER_VIEW_TYPE) {
            // Footer的处理，创建Footer类型的ViewHolder
            if (footerView != null) {
                // Wraps the supplied footer view as it is. updateView is empty because the footer
                // row has no data item.
                return new EfficientViewHolder<T>(footerView) {
                    @Override
                    protected void updateView(Context context, T object) {
                    }
                };
            }
            return super.onCreateViewHolder(parent, viewType);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final EfficientViewHolder<T> holder, int position) {
        // Binding the footer row only fires footerListener, and it fires every time the row is
        // bound, not on a tap.
        if (isFooterPosition(position)) {
            // 为Footer类型时，如果FooterClickListener不为空，回调FooterClickListener
            if(footerListener!=null){
                footerListener.onFooterClick();
            }
        } else {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public EfficientAdapter.OnItemClickListener<T> getOnItemClickListener() {
    	return innerAdapter.getOnItemClickListener();
    }

    @Override
    public EfficientAdapter.OnItemLongClickListener<T> getOnItemLongClickListener() {
    	return innerAdapter.getOnItemLongClickListener();
    }

    /**
     * 设置Footer的视图
     * @param footerView
     * @return
     */
    public FooterWrapperAdapter setFooterView(View footerView) {
        if (this.footerView != footerView) {
            // Compared by reference. Setting null makes footer holders come from footerLayoutId
            // again.
            this.footerView = footerView;
            this.notifyDataSetChanged();
        }
        return this;
    }

    @Override
	public int getLayoutResId(int viewType) {
        if( viewType == FOOTER_VIEW_TYPE){
            return footerLayoutId;
        }else {
            return innerAdapter.getLayoutResId(viewType);
        }


    }

    public FooterWrapperAdapter setFooterLayout(int layout){
        // Passing 0 while no footer view is set removes the footer row, so getItemCount drops by
        // one.
        if(footerLayoutId!=layout){
            this.footerLayoutId = layout;
            notifyDataSetChanged();
        }
        return this;
    }
}
