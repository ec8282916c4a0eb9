/*
 * Base activity for screens that use a generated ViewBinding. onCreate finds the binding class
 * from the subclass's type argument, inflates it through its static inflate method, and registers
 * the activity in ActivityStack under its key, which onDestroy uses again to unregister and to
 * cancel network requests. Calling setContentView(int) or setContentViewWithLoading sets up the
 * shared loading overlay, and setContentView(int) also builds the title-bar helper; the toolbar,
 * title, loading, progress and list helpers then work on those fields. A static flag set in onStop
 * and read in onResume reports when the whole app returns from the background. A progress HUD, a
 * toast, a network dialog, a toolbar and a view cache are each created lazily and reused.
 */
package com.melnetro.module.framework.base;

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
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.utils.EmptyUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melnetro.module.framework.R;
import com.melnetro.module.framework.util.UserPrefs;
import com.melnetro.module.framework.view.CommonTitleView;
import com.melnetro.module.framework.view.CommonToolbar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import lib.network.request.RequestManager;
import lib.widget.divider.ColumnDividerDecoration;
import lib.widget.divider.RowDividerDecoration;

/**
 * T must be given as a concrete binding class by the direct subclass, e.g. class Foo extends
 * BaseMvvmActivity<FooBinding>; onCreate reads it back through getGenericSuperclass, and that
 * lookup fails when the subclass is raw or sits one level further down.
 */
public class BaseMvvmActivity<T extends ViewBinding>
    extends AppCompatActivity
    implements View.OnClickListener {
    /**
     * Shared by every instance. onStop sets it to false only when the app process is no longer in
     * the foreground. It starts as true, so a first launch never triggers onForegroundResume.
     */
    public static boolean appInForeground = true;
    /**
     * Set from this activity's toString in onCreate. The same string keys the ActivityStack entry
     * and tags the network requests that onDestroy cancels.
     */
    public String activityKey;
    /**
     * Both host fields are assigned to this in onCreate and stay null before that, which is what
     * the hostActivity null checks in the progress methods guard against.
     */
    private Context hostContext;
    private FragmentActivity hostActivity;
    /**
     * Assigned only by setContentView(int), so setContainerBackgroundRes and
     * setContainerBackgroundColor need that call first.
     */
    private RelativeLayout containerLayout;
    /**
     * The view that loading and empty views are drawn into. A showLoading...InContainer call with
     * a non-zero id replaces it for good, so a later hideLoadingView acts on that replacement.
     */
    private ViewGroup loadingContainer;
    /**
     * Created in setContentView(int). getContentView and getHeaderView return null while it is
     * null, but setTitleView, setTitleLayout and createTitleView call it directly.
     */
    private TitleBarLayout contentHelper;
    /**
     * Built on the first showProgressHud call and reused afterwards, so only the first call's
     * context and cancelable flag take effect at creation.
     */
    private KProgressHUD progressHud;
    /**
     * The one toolbar configureToolbar hands out. A toolbar passed in replaces it, and otherwise
     * the stored one is reused.
     */
    private CommonToolbar toolbar;
    private AlertDialog networkDialog;
    /**
     * Reused so that repeated showToast calls change the text of one toast instead of queueing new
     * ones.
     */
    private Toast toast;
    protected T binding;
    /**
     * Cache for findView, keyed by view id. Once an id is stored, later lookups return that view
     * without searching the hierarchy again.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Returns the cached view for the id, or null when the id has not been cached yet.
     */
    private View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view != null) {
            return view;
        }

        return null;
    }

    /**
     * The flag goes on as the isLight argument of applyStatusBarStyle, with no view to offset.
     */
    public void setStatusBarDark(boolean dark) {
        applyStatusBarStyle(null, dark);
    }

    /**
     * Does nothing when the id is not found or the view is not an ImageView. The same rule holds
     * for the other setImage* helpers.
     */
    public void setImageResource(int viewId, @DrawableRes int resId) {
        View view = findView(viewId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(resId);
        }
    }

    /**
     * EditText is tested first because it is itself a TextView. Only an EditText gets its cursor
     * moved to the end of the new text.
     */
    public void setTextRes(int viewId, @StringRes int resId) {
        View view = findView(viewId);
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(resId);
            editText.setSelection(editText.getText().toString().length());
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(resId);
        }
    }

    public void setTextColor(int viewId, @ColorInt int color) {
        View view = findView(viewId);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(color);
        }
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE, and ignores ids that are not found.
     */
    public void setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public FragmentActivity getHostActivity() {
        return hostActivity;
    }

    /**
     * Null until setContentView(int) has built the title-bar helper.
     */
    public View getContentView() {
        if (contentHelper != null) {
            return contentHelper.getContentView();
        }
        return null;
    }

    public View getContainerLayout() {
        return containerLayout;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public String getActivityKey() {
        return activityKey;
    }

    /**
     * configureToolbar paints this header view when it exists. While the helper is missing, the
     * result is null and the toolbar itself is painted instead.
     */
    public View getHeaderView() {
        if (contentHelper != null) {
            return contentHelper.getHeader();
        }
        return null;
    }

    public TitleBarLayout getContentHelper() {
        return contentHelper;
    }

    /**
     * Looks through the running processes for one whose name equals the package name exactly and
     * whose importance is IMPORTANCE_FOREGROUND. A null process list counts as background.
     * Processes whose names differ from the package name are not matched.
     */
    public boolean isAppInForeground() {
        ActivityManager am =
            (ActivityManager) this.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = this.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos =
            am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo app : processInfos) {
            if (app.processName.equals(packageName)
                && app.importance
                == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is built before registration because both ActivityStack and the request tags in
        // onDestroy depend on it.
        activityKey = this.toString();
        // Registering here lets ActivityStack.finishAll, which the network error dialog calls,
        // close this activity too.
        ActivityStack.getInstance().addActivity(activityKey, this);
        this.hostActivity = this;
        this.hostContext = this;

        // For Foo extends BaseMvvmActivity<FooBinding>, this returns a ParameterizedType whose
        // first argument is FooBinding.class.
        Type type = getClass().getGenericSuperclass();
        // 获取T
        Class<T> entityClass =
            (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            // Generated binding classes declare a static inflate(LayoutInflater), so invoke is
            // called with a null receiver.
            Method method = entityClass.getDeclaredMethod("inflate",
                                                          LayoutInflater.class);
            binding = (T) method.invoke(null, getLayoutInflater());
            View view = binding.getRoot();
            // This resolves to the setContentView(View) overload, which this class does not
            // override, so the container layout, loading overlay and title-bar helper are not set
            // up by onCreate.
            setContentView(view);

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // A reflection failure is only printed; binding stays null and no content view is set.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stack entry is removed and requests tagged with the key are cancelled, so late
        // responses are not delivered for this finished screen.
        ActivityStack.getInstance().removeActivity(activityKey);
        RequestManager.getInstance().cancelTag(activityKey);
        // Dismissing the HUD here keeps a dialog from outliving its window.
        hideProgressHud();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first activity resumed after the flag went false runs the hook, because the
        // flag is set back to true right after.
        if (!appInForeground) {
            onForegroundResume();
            appInForeground = true;
        }
    }

    /**
     * Empty hook for subclasses. It runs from onResume when the app comes back from the
     * background.
     */
    public void onForegroundResume() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs for ordinary navigation between activities too. The process check keeps the
        // flag true in that case, so the hook fires only after a real trip to the background.
        if (!isAppInForeground()) {
            appInForeground = false;
        }
    }

    /**
     * Gives the same result as isUserLoggedIn: true exactly when UserPrefs has a stored user GUID.
     */
    protected boolean isSessionValid() {
        if (UserPrefs.instance.hasUsersGuid()) {
            return true;
        } else {
            return false;
        }
    }

    protected void initStatusBar() {
        // Dark status-bar icons are only supported from API 23, so older devices keep the default
        // style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarDark(true);
        }
    }

    @Deprecated
    public void resetStatusBar() {
        resetStatusBarStyle();
    }

    @Override
    public void setContentView(int layoutResId) {
        // The shared container layout is inflated instead of the given layout, and the given
        // layout is handed to TitleBarLayout along with the container.
        super.setContentView(R.layout.octopus_container_layout);
        // 容器
        containerLayout =
            findViewById(R.id.container_layout);
        // 加载View
        loadingContainer =
            findViewById(R.id.container_loading);
        // A click listener makes the overlay clickable, so taps on a visible overlay go to onClick
        // instead of falling through to the content below.
        loadingContainer.setOnClickListener(this);
        contentHelper = new TitleBarLayout(this, containerLayout, layoutResId);
        initStatusBar();
    }

    /**
     * Requires setContentView(int) first, because contentHelper is used without a null check.
     */
    public void setTitleView(View titleView) {
        contentHelper.addTitleView(titleView);
    }

    /**
     * Applies the translucent style with the given view offset below the status bar, and passes
     * false as isLight.
     */
    public void setTranslucentForView(View view) {
        applyStatusBarStyle(view, false);
    }

    // 显示空 View
    public void showEmptyView(final View view) {
        // Both the show and the hide of the overlay are delayed by 250 ms, so a hide posted after
        // this call still runs after it.
        if (loadingContainer != null) { // 显示自定义 View
            loadingContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoadingView(view);
                    loadingContainer.setVisibility(View.VISIBLE);
                }
            }, 250);
        }
    }

    // 加载View
    public void showLoadingView(View loadingView) {
        // An id of 0 keeps the current container, and any children already there are replaced.
        showLoadingViewInContainer(0, loadingView, true);
    }

    public void resetStatusBarStyle() {
        applyStatusBarStyle(null, false);
    }

    public void showDefaultProgress() {
        // An empty message makes showProgressHud clear the label, so the HUD shows only the
        // spinner.
        showProgressMessage("");
    }

    public void showDefaultLoading() {
        // Shows the common loading layout, replacing whatever the overlay currently holds.
        showLoadingLayout(R.layout.common_loading, true);
    }

    /**
     * Receives taps on the loading overlay, because the loading methods register this activity as
     * its listener. Override it to react, for example to retry.
     */
    public void onClick(View view) {

    }

    public void closeActivity() {
        // The HUD is hidden before finish().
        hideProgressHud();
        // finish() runs after the HUD is dismissed, so the HUD is already gone when onDestroy's
        // own dismiss runs.
        finish();
    }

    @Deprecated
    public void setStatusBarMode(boolean isLight) {
        setStatusBarDark(isLight);
    }

    public void setBackgroundRes(int viewId, @DrawableRes int resId) {
        View view = findView(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public void setLoadingLayout(@IdRes int containerId,
                                 @LayoutRes int layoutId) {
        showLoadingLayoutInContainer(containerId, layoutId, true);
    }

    public void showToast(String toast) {
        // Null or empty text is dropped here. Text is shown through the toast that is kept on the
        // activity.
        if (!TextUtils.isEmpty(toast)) {
            showToast(getHostContext(), toast);
        }
    }

    public void applyStatusBarStyle(View view, boolean isLight) {
        // The library call makes the status bar translucent with alpha 0, offsets the given view
        // below it, and sets the icon colour from isLight.
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, view, isLight);
        // For two manufacturers, matched case-insensitively, an extra vendor-specific icon call is
        // made; every other device relies on the library call above.
        if (EmptyUtils.isNotEmpty(Build.MANUFACTURER)) {
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                com.jaeger.library.StatusBarUtil.setMIUIStatusBarDarkIcon(getWindow(), isLight);
            } else if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
                com.jaeger.library.StatusBarUtil.setMeizuStatusBarDarkIcon(getWindow(), isLight);
            }
        }
    }

    /**
     * The back button finishes through closeActivity, so the HUD is dismissed first. Menu and
     * title clicks do nothing. Needs contentHelper, which setContentView(int) creates.
     */
    public CommonTitleView createTitleView(String title) {
        CommonTitleView titleView = new CommonTitleView(this.getHostContext());
        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(CommonTitleView titleView, View view) {
                closeActivity();
            }

            @Override
            public void onMenuClick(CommonTitleView titleView, View view) {
            }

            @Override
            public void onTitleClick(CommonTitleView titleView, View view) {
            }
        });
        titleView.setTitleText(title);
        contentHelper.addTitleView(titleView);
        return titleView;
    }

    @Deprecated
    public void dismissLoading() {
        hideLoadingView();
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        View view = findView(viewId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(drawable);
        }
    }

    protected String getStringExtra(String key) {
        // A missing extra and an empty extra both come back as "", never null.
        String value = getIntent().getStringExtra(key);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public void setTitleLayout(int titleResId) {
        // Inflating with a null parent means the layout_ attributes on the title layout's root are
        // not applied.
        View titleView =
            LayoutInflater.from(this).inflate(titleResId, null);
        contentHelper.addTitleView(titleView);
    }

    public void showProgressMessage(String message) {
        // Skipped while the activity is finishing, because a HUD shown then would have no live
        // window to attach to.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            showProgressHud(this, message, true, null);
        }
    }

    protected void setContainerBackgroundRes(int resId) {
        containerLayout.setBackgroundResource(resId);
    }

    public CommonToolbar createLightToolbar(String title) {
        // White is not one of the dark-style colours, so this toolbar takes the light branch in
        // configureToolbar.
        return configureToolbar(null, title, null,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.White));
    }

    protected int getIntExtra(String key) {
        // Returns 0 when the key is absent.
        return getIntent().getIntExtra(key, 0);
    }

    public void hideProgressHud() {
        // Also dismisses while the activity is finishing, so onDestroy does not leak the HUD.
        if (hostActivity != null) {
            if (progressHud != null) {
                progressHud.dismiss();
            }
        }
    }

    public void showLoadingLayout(@LayoutRes int layoutId) {
        showLoadingLayout(layoutId, true);
    }

    protected void setContainerBackgroundColor(int color) {
        containerLayout.setBackgroundColor(color);
    }

    public void setContentViewWithLoading(int layoutId) {
        // Unlike setContentView(int), this uses the given layout directly and builds no container
        // or title-bar helper. The overlay is taken from the layout only if it contains
        // container_loading; otherwise the earlier overlay reference is kept.
        super.setContentView(layoutId);
        if (findViewById(R.id.container_loading)
            != null) {
            loadingContainer =
                findViewById(R.id
                                             .container_loading);
        }
        initStatusBar();
    }

    // 隐藏加载View
    public void hideLoadingView() {
        if (loadingContainer != null) {
            loadingContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because it runs 250 ms later.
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

    private void showNetworkErrorDialog(final Context context) {
        // The dialog is built once, with the first context, and can be closed neither by a tap
        // outside nor by the back key. Later calls only show it again when it is hidden.
        if (networkDialog == null) {
            networkDialog =
                new AlertDialog.Builder(context).create();
            networkDialog.setMessage("网络连接异常！");
            networkDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                    "去查看", new DialogInterface.OnClickListener() {
                    // 显示网络设置界面
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent wireless = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        // Opens the system wireless settings and then finishes every activity
                        // registered in ActivityStack, including this one.
                        context.startActivity(wireless);
                        dialog.dismiss();
                        ActivityStack.getInstance().finishAll();
                    }
                });
            networkDialog.setCanceledOnTouchOutside(false);
            networkDialog.setCancelable(false);
            networkDialog.show();
        } else {
            if (!networkDialog.isShowing()) {
                networkDialog.show();
            }
        }
    }

    /**
     * Every createWhiteToolbar overload passes White, so each takes the light style; title, other
     * and args go on to setLightStyle.
     */
    public CommonToolbar createWhiteToolbar(CommonToolbar commonToolbar,
                                            String title) {
        return configureToolbar(commonToolbar, title, null,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.White));
    }

    /**
     * The varargs go unchanged to setLightStyle through configureToolbar.
     */
    public CommonToolbar createWhiteToolbar(String title, Object... args) {
        return configureToolbar(null, title, null,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.White), args);
    }

    public CommonToolbar createWhiteToolbar(CommonToolbar commonToolbar,
                                            String title, Object... args) {
        return configureToolbar(commonToolbar, title, null,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.White), args);

    }

    public CommonToolbar createWhiteToolbar(String title, String other,
                                            Object... args) {
        return configureToolbar(null, title, other,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.White), args);
    }

    /**
     * LightDark is one of the two colours configureToolbar checks for, so every createDarkToolbar
     * overload takes the dark style with a Main background.
     */
    public CommonToolbar createDarkToolbar(String title) {
        return configureToolbar(null, title, null,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.LightDark));
    }

    public CommonToolbar createWhiteToolbar(CommonToolbar customToolbar,
                                            String title, String other,
                                            Object... args) {
        return configureToolbar(customToolbar, title, other,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.White), args);
    }


    protected boolean isUserLoggedIn() {
        return UserPrefs.instance.hasUsersGuid();
    }

    /**
     * When remove is false and the container already has children, the given view is not added,
     * but the container is still made visible.
     */
    public void showLoadingViewFlag(View loadingView, boolean remove) {
        showLoadingViewInContainer(0, loadingView, remove);
    }

    public void showProgressHud(Context context, String description) {
        // Cancelable with no listener, so cancelling the HUD closes the activity.
        showProgressHud(context, description, true, null);
    }

    public void showProgressHud(Context context, String description,
                                boolean cancelable,
                                final DialogInterface.OnCancelListener listener) {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            // The cancelable argument is used only when the HUD is created here. Later calls reuse
            // the same HUD and change only its cancel listener and label.
            if (progressHud == null) {
                progressHud =
                    KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(cancelable)
                        .setAnimationSpeed(2).setDimAmount(0.5f);
            }
            // With no listener, cancelling the HUD finishes the activity through closeActivity.
            if (listener == null) {
                progressHud.setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        closeActivity();
                    }
                });
            } else {
                progressHud.setCancellable(listener);
            }
            if (!TextUtils.isEmpty(description)) {
                progressHud.setLabel(description);
            } else {
                // The label is cleared explicitly so text from an earlier call does not stay on a
                // reused HUD.
                progressHud.setLabel(null);
            }
            progressHud.show();
        }
    }

    /**
     * The method's T hides the class's binding T. The cast is unchecked, so asking for the wrong
     * view type fails only where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = findCachedView(viewId);
        if (view == null) {
            view = findViewById(viewId);
            // A miss is not cached, so an id that appears later is still found by the next call.
            if (view != null) {
                cacheView(viewId, view);
            }
        }
        return (T) view;
    }

    private void cacheView(int viewId, View view) {
        viewCache.put(viewId, view);
    }

    public void setBackgroundDrawable(int viewId, Drawable drawable) {
        View view = findView(viewId);
        if (view != null) {
            // Before API 16 only the older setBackgroundDrawable call exists; later versions use
            // setBackground.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }
    }

    public void setBackgroundColor(int viewId, @ColorInt int color) {
        View view = findView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setTag(int viewId, Object obj) {
        View view = findView(viewId);
        if (view != null) {
            view.setTag(obj);
        }
    }

    public LinearLayoutManager setupVerticalList(RecyclerView recyclerView) {
        // The 0 picks the int overload, so the list gets a transparent background (0 >>> 24 is 0,
        // not 0x7f) and a divider.
        return setupVerticalList(recyclerView, 0);
    }

    public void setTagWithKey(int viewId, int key, Object obj) {
        View view = findView(viewId);
        if (view != null) {
            view.setTag(key, obj);
        }
    }

    public LinearLayoutManager setupVerticalList(RecyclerView recyclerView,
                                                 boolean withDivider) {
        // No background colour, and a divider only when withDivider is true.
        return setupVerticalList(recyclerView, 0, withDivider, 0, 0);
    }

    public LinearLayoutManager setupVerticalList(RecyclerView recyclerView,
                                                 boolean withDivider,
                                                 int sideMargin) {
        // The one margin is used for both the left and right edges of the divider.
        return setupVerticalList(recyclerView, 0, withDivider, sideMargin,
                                 sideMargin);
    }

    public void setText(int viewId, CharSequence text) {
        // Same EditText-before-TextView order as setTextRes, with the cursor moved to the end only
        // for an EditText.
        View view = findView(viewId);
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(text);
            editText.setSelection(editText.getText().toString().length());
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
        }
    }

    public LinearLayoutManager setupVerticalList(RecyclerView recyclerView,
                                                 int bgResId) {
        // Dividers are on by default when only a background is given.
        return setupVerticalList(recyclerView, bgResId, true, 0, 0);
    }

    public LinearLayoutManager setupVerticalList(RecyclerView recyclerView,
                                                 int bgResId, int sideMargin) {
        return setupVerticalList(recyclerView, bgResId, true, sideMargin,
                                 sideMargin);
    }

    public LinearLayoutManager setupVerticalList(RecyclerView recyclerView,
                                                 int bgResId,
                                                 boolean withDivider) {
        return setupVerticalList(recyclerView, bgResId, withDivider, 0, 0);
    }

    public LinearLayoutManager setupVerticalList(RecyclerView recyclerView,
                                                 int bgResId,
                                                 boolean withDivider,
                                                 int leftMargin, int rightMargin) {
        return setupVerticalList(recyclerView, bgResId, withDivider,
                                 leftMargin, rightMargin, 0);
    }

    public LinearLayoutManager setupVerticalList(RecyclerView recyclerView,
                                                 int bgResId,
                                                 boolean withDivider,
                                                 int leftMargin, int rightMargin,
                                                 int topMargin) {

        // Every call adds a new layout manager and, with withDivider, one more item decoration, so
        // calling it twice on the same list stacks dividers.
        LinearLayoutManager linearLayoutManager =
            new LinearLayoutManager(getHostContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setScrollBarStyle(
            View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The scroll bar size is in pixels, and the bar is drawn over the content outside the
        // padding.
        recyclerView.setScrollBarSize(5);
        recyclerView.setVerticalScrollBarEnabled(true);
        // a value in the app's 0x7f package is treated as a resource id, anything else as a color
        if ((bgResId >>> 24) == 0x7f) {
            try {
                recyclerView.setBackgroundResource(bgResId);
            } catch (Resources.NotFoundException e) {
                // the app holds no such resource: a colour whose alpha is 0x7f, e.g. 0x7F000000
                recyclerView.setBackgroundColor(bgResId);
            }
        } else {
            recyclerView.setBackgroundColor(bgResId);
        }
        if (withDivider) {
            // One-unit rows in the divider colour, indented by the left and right margins; only
            // the vertical list takes a top margin.
            recyclerView.addItemDecoration(
                new RowDividerDecoration
                    .Builder(getHostContext())
                    .color(ContextCompat.getColor(getHostContext(),
                                                  R.color.DividerLineGray))
                    .size(1)
                    .margin(leftMargin, rightMargin).topMargin(topMargin).build());
        }
        return linearLayoutManager;
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels.
     */
    public void setTextSize(int viewId, float size) {
        View view = findView(viewId);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(size);
        }
    }

    /**
     * The unit is a TypedValue complex-unit constant such as COMPLEX_UNIT_DIP.
     */
    public void setTextSizeWithUnit(int viewId, int unit, float size) {
        View view = findView(viewId);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(unit, size);
        }
    }

    public void setImageUri(int viewId, @Nullable Uri uri) {
        View view = findView(viewId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageURI(uri);
        }
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        View view = findView(viewId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(bitmap);
        }
    }

    protected String getStringExtraOr(String key, String defaultStr) {
        // An empty extra also falls back to the default, not just a missing one.
        String str = getIntent().getStringExtra(key);
        if (!TextUtils.isEmpty(str)) {
            defaultStr = str;
        }
        return defaultStr;
    }

    protected int getIntExtraOr(String key, int defaultInt) {
        // The default is returned when the key is absent.
        return getIntent().getIntExtra(key, defaultInt);
    }

    protected boolean getBooleanExtra(String key) {
        return getIntent().getBooleanExtra(key, false);
    }

    protected boolean getBooleanExtraOr(String key, boolean defaultValue) {
        return getIntent().getBooleanExtra(key, defaultValue);
    }

    public CommonToolbar createDarkToolbar(CommonToolbar commonToolbar,
                                           String title) {
        return configureToolbar(commonToolbar, title, null,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.LightDark));
    }

    public CommonToolbar createDarkToolbar(String title, Object... args) {
        return configureToolbar(null, title, null,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.LightDark), args);
    }

    public CommonToolbar createDarkToolbar(CommonToolbar commonToolbar,
                                           String title, Object... args) {
        return configureToolbar(commonToolbar, title, null,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.LightDark), args);
    }

    public CommonToolbar createDarkToolbar(String title, String other,
                                           Object... args) {
        return configureToolbar(null, title, other,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.LightDark), args);
    }

    public CommonToolbar createDarkToolbar(CommonToolbar customToolbar,
                                           String title, String other,
                                           Object... args) {
        return configureToolbar(customToolbar, title, other,
                                ContextCompat.getColor(getHostContext(),
                                                       R.color.LightDark), args);
    }


    /**
     * A toolbar passed in becomes the stored toolbar; otherwise the stored one is reused or a new
     * one is created. Every call hands it to contentHelper.addTitleView, when that helper exists,
     * and points its navigation button at closeActivity.
     */
    protected CommonToolbar configureToolbar(CommonToolbar commonToolbar,
                                             String title, String other,
                                             int bgColor, Object... args) {
        if (commonToolbar != null) {
            toolbar = commonToolbar;
        }
        if (toolbar == null) {
            toolbar = new CommonToolbar(getHostContext());
        }
        if (contentHelper != null) {
            contentHelper.addTitleView(toolbar);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        // Dark style is chosen for R.color.Main and for the LightDark color passed by
        // createDarkToolbar; any other value takes the light branch. bgColor is never applied
        // itself; the background is always Main or White.
        if (bgColor == ContextCompat.getColor(getHostContext(), R.color.Main)
            || bgColor == ContextCompat.getColor(getHostContext(), R.color.LightDark)) {
            toolbar.setDarkStyle(title, other, args);
            // From API 23 the header view, when present, is coloured instead of the toolbar, so
            // the area behind the translucent status bar matches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View headerView = getHeaderView();
                if (headerView != null) {
                    headerView.setBackgroundColor(
                        ContextCompat.getColor(getHostContext(),
                                               R.color.Main));
                } else {
                    toolbar.setBackgroundColor(
                        ContextCompat.getColor(getHostContext(),
                                               R.color.Main));
                }
            } else {
                toolbar.setBackgroundColor(ContextCompat.getColor(
                    getHostContext(), R.color.Main));
            }
        } else {
            // The light branch mirrors the dark one with White in place of Main.
            toolbar.setLightStyle(title, other, args);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View headerView = getHeaderView();
                if (headerView != null) {
                    headerView.setBackgroundColor(
                        ContextCompat.getColor(getHostContext(),
                                               R.color.White));
                } else {
                    toolbar.setBackgroundColor(
                        ContextCompat.getColor(getHostContext(),
                                               R.color.White));
                }
            } else {
                toolbar.setBackgroundColor(ContextCompat.getColor(
                    getHostContext(), R.color.White));
            }
        }
        return toolbar;
    }


    // 显示加载View
    public void showLoadingLayout(@LayoutRes int layoutId, boolean remove) {
        // An id of 0 keeps the current loading container.
        showLoadingLayoutInContainer(0, layoutId, remove);
    }

    // 加载View
    public void showLoadingLayoutInContainer(@IdRes int resId,
                                             @LayoutRes int layoutId,
                                             boolean remove) {
        // A non-zero id moves loadingContainer to that view for the rest of the activity's life.
        if (resId != 0) {
            loadingContainer =
                findViewById(resId);
        }
        if (loadingContainer != null) {
            loadingContainer.setOnClickListener(this);
            // Existing children are replaced only when remove is true; an empty container is
            // always filled, and a filled one is left as it is when remove is false.
            if (loadingContainer.getChildCount() > 0 && remove) {
                loadingContainer.removeAllViews();
                LayoutInflater
                    .from(getHostContext())
                    .inflate(layoutId, loadingContainer, true);
            } else if (loadingContainer.getChildCount() == 0) {
                LayoutInflater
                    .from(getHostContext())
                    .inflate(layoutId, loadingContainer, true);
            }
            // Looked up across the whole activity, not only inside the container. The image's
            // drawable is cast as a frame animation.
            ImageView imgView =
                findViewById(R.id
                                              .octopus_default_loading_image);
            if (imgView != null) {
                AnimationDrawable frameAnim =
                    (AnimationDrawable) imgView.getDrawable();
                if (frameAnim != null) {
                    if (!frameAnim.isRunning()) {
                        frameAnim.start();
                    } else {
                        // A running animation is stopped first so that start restarts it from the
                        // first frame.
                        frameAnim.stop();
                        frameAnim.start();
                    }
                }
            }
            // The overlay is shown even when no new layout was inflated.
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    // 加载View
    public void showLoadingViewInContainer(@IdRes int resId, View loadingView,
                                           boolean remove) {
        // Same container rule as showLoadingLayoutInContainer: a non-zero id replaces
        // loadingContainer.
        if (resId != 0) {
            loadingContainer =
                findViewById(resId);
        }
        if (loadingContainer != null) {
            loadingContainer.setOnClickListener(this);
            if (loadingContainer.getChildCount() > 0 && remove) {
                loadingContainer.removeAllViews();
                // The view must not already have a different parent, because addView throws in
                // that case.
                loadingContainer.addView(loadingView);
            } else if (loadingContainer.getChildCount() == 0) {
                loadingContainer.addView(loadingView);
            }
            ImageView imgView =
                findViewById(R.id
                                              .octopus_default_loading_image);
            if (imgView != null) {
                AnimationDrawable frameAnim =
                    (AnimationDrawable) imgView.getDrawable();
                if (frameAnim != null) {
                    if (!frameAnim.isRunning()) {
                        frameAnim.start();
                    } else {
                        frameAnim.stop();
                        frameAnim.start();
                    }
                }
            }
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param message
     */
    public void showToast(Context context, CharSequence message) {
        // Null context or message shows nothing. The toast keeps the first context and
        // LENGTH_LONG, and failures are printed instead of thrown.
        if (context != null && message != null) {
            try {
                if (toast == null) {
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                }
                toast.setText(message);
                toast.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void showProgressDialog(DialogInterface.OnCancelListener listener) {
        // Empty message plus the caller's cancel listener, so cancelling does not close the
        // activity unless the listener does.
        showProgressMessage("", listener);
    }

    public void showProgressMessage(String message,
                                    DialogInterface.OnCancelListener listener) {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            showProgressHud(this, message, true, listener);
        }
    }

    public Dialog createProgressDialog(Context context, String description) {
        return createProgressDialog(context, description, true, null);
    }

    public Dialog createProgressDialog(final Context context,
                                       String description, boolean cancelable,
                                       final DialogInterface.OnCancelListener listener) {
        // ProgressDialog.show displays the dialog at once, so the returned dialog is already on
        // screen. An empty description is replaced by a fixed loading text.
        final Dialog progressDialog =
            ProgressDialog.show(context, "",
                                TextUtils.isEmpty(description) ?
                                "正在加载，请稍候..." :
                                description);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        // context is cast to FragmentActivity. Another context type throws, and
                        // the exception is caught and printed here.
                        if (progressDialog != null
                            && !((FragmentActivity) context)
                            .isFinishing()) {
                            closeActivity();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        );
        progressDialog.setOnDismissListener(
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        if (progressDialog != null) {
                            ((FragmentActivity) context).isFinishing();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        );
        // setOnCancelListener replaces the default listener set above, so a given listener stops
        // the default closeActivity on cancel.
        if (listener != null) {
            progressDialog.setOnCancelListener(listener);
        }
        return progressDialog;
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView recyclerView) {
        // The 0 picks the int overload: a transparent background with a column divider.
        return setupHorizontalList(recyclerView, 0);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView recyclerView,
                                                   boolean withDivider,
                                                   int sideMargin) {
        // The side margin is used for both ends of each column divider.
        return setupHorizontalList(recyclerView, 0, withDivider, sideMargin,
                                   sideMargin);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView recyclerView,
                                                   boolean withDivider) {
        return setupHorizontalList(recyclerView, 0, withDivider, 0, 0);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView recyclerView,
                                                   int bgResId) {
        // Dividers are on by default when only a background is given.
        return setupHorizontalList(recyclerView, bgResId, true, 0, 0);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView recyclerView,
                                                   int bgResId,
                                                   int sideMargin) {
        return setupHorizontalList(recyclerView, bgResId, true, sideMargin,
                                   sideMargin);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView recyclerView,
                                                   int bgResId,
                                                   boolean withDivider) {
        return setupHorizontalList(recyclerView, bgResId, withDivider, 0, 0);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView recyclerView,
                                                   int bgResId,
                                                   boolean withDivider,
                                                   int leftMargin,
                                                   int rightMargin) {
        return setupHorizontalList(recyclerView, bgResId, withDivider,
                                   leftMargin, rightMargin, 0);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView recyclerView,
                                                   int bgResId,
                                                   boolean withDivider,
                                                   int leftMargin,
                                                   int rightMargin,
                                                   int bottomMargin) {

        LinearLayoutManager linearLayoutManager =
            new LinearLayoutManager(getHostContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The same resource-or-colour test as the vertical list follows; the scroll bar settings
        // the vertical list applies are not set here.
        recyclerView.setLayoutManager(linearLayoutManager);
        // a value in the app's 0x7f package is treated as a resource id, anything else as a color
        if ((bgResId >>> 24) == 0x7f) {
            try {
                recyclerView.setBackgroundResource(bgResId);
            } catch (Resources.NotFoundException e) {
                // the app holds no such resource: a colour whose alpha is 0x7f, e.g. 0x7F000000
                recyclerView.setBackgroundColor(bgResId);
            }
        } else {
            recyclerView.setBackgroundColor(bgResId);
        }
        if (withDivider) {
            // Each call adds a column divider, so repeated calls on one list stack them.
            recyclerView.addItemDecoration(new ColumnDividerDecoration.Builder(getHostContext())
                                                .color(ContextCompat.getColor(getHostContext(), R.color.DividerLineGray))
                                                .size(1)
                                                .margin(leftMargin, rightMargin)
                                                .build());
        }
        return linearLayoutManager;
    }

    public void showFragments(List<BaseFragment> fragmentList,
                              @IdRes int resId,
                              int showPosition) {
        // Nothing happens for a null or empty list. A showPosition outside the list hides every
        // fragment that has been added.
        if (EmptyUtils.isNotEmpty(fragmentList)) {
            for (int i = 0; i < fragmentList.size(); i++) {
                BaseFragment fragment = fragmentList.get(i);
                // One transaction per fragment. The selected fragment is added to resId if needed
                // and shown; the others are hidden only when already added.
                FragmentTransaction ft =
                    getSupportFragmentManager().beginTransaction();
                if (showPosition == i) {
                    if (!fragment.isAdded()) {
                        ft.add(resId, fragment);
                    }
                    ft.show(fragment);
                    // commitAllowingStateLoss does not throw after state has been saved, but the
                    // change can be lost if the activity is later restored.
                    ft.commitAllowingStateLoss();
                } else {
                    if (fragment.isAdded()) {
                        ft.hide(fragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        }
    }
}
