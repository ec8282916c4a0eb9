/*
 * Builds a screen inside a RelativeLayout container that already holds a header with id
 * container_header. The constructor inflates the content layout and places it below that header.
 * addTitleView puts title views inside the header at the title height. From Android M up, the
 * header is also adjusted for the status bar. cacheView keeps views in a map by key.
 */
package com.melnetro.module.framework.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.utils.BarUtils;
import com.melnetro.module.framework.R;

import java.util.HashMap;

/**
 * 标题布局用于控制标题栏部分的布局
 */
public class TitleBarLayout {
	/** View的缓存 */
	private HashMap<String, View> viewCache = new HashMap<String, View>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private Context context;
	private RelativeLayout container;
	private View contentView;

	/**
	 * 构造函数
	 * @param context Context
	 * @param container RelativeLayout
	 * @param layoutId int
	 */
	public TitleBarLayout(Context context, RelativeLayout container,
			int layoutId) {
		this.context = context;
		this.container = container;
		// Inflated without a parent, so the RelativeLayout params built next decide its size.
		// Index 0 puts it first in the container's child order.
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.BELOW, R.id.container_header);
		container.addView(contentView, 0, layout);
	}

	/**
	 * 添加到缓存中
	 * @param key String
	 * @param view View
	 * @return TitleBarLayout
	 */
	public TitleBarLayout cacheView(String key, View view) {
		// A repeated key replaces the view stored earlier.
		this.viewCache.put(key, view);
		return this;
	}
	
	/** The constructor has already placed the content; nothing is left to set up. */
	public void init() {
	}

	public View getContentView() {
		return this.contentView;
	}

	public View getHeader(){
		return this.container.findViewById(R.id.container_header);
	}
	public View getContainer(){
		return container;
	}
	public void addToContainer(View view){
		container.addView(view);
	}
	/**
	 * 添加标题栏视图
	 * @param view View
	 */
	public void addTitleView(View view) {
		RelativeLayout header = container.findViewById(R.id.container_header);
		// Does nothing if the container has no header. It also skips views that already have a
		// parent, which addView would reject.
		if (null != header && null==view.getParent()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// A container that fits system windows gets the special background. Otherwise the
				// header is padded down by the status bar height. Below M neither change is made.
				if(container.getFitsSystemWindows()){
                    if (null != container) {
                        container.setBackgroundResource(R.drawable.common_special_bg_shape);
                    }
                }else{
					header.setPadding(0, BarUtils.getStatusBarHeight(context), 0, 0);
                }
			}

			int titleHeight = context.getResources().getDimensionPixelOffset(
					R.dimen.titleview_height);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
			header.addView(view, params);
		}
	}
}
