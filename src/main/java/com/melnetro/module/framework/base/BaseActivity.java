/*
 * A shared base activity that wraps each page in a common container, keeps a per-activity loading
 * overlay, progress HUD, toolbar or title bar, and an id-to-View cache, and offers helpers for
 * RecyclerView setup, intent extras and fragment switching. onCreate registers the activity in
 * ActivityStack under tag, and onDestroy removes it, cancels RequestManager requests with the same
 * tag and dismisses the HUD. setContentView builds containerLayout, loadingContainer and
 * pageLayout, so the title, toolbar and container helpers must run after it. While resumed, a
 * handler loop checks once a second for input idleness, and the static isForeground flag, shared
 * by every subclass instance, drives the onPrepared callback when the app returns from the
 * background.
 */
package com.melnetro.module.framework.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aitangba.swipeback.SwipeBackActivity;
import com.blankj.utilcode.utils.EmptyUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melnetro.module.framework.R;
import com.melnetro.module.framework.util.UserPrefs;
import com.melnetro.module.framework.view.CommonTitleView;
import com.melnetro.module.framework.view.CommonToolbar;

import java.util.List;

import lib.network.request.RequestManager;
import lib.recycler.divider.HorizontalListDivider;
import lib.recycler.divider.VerticalListDivider;

/**
 * Activity基类
 */
public class BaseActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * Set to this instance's toString() in onCreate and used as the key for both ActivityStack
	 * registration and RequestManager.cancelTag, so the two stay paired for one activity.
	 */
	public String tag;
	private boolean translucent = true;
	/**
	 * Built once by showNetworkErrorDialog and then only re-shown, so the context captured by its
	 * button listener is the one from the first call.
	 */
	private AlertDialog networkDialog;
	private FragmentActivity activity;
	private Context context;
	/**
	 * One Toast is kept and its text replaced on each showToast call, rather than building a new
	 * Toast every time.
	 */
	private Toast toast;
	/**
	 * Filled only by findView through cacheView and never cleared here, so a view looked up once
	 * keeps being returned for that id even if the hierarchy later changes.
	 */
	private SparseArray<View> viewCache = new SparseArray<>();

	private RelativeLayout containerLayout;
	/**
	 * Starts as container_loading from the shared container, but loadLayout and setLoadingView
	 * replace it for good when given a nonzero group id; dismissLoadingView then acts on whichever
	 * container was set last.
	 */
	private ViewGroup loadingContainer;
	/**
	 * Null until setContentView runs; setTitleView, createTitleView and setTitleLayout call it
	 * without a null check, so they need setContentView first.
	 */
	private TitleBarLayout pageLayout;
	/**
	 * Reused across applyToolbar calls unless a custom toolbar is passed in, which then replaces
	 * it for later calls.
	 */
	private CommonToolbar toolbar;
	/**
	 * Created lazily on the first showProgressDialog call; the boolean cancelable argument only
	 * takes effect at that first build, while later calls only replace the cancel listener and
	 * label.
	 */
	private KProgressHUD progressHud;

	/**
	 * Wall-clock time of the last key or touch event, also reset in onResume so time spent paused
	 * is not counted as idle.
	 */
	private long lastActiveTime;
	private long idlePeriod;
	/**
	 * 120000 ms is two minutes; idleChecker compares idlePeriod against it with a strict
	 * greater-than.
	 */
	private long idleThreshold = 120000;// 2分钟
	/**
	 * Created with the constructing thread's looper, so idleChecker and onAfterLayout run on that
	 * thread.
	 */
	private Handler handler = new Handler();

	// 每秒检查一次无操作时长，超过阈值时标记showFull
	private Runnable idleChecker = new Runnable() {
		@Override
		public void run() {
			// Example: last touch at T, check at T+121000 gives idlePeriod 121000 > 120000, so
			// showFull turns true and onAfterLayout runs once; later ticks see showFull already
			// true and do not call it again.
			idlePeriod = System.currentTimeMillis() - lastActiveTime;
			if (idlePeriod > idleThreshold) {
				if (!showFull) {
					showFull = true;
					onAfterLayout();
				}
			} else {
				// Any input that brings the gap back under the threshold clears the flag on the
				// next tick, so the next idle stretch fires onAfterLayout again.
				showFull = false;
			}
			// Reschedules itself every second; the loop ends only when onPause removes it.
			handler.postDelayed(idleChecker, 1000);
		}
	};

	public boolean showFull;
	/**
	 * Static and therefore shared by all activities of this class: onStop clears it when the
	 * process is no longer foreground, and the next onResume uses the false value to call
	 * onPrepared once before setting it back.
	 */
	public static boolean isForeground = true;

	/**
	 * Returns null on a cache miss, which findView treats as the signal to search the hierarchy.
	 */
	private View getCachedView(int id) {
		View view = viewCache.get(id);
		if (view != null) {
			return view;
		}
		return null;
	}

	@SuppressLint("RestrictedApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events and touches (below) reset the idle timer.
		updateLastActiveTime();
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches reset the idle clock before normal dispatch, whether or not any view consumes
		// the event.
		updateLastActiveTime();
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Null until onCreate assigns it; the progress helpers test it to avoid showing dialogs before
	 * creation.
	 */
	public FragmentActivity getActivity() {
		return activity;
	}

	/**
	 * 获取主体内容的View
	 */
	public View getContentView() {
		// Null before setContentView has built pageLayout.
		if (pageLayout != null) {
			return pageLayout.getContentView();
		}
		return null;
	}

	/**
	 * 获取主体内容布局所在容器的View
	 */
	public View getContainerLayout() {
		return containerLayout;
	}

	public Context getContext() {
		return this.context;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * 获取默认/自定义头部布局
	 */
	public View getHeaderView() {
		if (pageLayout != null) {
			return pageLayout.getHeader();
		}
		return null;
	}

	public TitleBarLayout getPageLayout() {
		return pageLayout;
	}

	/**
	 * Called by idleChecker when the idle period first passes idleThreshold; empty here so
	 * subclasses can override it.
	 */
	public void onAfterLayout() {
		//空实现
	}

	public void disableTranslucent() {
		translucent = false;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = toString();
		// Registration uses tag, which must be set first because removeActivity in onDestroy looks
		// the activity up by the same key.
		ActivityStack.getInstance().addActivity(tag, this);
		activity = this;
		context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(tag);
		// Cancels any pending network requests tagged with this activity so their callbacks do not
		// reach a destroyed activity.
		RequestManager.getInstance().cancelTag(tag);
		// Dismisses the HUD so it is not left attached to the closing window.
		dismissProgress();
	}

	/**
	 * Called from onResume when the app comes back from the background, as tracked by
	 * isForeground.
	 */
	public void onPrepared() {
		//空实现
	}

	@Override
	protected void onPause() {
		// Stops the once-a-second idle loop while the activity is not in front.
		handler.removeCallbacks(idleChecker);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isForeground) {
			onPrepared();
			isForeground = true;
		}
		lastActiveTime = System.currentTimeMillis();
		// postAtTime uses the uptime clock, and an uptime of 1000 ms has long passed, so the check
		// runs on the next turn of the message loop and then repeats itself every second.
		handler.postAtTime(idleChecker, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Moving between this app's own activities leaves the process foreground, so the flag only
		// clears when the whole app goes to the background.
		if (!isAppInForeground()) {
			isForeground = false;
		}
	}

	/**
	 * Scans running processes for one whose name equals the package name with
	 * IMPORTANCE_FOREGROUND; a null process list or no match gives false.
	 */
	public boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
		if (runningProcess == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningProcess) {
			if (procInfo.processName.equals(packageName) &&
					procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	private void clearState() {
		//空实现
	}

	/**
	 * Returns true exactly when UserPrefs holds a user GUID, the same test as checkLoggedIn.
	 */
	protected boolean isLoginRequired() {
		if (!UserPrefs.instance.hasUsersGuid()) {
			return false;
		}
		return true;
	}

	/**
	 * Receives clicks registered on loadingContainer by setContentView, loadLayout and
	 * setLoadingView; empty here so subclasses can override it.
	 */
	@Override
	public void onClick(View v) {
		//空实现
	}

	@Override
	public void setContentView(int layoutResID) {
		// The given layout is not set directly: the shared container layout becomes the window
		// content, and TitleBarLayout places layoutResID inside containerLayout.
		super.setContentView(R.layout.octopus_container_layout);
		containerLayout = findViewById(R.id.container_layout);
		loadingContainer = findViewById(R.id.container_loading);
		// Registering a listener makes the overlay clickable, so taps on it are consumed by it
		// instead of reaching the views it covers.
		loadingContainer.setOnClickListener(this);

		pageLayout = new TitleBarLayout(this, containerLayout, layoutResID);
		// Runs after the content exists because the status bar helpers work on the installed
		// window content.
		setupStatusBar();
	}

	/**
	 * 添加默认导航栏
	 *
	 * @param view 导航栏View
	 */
	public void setTitleView(View view) {
		pageLayout.addTitleView(view);
	}

	/**
	 * @param view 需要设置透明状态栏效果的对应的View，一般设置成toolbar/actionbar
	 */
	public void setTranslucentForView(View view) {
		setStatusBarColor(view, false);
	}

	/**
	 * The 250 ms delay matches dismissLoadingView, and both post to the same view queue, so a show
	 * followed by a dismiss still runs in call order.
	 */
	public void showEmptyView(final View view) {
		if (loadingContainer != null) {
			loadingContainer.postDelayed(new Runnable() {
				@Override
				public void run() {
					showLoadingView(view);
					loadingContainer.setVisibility(View.VISIBLE);
				}
			}, 250);
		}
	}

	/**
	 * Group 0 keeps the current container and true replaces whatever children it already has.
	 */
	public void showLoadingView(View view) {
		setLoadingView(0, view, true);
	}

	protected void setupStatusBar() {
		// Only on API 23 and up does the page get the translucent status bar, with keepStatusBar
		// set to true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			setTranslucent(true);
		}
	}

	@Deprecated
	public void resetStatusBar() {
		resetStatusBarDefault();
	}

	/**
	 * 重置状态栏样式情况
	 */
	public void resetStatusBarDefault() {
		// Passes no offset view and false for keepStatusBar, unlike setupStatusBar, which passes
		// true.
		setStatusBarColor(null, false);
	}

	public void showLoading() {
		// An empty message leaves the HUD without a label.
		showProgress("");
	}

	public void showLoadingLayout() {
		showLayout(R.layout.common_loading, true);
	}

	/**
	 * 更新最后一次有效操作的时间。
	 **/
	public void updateLastActiveTime() {
		// Records the gap since the previous input before moving the timestamp forward.
		this.idlePeriod = System.currentTimeMillis() - lastActiveTime;
		this.lastActiveTime = System.currentTimeMillis();
	}

	/**
	 * dismiss loading dialog, and finish current activity
	 */
	public void dismissAndFinish() {
		dismissProgress();
		finish();
	}

	/**
	 * 设置布局为透明状态栏
	 */
	public boolean setTranslucent(boolean keepStatusBar) {
		// Returns boolean because it overrides Activity.setTranslucent (API 30) by name.
		setStatusBarColor(null, keepStatusBar);
		return true;
	}

	/**
	 * set backgroud resource by id of a view
	 *
	 * @param resId : the resource id of the background drawable
	 */
	public void setBackgroundResourceById(int viewId, @DrawableRes int resId) {
		View view = findView(viewId);
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}

	/**
	 * @see #dismissLoadingView()
	 */
	@Deprecated
	public void dismissLoadingLegacy() {
		dismissLoadingView();
	}

	/**
	 * 设置状态栏样式
	 */
	public void setStatusBarColor(View view, boolean keepStatusBar) {
		// Applies the translucent status bar at alpha 0, offsetting the given view if one is
		// passed; the Xiaomi and Meizu checks are case-insensitive, and other makers only get this
		// first call.
		com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, view, keepStatusBar);
		if (EmptyUtils.isNotEmpty(Build.MANUFACTURER)) {
			if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
				com.jaeger.library.StatusBarUtil.setMIUIStatusBarDarkIcon(getWindow(), keepStatusBar);
			} else if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
				com.jaeger.library.StatusBarUtil.setMeizuStatusBarDarkIcon(getWindow(), keepStatusBar);
			}
		}
	}

	/**
	 * 添加抽象导航栏
	 */
	public CommonTitleView createTitleView(String text) {
		// Back clicks dismiss the HUD and finish the activity, while title and menu clicks do
		// nothing; the view is added through pageLayout, so setContentView must already have run.
		CommonTitleView titleView = new CommonTitleView(getContext());
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onTitleClick(CommonTitleView titleView, View clickedView) {
			}

			@Override
			public void onBackClick(CommonTitleView titleView, View clickedView) {
				dismissAndFinish();
			}

			@Override
			public void onMenuClick(CommonTitleView titleView, View clickedView) {
			}
		});
		titleView.setTitleText(text);
		pageLayout.addTitleView(titleView);
		return titleView;
	}

	/**
	 * 显示进度提示框
	 */
	public void showProgress(String msg) {
		// Skips the HUD once the activity is finishing, since showing a dialog then would target a
		// closing window.
		if (activity != null && !activity.isFinishing()) {
			showProgressDialog(this, msg);
		}
	}

	/**
	 * 设置对应id图片drawable
	 */
	public void setImageDrawableById(int viewId, Drawable drawable) {
		View view = findView(viewId);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		}
	}

	/**
	 * 获取Intent中的字符串参数，为空时返回空字符串
	 *
	 * @param key extra key
	 */
	protected String getStringExtra(String key) {
		// Both a missing extra and an empty string come back as "", so callers never get null.
		String value = getIntent().getStringExtra(key);
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * to use the custome title bar class
	 *
	 * @param resourceId : the resource id of the layout to be inflated
	 */
	public void setTitleLayout(int resourceId) {
		// Inflating with a null parent ignores the layout_ attributes on the resource's root view.
		View titleView = LayoutInflater.from(this).inflate(resourceId, null);
		pageLayout.addTitleView(titleView);
	}

	protected void setContainerBackgroundResource(int resourceId) {
		// containerLayout is only set by setContentView, so this needs to run after it.
		containerLayout.setBackgroundResource(resourceId);
	}

	/**
	 * 白色样式toolbar
	 */
	public CommonToolbar createWhiteToolbar(String title) {
		// White is not one of the dark colours checked in applyToolbar, so this gives the light
		// style.
		return applyToolbar(null, title, null, ContextCompat.getColor(getContext(), R.color.White));
	}

	protected String getExtraString(String key) {
		return getStringExtra(key);
	}

	protected int getIntExtra(String key) {
		return getIntent().getIntExtra(key, 0);
	}

	/**
	 * 隐藏进度提示框
	 */
	public void dismissProgress() {
		// Does nothing until a HUD has been built by showProgressDialog.
		if (activity != null) {
			if (progressHud != null) {
				progressHud.dismiss();
			}
		}
	}

	/**
	 * 调用此方法后，通过{@link #dismissLoadingView()}方法来隐藏此图层
	 */
	public void showLayout(@LayoutRes int layoutResId) {
		showLayout(layoutResId, true);
	}

	protected String getStringExtraOrDefault(String key, String defaultValue) {
		String value = getIntent().getStringExtra(key);
		// Unlike getStringExtra, an empty string is also replaced by the default.
		return !TextUtils.isEmpty(value) ? value : defaultValue;
	}

	protected void setContainerBackgroundColor(int color) {
		containerLayout.setBackgroundColor(color);
	}

	public void setContentViewWithLoading(int resLayoutId) {
		// Sets the layout directly, so containerLayout and pageLayout are not built here.
		super.setContentView(resLayoutId);
		// A second, detached copy of the layout is inflated only to check whether it has a
		// container_loading view; if so, the real one is looked up in the window, without a click
		// listener.
		View view = LayoutInflater.from(this).inflate(resLayoutId, null);
		if (view.findViewById(R.id.container_loading) != null) {
			loadingContainer = findViewById(R.id.container_loading);
		}
		setupStatusBar();
	}

	protected int getIntExtraOrDefault(String key, int defaultValue) {
		return getIntent().getIntExtra(key, defaultValue);
	}

	protected boolean getBooleanExtra(String key) {
		return getIntent().getBooleanExtra(key, false);
	}

	/**
	 * 取消自定义加载布局页面
	 */
	public void dismissLoadingView() {
		if (loadingContainer != null) {
			loadingContainer.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Read again when the delayed task runs, because loadLayout or setLoadingView
					// with a nonzero group can replace the field during the 250 ms wait.
					if (loadingContainer != null) {
						if (loadingContainer.getChildCount() > 0) {
							loadingContainer.removeAllViews();
						}
						if (loadingContainer.getVisibility() != View.GONE) {
							loadingContainer.setVisibility(View.GONE);
						}
					}
				}
			}, 250);
		}
	}

	protected boolean getBooleanExtraOrDefault(String key, boolean defaultValue) {
		return getIntent().getBooleanExtra(key, defaultValue);
	}

	private void showNetworkErrorDialog(final Context context) {

		// Built on the first call as a dialog that back press and outside touches cannot dismiss;
		// later calls only show it again if it is hidden.
		if (networkDialog == null) {
			networkDialog = new AlertDialog.Builder(context).create();
			networkDialog.setMessage("网络连接异常！");
			networkDialog.setButton(AlertDialog.BUTTON_POSITIVE, "去查看", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The positive button opens the system wireless settings screen and then
					// finishes every activity in ActivityStack.
					Intent intent = new Intent("android.settings.WIRELESS_SETTINGS"); //进入无线网络配置界面
					context.startActivity(intent);
					dialog.dismiss();
					ActivityStack.getInstance().finishAll();
				}
			});
			networkDialog.setCanceledOnTouchOutside(false);
			networkDialog.setCancelable(false);
			networkDialog.show();
		} else if (!networkDialog.isShowing()) {
			networkDialog.show();
		}
	}

	/**
	 * 白色样式toolbar
	 */
	public CommonToolbar createWhiteToolbar(CommonToolbar customToolbar, String title) {
		return applyToolbar(customToolbar, title, null, ContextCompat.getColor(getContext(), R.color.White));
	}

	/**
	 * 白色样式toolbar
	 */
	public CommonToolbar createWhiteToolbar(String title, Object... menuItems) {
		return applyToolbar(null, title, null, ContextCompat.getColor(getContext(), R.color.White), menuItems);
	}

	/**
	 * 白色样式toolbar
	 */
	public CommonToolbar createWhiteToolbar(CommonToolbar customToolbar, String title, Object... menuItems) {
		return applyToolbar(customToolbar, title, null, ContextCompat.getColor(getContext(), R.color.White), menuItems);
	}

	/**
	 * 白色样式toolbar
	 */
	public CommonToolbar createWhiteToolbar(String title, String subTitle, Object... menuItems) {
		return applyToolbar(null, title, subTitle, ContextCompat.getColor(getContext(), R.color.White), menuItems);
	}

	/**
	 * 白色样式toolbar
	 */
	public CommonToolbar createWhiteToolbar(CommonToolbar customToolbar, String title, String subTitle, Object... menuItems) {
		return applyToolbar(customToolbar, title, subTitle, ContextCompat.getColor(getContext(), R.color.White), menuItems);
	}

	/**
	 * 深色样式toolbar
	 */
	public CommonToolbar createDarkToolbar(String title) {
		// LightDark is one of the two colours applyToolbar treats as dark, giving the dark style
		// on a Main-coloured background.
		return applyToolbar(null, title, null, ContextCompat.getColor(getContext(), R.color.LightDark));
	}

	public void showLoadingViewFlag(View imgView, boolean remove) {
		// Group 0 keeps the current container; with remove false, existing children stay and the
		// view is only added when the container is empty.
		setLoadingView(0, imgView, remove);
	}

	protected boolean checkLoggedIn() {
		if (UserPrefs.instance.hasUsersGuid()) {
			return true;
		}
		return false;
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(Context context, String msg) {
		// Defaults to cancelable with no listener, so cancelling the HUD dismisses it and finishes
		// the activity.
		showProgressDialog(context, msg, true, null);
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(Context context, String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		if (activity != null && !activity.isFinishing()) {
			if (progressHud == null) {
				progressHud = KProgressHUD.create(context)
						.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
						.setCancellable(cancelable)
						.setAnimationSpeed(2)
						.setDimAmount(0.5f);
			}
			// A null listener installs the default one that finishes the activity; a given
			// listener replaces it each call.
			if (cancelListener == null) {
				progressHud.setCancellable(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dismissAndFinish();
					}
				});
			} else {
				progressHud.setCancellable(cancelListener);
			}
			if (!TextUtils.isEmpty(msg)) {
				progressHud.setLabel(msg);
			} else {
				// The label is cleared explicitly because the HUD is reused, and it would
				// otherwise keep the previous call's text.
				progressHud.setLabel(null);
			}
			progressHud.show();
		}
	}

	/**
	 * use to get the view's controller.
	 *
	 * @param id register view
	 * @return find id view
	 */
	public <T extends View> T findView(int id) {
		// Checks the cache first; on a miss it searches the window and caches only non-null
		// results, so a missing id is searched again on every call.
		View view = getCachedView(id);
		if (view == null) {
			view = findViewById(id);
			if (view != null) {
				cacheView(id, view);
			}
		}
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// where the caller assigns the result.
		return (T) view;
	}

	/**
	 * load view and inflate view and set click listener
	 *
	 * @see #dismissLoadingView()
	 */
	public void showLayout(@LayoutRes int layoutResId, boolean removeExisted) {
		loadLayout(0, layoutResId, removeExisted);
	}

	private void cacheView(int id, View view) {
		viewCache.put(id, view);
	}

	/**
	 * set the value for the id view.
	 *
	 * @param viewId the view
	 */
	public void setTextById(int viewId, CharSequence text) {
		View view = findView(viewId);
		// EditText is tested first because it is a TextView subclass; after setting the text the
		// cursor moves to the end.
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			editText.setText(text);
			editText.setSelection(editText.getText().toString().length());
		} else if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}

	public void setBackgroundDrawableById(int viewId, Drawable drawable) {
		View view = findView(viewId);
		if (view != null) {
			// setBackground exists only from API 16, so older devices use the older
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(drawable);
			} else {
				view.setBackground(drawable);
			}
		}
	}

	public void setBackgroundColorById(int viewId, @ColorInt int color) {
		View view = findView(viewId);
		if (view != null) {
			view.setBackgroundColor(color);
		}
	}

	/**
	 * 设置对应id图片和bitmap
	 */
	public void setImageBitmapById(int viewId, Bitmap image) {
		View view = findView(viewId);
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(image);
		}
	}

	/**
	 * set Tag
	 */
	public void setViewTag(int viewId, Object object) {
		View view = findView(viewId);
		if (view != null) {
			view.setTag(object);
		}
	}

	/**
	 * set TagKey
	 */
	public void setViewTagKey(int viewId, int key, Object object) {
		View view = findView(viewId);
		if (view != null) {
			view.setTag(key, object);
		}
	}

	/**
	 * Setup RecyclerView for vertical scroll which default divide line is enabled
	 */
	public LinearLayoutManager setupVerticalRecycler(RecyclerView recyclerView) {
		// Passes colour 0, which reaches the int-colour overload and so turns dividers on with a
		// transparent background.
		return setupVerticalRecycler(recyclerView, 0);
	}

	/**
	 * Setup RecyclerView for vertical scroll
	 */
	public LinearLayoutManager setupVerticalRecycler(RecyclerView recyclerView, boolean divide) {
		// The boolean overloads pass colour 0, which is a transparent background.
		return setupVerticalRecycler(recyclerView, 0, divide, 0, 0);
	}

	/**
	 * Setup RecyclerView for vertical scroll
	 */
	public LinearLayoutManager setupVerticalRecycler(RecyclerView recyclerView, boolean divide, int divideMargin) {
		return setupVerticalRecycler(recyclerView, 0, divide, divideMargin, divideMargin);
	}

	public LinearLayoutManager setupVerticalRecycler(RecyclerView recyclerView, int color) {
		// The overloads that take a colour but no boolean turn dividers on.
		return setupVerticalRecycler(recyclerView, color, true, 0, 0);
	}

	public LinearLayoutManager setupVerticalRecycler(RecyclerView recyclerView, int color, int divideMargin) {
		return setupVerticalRecycler(recyclerView, color, true, divideMargin, divideMargin);
	}

	public LinearLayoutManager setupVerticalRecycler(RecyclerView recyclerView, int color, boolean divide) {
		return setupVerticalRecycler(recyclerView, color, divide, 0, 0);
	}

	public LinearLayoutManager setupVerticalRecycler(RecyclerView recyclerView, int color, boolean divide, int divideLeft, int divideRight) {
		return setupVerticalRecycler(recyclerView, color, divide, divideLeft, divideRight, 0);
	}

	/**
	 * Builds a vertical list. The int color follows the same 0x7f rule as the horizontal
	 * version: a resource id or a color value. Each call adds a new divider decoration, so calling
	 * it twice on the same RecyclerView draws dividers twice.
	 */
	public LinearLayoutManager setupVerticalRecycler(RecyclerView recyclerView, int color, boolean divide, int divideLeft, int divideRight, int divideTopBottom) {
		// Each call creates a new layout manager and adds a new divider decoration, so calling it
		// twice on the same RecyclerView draws dividers twice.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		recyclerView.setScrollBarSize(5);
		recyclerView.setVerticalScrollBarEnabled(true);
		// 0x7f开头视为资源id，否则视为颜色值
		if ((color >>> 24) == 0x7f) {
			try {
				recyclerView.setBackgroundResource(color);
			} catch (Resources.NotFoundException e) {
				// the app holds no such resource: a colour whose alpha is 0x7f, e.g. 0x7F000000
				recyclerView.setBackgroundColor(color);
			}
		} else {
			recyclerView.setBackgroundColor(color);
		}
		if (divide) {
			// Unlike the horizontal version, the vertical divider also applies divideTopBottom as
			// padding.
			recyclerView.addItemDecoration(new VerticalListDivider.Builder(getContext())
					.color(ContextCompat.getColor(getContext(), R.color.DividerLineGray))
					.size(1)
					.margin(divideLeft, divideRight)
					.padding(divideTopBottom)
					.build());
		}
		return layoutManager;
	}

	/**
	 * 设置对应id字体大小
	 */
	public void setTextSizeById(int viewId, float dp) {
		// TextView.setTextSize(float) reads the value in scaled pixels (sp).
		View view = findView(viewId);
		if (view instanceof TextView) {
			((TextView) view).setTextSize(dp);
		}
	}

	/**
	 * 设置对应id字体大小
	 */
	public void setTextSizeWithUnit(int viewId, int unit, float size) {
		View view = findView(viewId);
		if (view instanceof TextView) {
			((TextView) view).setTextSize(unit, size);
		}
	}

	/**
	 * 设置对应id文字颜色
	 */
	public void setTextColorById(int viewId, @ColorInt int color) {
		View view = findView(viewId);
		if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		}
	}

	/**
	 * 设置对应id的可见性
	 */
	public void setViewVisibility(int viewId, int visibility) {
		View view = findView(viewId);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * 调用此方法后，通过{@link #dismissLoadingView()}方法来隐藏此图层
	 */
	public void loadLayout(@IdRes int group, @LayoutRes int layoutResId) {
		// Defaults removeExisted to true, so existing overlay content is replaced.
		loadLayout(group, layoutResId, true);
	}

	/**
	 * 设置对应id图片Uri
	 */
	public void setImageUriById(int viewId, @Nullable Uri src) {
		View view = findView(viewId);
		if (view instanceof ImageView) {
			((ImageView) view).setImageURI(src);
		}
	}

	/**
	 * 设置对应id文字
	 */
	public void setTextResourceById(int viewId, @StringRes int stringResId) {
		View view = findView(viewId);
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			editText.setText(stringResId);
			editText.setSelection(editText.getText().toString().length());
		} else if (view instanceof TextView) {
			((TextView) view).setText(stringResId);
		}
	}

	/**
	 * 设置对应id图片
	 */
	public void setImageResourceById(int viewId, @DrawableRes int resId) {
		View view = findView(viewId);
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		}
	}

	/**
	 * Setup RecyclerView for horizontal scroll
	 *
	 * @param recyclerView the recyclerview
	 */
	public LinearLayoutManager setupHorizontalRecycler(RecyclerView recyclerView) {
		return setupHorizontalRecycler(recyclerView, 0);
	}

	/**
	 * Setup RecyclerView for horizontal scroll
	 *
	 * @param recyclerView the recyclerview
	 */
	public LinearLayoutManager setupHorizontalRecycler(RecyclerView recyclerView, boolean divide, int divideMargin) {
		return setupHorizontalRecycler(recyclerView, 0, divide, divideMargin, divideMargin);
	}

	/**
	 * Setup RecyclerView for horizontal scroll
	 *
	 * @param recyclerView the recyclerview
	 */
	public LinearLayoutManager setupHorizontalRecycler(RecyclerView recyclerView, boolean divide) {
		return setupHorizontalRecycler(recyclerView, 0, divide, 0, 0);
	}

	/**
	 * Setup RecyclerView for horizontal scroll
	 *
	 * @param recyclerView the recyclerview
	 */
	public LinearLayoutManager setupHorizontalRecycler(RecyclerView recyclerView, int color) {
		return setupHorizontalRecycler(recyclerView, color, true, 0, 0);
	}

	/**
	 * Setup RecyclerView for horizontal scroll
	 *
	 * @param recyclerView the recyclerview
	 */
	public LinearLayoutManager setupHorizontalRecycler(RecyclerView recyclerView, int color, int divideMargin) {
		return setupHorizontalRecycler(recyclerView, color, true, divideMargin, divideMargin);
	}

	/**
	 * Setup RecyclerView for horizontal scroll
	 *
	 * @param recyclerView  the recyclerview
	 * @param backgroundRes the background resource id or color
	 */
	public LinearLayoutManager setupHorizontalRecycler(RecyclerView recyclerView, int backgroundRes, boolean divide) {
		return setupHorizontalRecycler(recyclerView, backgroundRes, divide, 0, 0);
	}

	/**
	 * Setup RecyclerView for horizontal scroll
	 *
	 * @param recyclerView  the recyclerview
	 * @param backgroundRes the background resource id or color
	 * @param divide        whether the item has the divide line
	 */
	public LinearLayoutManager setupHorizontalRecycler(RecyclerView recyclerView, int backgroundRes, boolean divide, int divideLeft, int divideRight) {
		return setupHorizontalRecycler(recyclerView, backgroundRes, divide, divideLeft, divideRight, 0);
	}

	/**
	 * Setup RecyclerView for horizontal scroll
	 *
	 * @param recyclerView  the recyclerview
	 * @param backgroundRes the background resource id or color
	 * @param divide        whether the item has the divide line
	 */
	public LinearLayoutManager setupHorizontalRecycler(RecyclerView recyclerView, int backgroundRes, boolean divide, int divideLeft, int divideRight, int divideTopBottom) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		// App resource ids are in the 0x7f package, e.g. 0x7f080001, so they go to
		// setBackgroundResource. A color such as 0xFF000000 or 0x66000000, and the default 0, go to
		// setBackgroundColor; 0 gives a transparent background.
		if ((backgroundRes >>> 24) == 0x7f) {
			try {
				recyclerView.setBackgroundResource(backgroundRes);
			} catch (Resources.NotFoundException e) {
				// the app holds no such resource: a colour whose alpha is 0x7f, e.g. 0x7F000000
				recyclerView.setBackgroundColor(backgroundRes);
			}
		} else {
			recyclerView.setBackgroundColor(backgroundRes);
		}

		if (divide) {
			recyclerView.addItemDecoration(new HorizontalListDivider.Builder(getContext())
					.color(ContextCompat.getColor(getContext(), R.color.DividerLineGray))
					.size(1)
					.margin(divideLeft, divideRight)
					.build());
		}
		return layoutManager;
	}

	/**
	 * @see #showToast(Context, CharSequence)
	 */
	public void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			showToast(this.getContext(), msg);
		}
	}

	/**
	 * @see #setTranslucent(boolean)
	 */
	@Deprecated
	public void setTranslucentLegacy(boolean keepStatusBar) {
		setTranslucent(keepStatusBar);
	}

	/**
	 * 深色样式toolbar
	 */
	public CommonToolbar createDarkToolbar(CommonToolbar customToolbar, String title) {
		return applyToolbar(customToolbar, title, null, ContextCompat.getColor(getContext(), R.color.LightDark));
	}

	/**
	 * 深色样式toolbar
	 */
	public CommonToolbar createDarkToolbar(String title, Object... menuItems) {
		return applyToolbar(null, title, null, ContextCompat.getColor(getContext(), R.color.LightDark), menuItems);
	}

	/**
	 * 深色样式toolbar
	 */
	public CommonToolbar createDarkToolbar(CommonToolbar customToolbar, String title, Object... menuItems) {
		return applyToolbar(customToolbar, title, null, ContextCompat.getColor(getContext(), R.color.LightDark), menuItems);
	}

	/**
	 * 深色样式toolbar
	 */
	public CommonToolbar createDarkToolbar(String title, String subTitle, Object... menuItems) {
		return applyToolbar(null, title, subTitle, ContextCompat.getColor(getContext(), R.color.LightDark), menuItems);
	}

	/**
	 * 深色样式toolbar
	 */
	public CommonToolbar createDarkToolbar(CommonToolbar customToolbar, String title, String subTitle, Object... menuItems) {
		return applyToolbar(customToolbar, title, subTitle, ContextCompat.getColor(getContext(), R.color.LightDark), menuItems);
	}

	protected CommonToolbar applyToolbar(CommonToolbar customToolbar, String title, String subTitle, int color, Object... menuItems) {
		// A custom toolbar is stored and reused by later calls; otherwise the existing toolbar is
		// reused, or a new one is created on first use.
		if (customToolbar != null) {
			toolbar = customToolbar;
		} else if (toolbar == null) {
			toolbar = new CommonToolbar(getContext());
		}
		if (pageLayout != null) {
			// Without pageLayout, which setContentView builds, the toolbar is styled but not
			// placed anywhere.
			pageLayout.addTitleView(toolbar);
		}

		// The navigation click dismisses the HUD and finishes the activity, replacing any earlier
		// listener on a reused toolbar.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAndFinish();
			}
		});

		// Main, or the LightDark color that createDarkToolbar passes, selects the dark style. Any
		// other value gets the light style with a white background.
		if (color == ContextCompat.getColor(getContext(), R.color.Main)
				|| color == ContextCompat.getColor(getContext(), R.color.LightDark)) {
			toolbar.setDarkStyle(title, subTitle, menuItems);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// From API 23 on, the header returned by getHeaderView takes the background when
				// present; otherwise the toolbar itself does.
				View headerView = getHeaderView();
				if (headerView != null) {
					headerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Main));
				} else {
					toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Main));
				}
			} else {
				toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Main));
			}
		} else {
			// Example: createWhiteToolbar passes White, which matches neither Main nor LightDark,
			// so it lands here and gets a white background.
			toolbar.setLightStyle(title, subTitle, menuItems);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				View headerView = getHeaderView();
				if (headerView != null) {
					headerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.White));
				} else {
					toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.White));
				}
			} else {
				toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.White));
			}
		}
		return toolbar;
	}

	public void loadLayout(@IdRes int group, @LayoutRes int layoutResId, final boolean removeExisted) {
		// A nonzero group permanently replaces loadingContainer for all later overlay calls.
		if (group != 0) {
			loadingContainer = findViewById(group);
		}
		if (loadingContainer != null) {
			loadingContainer.setOnClickListener(this);
			// With children present and removeExisted false, neither branch runs, so the old
			// content stays and nothing new is inflated.
			if (loadingContainer.getChildCount() > 0 && removeExisted) {
				loadingContainer.removeAllViews();
				LayoutInflater.from(getContext()).inflate(layoutResId, loadingContainer, true);
			} else if (loadingContainer.getChildCount() == 0) {
				LayoutInflater.from(getContext()).inflate(layoutResId, loadingContainer, true);
			}
			// Searches the whole window, not just the container, for the default loading image.
			ImageView ivLoading = findViewById(R.id.octopus_default_loading_image);
			if (ivLoading != null) {
				// The cast needs that image's drawable to be an AnimationDrawable; any other
				// drawable type throws ClassCastException.
				AnimationDrawable ad = (AnimationDrawable) ivLoading.getDrawable();
				if (ad != null) {
					if (!ad.isRunning()) {
						ad.start();
					} else {// 已存在的情况下，先停止后开启
						// Stopping first makes the animation restart from its first frame.
						ad.stop();
						ad.start();
					}
				}
			}

			loadingContainer.setVisibility(View.VISIBLE);
		}
	}

	public void setLoadingView(@IdRes int group, View view, final boolean removeExisted) {
		// Same container and child rules as loadLayout, but it adds a ready-made view, which must
		// not already have a parent or addView throws IllegalStateException.
		if (group != 0) {
			loadingContainer = findViewById(group);
		}
		if (loadingContainer != null) {
			loadingContainer.setOnClickListener(this);
			// With removeExisted false and children present, the given view is not added at all.
			if (loadingContainer.getChildCount() > 0 && removeExisted) {
				loadingContainer.removeAllViews();
				loadingContainer.addView(view);
			} else if (loadingContainer.getChildCount() == 0) {
				loadingContainer.addView(view);
			}
			ImageView ivLoading = findViewById(R.id.octopus_default_loading_image);
			if (ivLoading != null) {
				AnimationDrawable ad = (AnimationDrawable) ivLoading.getDrawable();
				if (ad != null) {
					if (!ad.isRunning()) {
						ad.start();
					} else {// 已存在的情况下，先停止后开启
						ad.stop();
						ad.start();
					}
				}
			}
			loadingContainer.setVisibility(View.VISIBLE);
		}
	}

	public void showToast(Context context, CharSequence text) {
		// Null context or text is ignored; any exception while building or showing the toast is
		// printed and swallowed.
		if (context != null && text != null) {
			try {
				if (toast == null) {
					// The duration is fixed as LENGTH_LONG when the toast is first built, and the
					// context of that first call is kept for all later toasts.
					toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
				}
				toast.setText(text);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
		// An empty message means the HUD shows no label.
		showProgressDialog("", cancelListener);
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(String msg, DialogInterface.OnCancelListener cancelListener) {
		if (activity != null && !activity.isFinishing()) {
			showProgressDialog(this, msg, true, cancelListener);
		}
	}

	public Dialog createProgressDialog(Context context, String msg) {
		return createProgressDialog(context, msg, true, null);
	}

	public Dialog createProgressDialog(final Context context, String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// ProgressDialog.show already displays the dialog, so it is returned visible; an empty
		// message falls back to the default loading text.
		final Dialog dialog = ProgressDialog.show(context, "", TextUtils.isEmpty(msg) ? "正在加载，请稍候..." : msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		// The default cancel handler casts context to FragmentActivity; a context of another type
		// throws ClassCastException, which is caught and printed, so nothing finishes.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				try {
					if (dialog != null && !((FragmentActivity) context).isFinishing()) {
						dismissAndFinish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				try {
					if (dialog != null) {
						((FragmentActivity) context).isFinishing();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		if (cancelListener != null) {
			// A given listener replaces the default one set above, because only the last
			// setOnCancelListener call counts.
			dialog.setOnCancelListener(cancelListener);
		}
		return dialog;
	}

	public void switchFragment(List<BaseFragment> fragments, @IdRes int layoutId, int currentPosition) {
		// Null or empty lists are ignored. Each fragment gets its own transaction; the selected
		// one is added if needed and shown, and others are hidden only if already added.
		if (EmptyUtils.isNotEmpty(fragments)) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment currentFragment = fragments.get(i);
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (currentPosition == i) {
					if (!currentFragment.isAdded()) {
						transaction.add(layoutId, currentFragment);
					}
					transaction.show(currentFragment);
					// commitAllowingStateLoss lets this run after onSaveInstanceState without
					// throwing, at the cost of the change possibly being lost on state restore.
					transaction.commitAllowingStateLoss();
				} else if (currentFragment.isAdded()) {
					transaction.hide(currentFragment);
					transaction.commitAllowingStateLoss();
				}
			}
		}
	}

}
