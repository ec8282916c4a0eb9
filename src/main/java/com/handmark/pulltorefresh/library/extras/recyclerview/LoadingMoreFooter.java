/*
 * Builds a footer row for a RecyclerView that pairs a small progress spinner with grey hint text.
 * The footer switches between loading, done, no-more and error states. initViews creates both
 * children and reads the four hint strings from resources, and the setters can replace those
 * strings. setState later picks one hint, toggles the spinner, and shows or collapses the whole
 * footer.
 */
package com.handmark.pulltorefresh.library.extras.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnetro.module.framework.R;

public class LoadingMoreFooter extends LinearLayout {

	/**
	 * These are the values setState accepts. Any other value falls to the default branch and
	 * leaves the footer unchanged.
	 */
	public final static int STATE_LOADING = 0;

	public final static int STATE_DONE = 1;

	public final static int STATE_NO_MORE = 2;

	public final static int STATE_ERROR = 3;

	private SimpleViewSwitcher progressSwitcher;

	private TextView mText;

	private String loadingHint;

	private String noMoreHint;

	private String loadingDoneHint;

	private String errorHint;

	public LoadingMoreFooter(Context context) {
		super(context);
		initViews();
	}

	public LoadingMoreFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Both constructors call this method. Calling it again would append a second spinner and text
	 * view, because addView adds children rather than replacing them.
	 */
	public void initViews() {
		setGravity(Gravity.CENTER);
		// RecyclerView.LayoutParams lets the footer be used directly as a full-width item view.
		setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		progressSwitcher = new SimpleViewSwitcher(getContext());
		progressSwitcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		progressSwitcher.setView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
		addView(progressSwitcher);

		mText = new TextView(getContext());
		mText.setGravity(Gravity.CENTER_VERTICAL);
		mText.setTextSize(12);
		mText.setTextColor(Color.parseColor("#999999"));
		// getText returns a CharSequence. The cast assumes the string resources are plain,
		// unstyled text.
		loadingHint = (String) getContext().getText(R.string.listview_loading);
		mText.setText(loadingHint);

		noMoreHint = (String) getContext().getText(R.string.nomore_loading);
		loadingDoneHint = (String) getContext().getText(R.string.loading_done);
		errorHint = (String) getContext().getText(R.string.loading_net);

		int iconMargin = (int) getResources().getDimension(R.dimen.textandiconmargin);
		// The text height is four times the icon margin dimension. For example, a 10px margin
		// gives a 40px-tall text view.
		LinearLayout.LayoutParams mTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, iconMargin * 4);
		mTextParams.setMargins(0, 0, 0, 0);
		mText.setLayoutParams(mTextParams);

		addView(mText);
	}

	public void setErrorHint(String hint) {
		this.errorHint = hint;
	}

	public void setLoadingDoneHint(String hint) {
		this.loadingDoneHint = hint;
	}

	public void setLoadingHint(String hint) {
		this.loadingHint = hint;
	}

	public void setNoMoreHint(String hint) {
		this.noMoreHint = hint;
	}

	/**
	 * Only -1 has an effect: it replaces the switcher's view with a new small system progress bar.
	 * Every other value is ignored.
	 */
	public void setProgressStyle(int style) {
		// -1 selects the system progress bar
		if (style == -1) {
			progressSwitcher.setView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
		}
	}

	/**
	 * The hints are read when this method runs, so a hint setter must be called before setState
	 * for the new text to show.
	 */
	public void setState(int state) {
		switch (state) {
			// LOADING restores the spinner and the wrap-content height, which the other states may
			// have hidden or collapsed.
			case STATE_LOADING:
				progressSwitcher.setVisibility(View.VISIBLE);
				mText.setText(loadingHint);
				if (getLayoutParams() != null) {
					getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				this.setVisibility(View.VISIBLE);
				break;
			// DONE leaves the spinner's visibility as it was, sets the height to 0 and makes the
			// footer GONE. The done hint is set but not shown.
			case STATE_DONE:
				mText.setText(loadingDoneHint);
				if (getLayoutParams() != null) {
					getLayoutParams().height = 0;
				}
				this.setVisibility(View.GONE);
				break;

			case STATE_NO_MORE:
				mText.setText(noMoreHint);
				progressSwitcher.setVisibility(View.GONE);
				// NO_MORE and ERROR hide only the spinner. They keep the text row visible at
				// wrap-content height.
				getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				this.setVisibility(View.VISIBLE);
				break;

			case STATE_ERROR:
				mText.setText(errorHint);
				progressSwitcher.setVisibility(View.GONE);
				getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				this.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}

}
