/*
 * Extends a Toolbar with a centered title block, made of a title and an optional subtitle, and a
 * right-aligned row of action buttons; both are inflated and added in the constructor.
 * setLightStyle and setDarkStyle set the title, rebuild the actions in a matching text color,
 * recolor the title and swap the back icon. Action buttons are built from a mixed list of icon
 * resource ids and strings, and all their clicks reach one shared OnTitleItemClickListener. Each
 * rebuild also resets the title's maximum width so it stays clear of the actions.
 */
package com.melnetro.module.framework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.melnetro.module.framework.R;

public class CommonToolbar extends Toolbar {
	public interface OnTitleItemClickListener {
		/**
		 * imgResId is the clicked icon's resource id, or 0 for every text button, so only the view
		 * tells text buttons apart.
		 */
		void onItemClick(View view, int imgResId);
	}

	private OnTitleItemClickListener titleItemClickListener;

	private final TextView textCenter;
	private final TextView subTextCenter;

	public RelativeLayout getLayoutCenter() {
		return layoutCenter;
	}

	public LinearLayout getLayoutRight() {
		return layoutRight;
	}

	public TextView getSubTextCenter() {
		return subTextCenter;
	}

	public TextView getTextCenter() {
		return textCenter;
	}

	private final RelativeLayout layoutCenter;
	private final LinearLayout layoutRight;

	public CommonToolbar(Context context) {
		this(context, null);
	}

	public void setLightStyle(String title, String subtitle, Object... rightItem) {
		setTitleAndSubtitle(title, subtitle);
		addRightActions(ContextCompat.getColor(getContext(), R.color.LightDark), rightItem);
		getTextCenter().setTextColor(ContextCompat.getColor(getContext(), R.color.LightDark));
		setNavigationIcon(R.drawable.icon_back_normal);
		// The bottom line is looked up in the toolbar's grandparent, so it is found only once the
		// toolbar sits at least two levels deep; light style shows it, dark style hides it.
		if (getParent() != null && getParent().getParent() != null) {
			View view = ((View) getParent().getParent()).findViewById(R.id.container_toolbar_bottom_line);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
		if (!TextUtils.isEmpty(subtitle)) {
			getSubTextCenter().setTextColor(ContextCompat.getColor(getContext(), R.color.LightDark));
		}
	}

	public CommonToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);

		setContentInsetsRelative(0, 0);//以下三句代码解决左右边距不一致的问题
		setContentInsetStartWithNavigation(0);
		setContentInsetEndWithActions(0);

		// Inflated without a parent, then added with addView, which gives each one Toolbar layout
		// params; the casts below rely on addView having run first.
		layoutCenter = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.octopus_toolbar_title, null);
		layoutRight = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.octopus_toolbar_right, null);

		addView(layoutCenter);
		addView(layoutRight);

		((LayoutParams) layoutCenter.getLayoutParams()).gravity = Gravity.CENTER;
		((LayoutParams) layoutRight.getLayoutParams()).gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;

		// These views live inside layoutCenter, so findViewById on the toolbar reaches them only
		// after the addView calls above.
		textCenter = findViewById(R.id.container_toolbar_title_center);
		subTextCenter = findViewById(R.id.container_toolbar_subtitle_center);
	}

	public void setOnTitleItemClickListener(OnTitleItemClickListener titleItemClickListener) {
		this.titleItemClickListener = titleItemClickListener;
	}

	public void setDarkStyle(String title, String subtitle, Object... rightItem) {
		setTitleAndSubtitle(title, subtitle);
		addRightActions(ContextCompat.getColor(getContext(), R.color.White), rightItem);
		getTextCenter().setTextColor(ContextCompat.getColor(getContext(), R.color.White));
		setNavigationIcon(R.drawable.icon_back_white);

		if (getParent() != null && getParent().getParent() != null) {
			View view = ((View) getParent().getParent()).findViewById(R.id.container_toolbar_bottom_line);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}

		if (!TextUtils.isEmpty(subtitle)) {
			getSubTextCenter().setTextColor(ContextCompat.getColor(getContext(), R.color.White));
		}
	}

	/***
	 *  add right view
	 * @param rightItem add item content
	 */
	public void setRightActions(Object... rightItem) {
		addRightActions(ContextCompat.getColor(getContext(), R.color.LightDark), rightItem);
	}

	public void addRightActions(@ColorInt int color, Object... rightItem) {
		// Each call replaces all previous actions and clears the right margin; the loop sets the
		// margin again only if the last array item is drawn.
		layoutRight.removeAllViews();
		((LayoutParams) layoutRight.getLayoutParams()).rightMargin = 0;

		for (int i = 0; i < rightItem.length; i++) {
			// A positive Integer becomes an icon button and a non-empty String a text button; 0,
			// empty strings and other types are skipped.
			if (rightItem[i] instanceof Integer) {
				int iconRes = (int) rightItem[i];
				if (iconRes > 0) {
					AppCompatImageButton btnRight = new AppCompatImageButton(getContext(), null,
							R.attr.toolbarNavigationButtonStyle);
					btnRight.setImageResource(iconRes);
					ViewGroup.MarginLayoutParams params = generateDefaultLayoutParams();
					params.height = getResources().getDimensionPixelSize(R.dimen.titleview_height);
					btnRight.setLayoutParams(params);
					btnRight.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (titleItemClickListener != null) {
								titleItemClickListener.onItemClick(v, iconRes);
							}
						}
					});

					int padding = SizeUtils.dp2px(getContext(), 8);
					// With several items each icon gets a 40dp minimum width, and the last one
					// adds an 8dp right margin to the row; a lone icon uses titleview_btn_width
					// and no margin.
					if (rightItem.length > 1) {
						if (i == rightItem.length - 1) {
							((LayoutParams) layoutRight.getLayoutParams()).rightMargin = padding;
						}
						btnRight.setMinimumWidth(SizeUtils.dp2px(getContext(), 40));
					} else {
						btnRight.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.titleview_btn_width));
					}
					layoutRight.addView(btnRight);
				}
			} else if (rightItem[i] instanceof String) {
				String text = (String) rightItem[i];
				if (!TextUtils.isEmpty(text)) {
					AppCompatButton btnRight = new AppCompatButton(getContext(), null,
							R.attr.toolbarNavigationButtonStyle);
					btnRight.setGravity(Gravity.CENTER);
					btnRight.setTextColor(color);
					btnRight.setText(text);
					// Labels of four or more characters use fontSize_Hint and shorter ones
					// fontSize_Info; for example, "OK" gets fontSize_Info.
					if (text.length() >= 4) {
						btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimension(R.dimen.fontSize_Hint));
					} else {
						btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimension(R.dimen.fontSize_Info));
					}

					ViewGroup.MarginLayoutParams params = generateDefaultLayoutParams();
					params.height = getResources().getDimensionPixelSize(R.dimen.titleview_height);
					btnRight.setLayoutParams(params);

					btnRight.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (titleItemClickListener != null) {
								titleItemClickListener.onItemClick(v, 0);
							}
						}
					});
					int padding = SizeUtils.dp2px(getContext(), 8);
					btnRight.setPadding(padding, 0, padding, 0);
					// A text button adds the 8dp margin whenever it is last, even as the only
					// item, unlike a lone icon.
					if (i == rightItem.length - 1) {
						((LayoutParams) layoutRight.getLayoutParams()).rightMargin = padding;
					}
					layoutRight.addView(btnRight);
				}
			}
		}
		// With no items the title may use the screen width minus 120dp; for example, 1080px minus
		// 360px at density 3 gives 720px. Otherwise layoutRight is measured unconstrained, and its
		// width plus 60dp is taken off the screen width, so a 240px row gives 1080 - 180 - 240 =
		// 660px.
		if (rightItem.length == 0) {
			textCenter.setMaxWidth(ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(getContext(), 120));
		} else {
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			layoutRight.measure(w, h);
			textCenter.setMaxWidth(ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(getContext(), 60) - layoutRight.getMeasuredWidth());
		}
	}



	public void setTitleText(String text) {
		// The null subtitle clears any previous subtitle and centers the title again.
		setTitleAndSubtitle(text, null);
	}

	public void setTitleAndSubtitle(String title, String subtitle) {
		// A null or empty title leaves the previous text and size unchanged.
		if (!TextUtils.isEmpty(title)) {
			textCenter.setText(title);
			// Titles of ten or more characters are drawn 2sp smaller; if titleview_titlesize is
			// 54px and 2sp is 6px, they get 48px.
			if (title.length() >= 10) {
				textCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.titleview_titlesize) - SizeUtils.sp2px(getContext(), 2));
			} else {
				textCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.titleview_titlesize));
			}
		}
		// With a subtitle the CENTER_IN_PARENT rule is removed, so the title falls back to the
		// layout's other rules; without one the subtitle is cleared and the title is centered.
		if (!TextUtils.isEmpty(subtitle)) {
			subTextCenter.setText(subtitle);
			((RelativeLayout.LayoutParams) textCenter.getLayoutParams()).removeRule(RelativeLayout.CENTER_IN_PARENT);
		} else {
			subTextCenter.setText(null);
			((RelativeLayout.LayoutParams) textCenter.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
		}
	}
}
