/*
 * Shows a placeholder made of an image, a prompt text and a refresh button, inflated from a layout
 * into this RelativeLayout. Every constructor ends in initView, which sets the default no-data
 * text and the general image and wires the button to the stored refresh listener. setPrompt later
 * replaces the text. By matching that text against ERROR values and EmptyPrompt texts, it picks
 * the asset image and whether the refresh button shows.
 */
package com.melnetro.module.framework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.melnetro.module.framework.R;
import com.melnetro.module.framework.bean.ERROR;

public class CommonEmptyView extends RelativeLayout {
	/**
	 * Fixed prompt texts; setPrompt reacts by exact string match to the NO_FRIEND and NO_ORDER
	 * texts, while the other constants only supply text.
	 */
	public enum EmptyPrompt {
		NO_COUPON("暂无优惠券"),
		NO_DATA("暂无数据"),
		NO_FRIEND("暂无好友"),
		NO_FULI("暂无福利"),
		NO_MSG("暂无消息"),
		NO_ORDER("暂无订单"),
		NO_WIFI("没有网络");

		private String text;

		EmptyPrompt(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	public interface OnRefreshClickListener {
		void onClick(View v);
	}

	private Button refreshButton;
	private ImageView emptyImageView;
	private TextView promptTextView;

	private OnRefreshClickListener refreshListener;
	private String prompt;

	public ImageView getEmptyImageView() {
		return emptyImageView;
	}

	public TextView getPromptTextView() {
		return promptTextView;
	}

	public Button getRefreshButton() {
		return refreshButton;
	}

	public void setEmptyImage(@DrawableRes int resId) {
		emptyImageView.setImageResource(resId);
	}

	public void setOnRefreshClickListener(OnRefreshClickListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPrompt(String prompt) {
		promptTextView.setText(prompt);

		// INVISIBLE hides the button but keeps its layout space;
		// setPrompt(EmptyPrompt.NO_FRIEND.getText()) hides it, while a request-error prompt shows
		// it.
		if (TextUtils.equals(ERROR.NO_DATA.value(), prompt) || TextUtils.equals(EmptyPrompt.NO_FRIEND.getText(), prompt)) {
			refreshButton.setVisibility(INVISIBLE);
		} else {
			refreshButton.setVisibility(VISIBLE);
		}

		// No data, no network and no order each have their own asset; request errors and any other
		// text use the general image.
		if (TextUtils.equals(prompt, ERROR.NO_DATA.value())) {
			Glide.with(getContext()).load("file:///android_asset/public/public_blank_page_no_data@2x.png").dontAnimate().into(emptyImageView);
		} else if (TextUtils.equals(prompt, ERROR.NO_NET.value())) {
			Glide.with(getContext()).load("file:///android_asset/public/public_blank_page_no_wifi@2x.png").dontAnimate().into(emptyImageView);
		} else if (TextUtils.equals(prompt, ERROR.REQUEST_ERROR.value())) {
			Glide.with(getContext()).load("file:///android_asset/public/public_blank_page_general@2x.png").dontAnimate().into(emptyImageView);
		} else if (TextUtils.equals(prompt, EmptyPrompt.NO_ORDER.getText())) {
			Glide.with(getContext()).load("file:///android_asset/public/public_blank_page_no_order@2x.png").dontAnimate().into(emptyImageView);
		} else {
			Glide.with(getContext()).load("file:///android_asset/public/public_blank_page_general@2x.png").dontAnimate().into(emptyImageView);
		}
	}

	public void setRefreshText(String text) {
		refreshButton.setText(text);
	}

	public CommonEmptyView(Context context) {
		this(context, "", 0, null);
	}

	public CommonEmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public CommonEmptyView(Context context, OnRefreshClickListener refreshListener) {
		this(context, "", 0, refreshListener);
	}

	public CommonEmptyView(Context context, String prompt) {
		this(context, prompt, 0, null);
	}

	public CommonEmptyView(Context context, String prompt, OnRefreshClickListener refreshListener) {
		this(context, prompt, 0, refreshListener);
	}

	public CommonEmptyView(Context context, @DrawableRes int imageResourceId) {
		this(context, "", imageResourceId, null);
	}

	public CommonEmptyView(Context context, String prompt, @DrawableRes int imageResourceId) {
		this(context, prompt, imageResourceId, null);
	}

	public CommonEmptyView(Context context, @DrawableRes int imageResourceId, OnRefreshClickListener refreshListener) {
		this(context, "", imageResourceId, refreshListener);
	}

	public CommonEmptyView(Context context, String prompt, @DrawableRes int imageResourceId, OnRefreshClickListener refreshListener) {
		// The cast picks the AttributeSet constructor, since a bare null would match the (Context,
		// String, int) constructor as well. That path runs initView first, so the prompt and image
		// below override its defaults.
		this(context, (AttributeSet) null, 0);

		this.prompt = prompt;

		// A null or empty prompt keeps the no-data text set in initView.
		if (!TextUtils.isEmpty(prompt)) {
			promptTextView.setText(prompt);
		}

		// 0 means no image was given, so the default asset stays.
		if (imageResourceId != 0) {
			emptyImageView.setImageResource(imageResourceId);
		}

		this.refreshListener = refreshListener;
	}

	private void initView() {
		// attachToRoot true adds the inflated views as children of this view, which lets the
		// findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.common_empty, this, true);

		emptyImageView = findViewById(R.id.common_empty_image);
		promptTextView = findViewById(R.id.common_empty_prompt_text);
		promptTextView.setText(ERROR.NO_DATA.value());
		refreshButton = findViewById(R.id.common_empty_refresh_btn);

		Glide.with(getContext()).load("file:///android_asset/public/public_blank_page_general@2x.png").dontAnimate().into(emptyImageView);

		// The listener field is read at click time, so a listener set later through
		// setOnRefreshClickListener still works, and with none set the click does nothing.
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refreshListener != null) {
					refreshListener.onClick(v);
				}
			}
		});
	}
}
