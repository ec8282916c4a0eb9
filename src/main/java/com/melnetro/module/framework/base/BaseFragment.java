/*
 * Builds a root view, either inflated directly or wrapped in a container layout under
 * TitleBarLayout, and swaps loading layouts or content views into a shared loading container.
 * Toolbars, title views, toasts, a reused progress HUD, RecyclerView setup, argument reads and
 * id-keyed view setters all work on the same state: rootView, loadingContainer, statusManager,
 * toolbar and a view cache. getContext returns the activity captured in onAttach, so the helpers
 * need an attached fragment. inflateRootView or createRootView must run before findView or the
 * container helpers. Only createRootView provides the statusManager that title views need.
 * onDestroyView cancels requests tagged with requestTag and dismisses the HUD.
 */
package com.melnetro.module.framework.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.utils.EmptyUtils;
import com.jaeger.library.StatusBarUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melnetro.module.framework.R;
import com.melnetro.module.framework.view.CommonTitleView;
import com.melnetro.module.framework.view.CommonToolbar;

import java.util.List;

import lib.net.request.RequestManager;
import lib.widget.divider.HorizontalDivider;
import lib.widget.divider.VerticalDivider;

/**
 * onClick is registered on the loading container by replaceStatusLayout and replaceContent. It is
 * empty here, so subclasses override it to react to taps on that container.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * One Toast per fragment. The first showToast call creates it with LENGTH_LONG, and later
     * calls only replace its text and show it again.
     */
    private Toast toast;
    //是否处于可见（resume）状态
    private boolean resumed;
    /**
     * Set in onAttach and never cleared in this class. getContext returns this field, so it is
     * null before attachment.
     */
    private FragmentActivity activity;
    /**
     * Toolbar held across applyToolbar calls, so repeated create or update calls restyle the same
     * instance unless another one is passed in.
     */
    private CommonToolbar toolbar;

    /**
     * 请求标识，界面销毁时用于取消请求
     */
    public String requestTag;
    /**
     * Created only by createRootView. It stays null when inflateRootView is used, so
     * getContentView and getHeaderView return null, and createTitleView, setContentLayout and
     * addStatusView require createRootView to have run first.
     */
    private TitleBarLayout statusManager;
    /**
     * Target for status layouts and content views. inflateRootView sets it only when the layout
     * has container_loading, createRootView always sets it, and any non-zero container id passed
     * to replaceStatusLayout or replaceContent replaces it for all later calls.
     */
    private ViewGroup loadingContainer;
    /**
     * HUD created lazily by the first showProgressDialog call and then reused. Each later show
     * resets its cancel listener and label.
     */
    private KProgressHUD progressDialog;
    /**
     * Built by inflateRootView or createRootView. onCreateView hands it back when set, and
     * findView searches under it.
     */
    private View rootView;
    /**
     * Filled by findView and never cleared in this class. After rootView is rebuilt, ids looked up
     * earlier still resolve to the views cached before.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Simple class name of the concrete subclass, set in onCreate.
     */
    public String simpleName;

    public View getRootView() {
        return rootView;
    }

    public String getRequestTag() {
        return requestTag;
    }

    /**
     * Returns null when the root came from inflateRootView, because statusManager then stays null.
     */
    public View getContentView() {
        if (statusManager != null) {
            return statusManager.getContentView();
        }
        return null;
    }


    /**
     * 应用状态栏模式
     *
     * @param fixPadding 是否需要偏移Padding,true：需要，false：不需要
     */
    public void applyStatusBar(boolean fixPadding) {
        applyStatusBarWithView(null, fixPadding);
    }


    /**
     * 延迟显示内容布局
     *
     * @param view 内容布局
     */
    public void showContentDelayed(final View view) {
        // The container becomes visible at once, while showContent swaps the view in 250 ms later
        // on the UI thread. Nothing happens when no loading container is set.
        if (loadingContainer != null) {
            loadingContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContent(view);
                }
            }, 250);
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * applyToolbar uses this null check to choose between painting the header or the toolbar
     * itself.
     */
    public View getHeaderView() {
        if (statusManager != null) {
            return statusManager.getHeader();
        }
        return null;
    }

    /**
     * Returns the activity field captured in onAttach, so every helper here that builds views or
     * reads colours through getContext needs the fragment attached.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    public TitleBarLayout getStatusManager() {
        return statusManager;
    }


    public boolean isFragmentResumed() {
        return resumed;
    }


    /**
     * @deprecated 已废弃，请使用 {@link #resetStatusBar()}
     */
    @Deprecated
    public void resetStatusBarLegacy() {
        resetStatusBar();
    }

    public void resetStatusBar() {
        applyStatusBarWithView(null, false);
    }


    public void showLoadingDialog() {
        // With an empty message, showProgressDialog clears the HUD label.
        showLoadingDialog("");
    }


    /**
     * 模仿Activity 里面的这个方法，结束当前Fragment
     */
    public void closeActivity() {
        // Finishes the host activity rather than removing the fragment. A BaseActivity host goes
        // through dismissAndFinish, any other host through finish, and a detached fragment does
        // nothing.
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).dismissAndFinish();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads getActivity() after super.onAttach, which yields the same host typed as
        // FragmentActivity for the field.
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestTag comes from this fragment's toString(), and onDestroyView cancels whatever was
        // registered in RequestManager under that tag.
        simpleName = getClass().getSimpleName();
        requestTag = toString();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView was built earlier, the same view is returned, including when the view is
        // recreated after onDestroyView. Otherwise Fragment's default behaviour applies.
        if (rootView != null) {
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pending requests under requestTag are cancelled and the HUD dismissed. rootView and the
        // view cache are kept for the next onCreateView.
        super.onDestroyView();
        RequestManager.getInstance().cancelTag(requestTag);
        dismissProgressDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding through a transaction calls onPause and showing calls onResume. isFragmentResumed
        // therefore follows hide/show as well, and subclass overrides of those callbacks run on
        // each toggle.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }


    /**
     * 应用状态栏模式
     *
     * @param fixPadding 是否需要偏移Padding,true：需要，false：不需要
     * @deprecated 已废弃，请使用 {@link #applyStatusBar(boolean)}
     */
    @Deprecated
    public void applyStatusBarLegacy(boolean fixPadding) {
        applyStatusBar(fixPadding);
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }


    /**
     * 应用某个特殊view标识的状态栏模式
     *
     * @param view view 可以传null
     */
    public void applyStatusBarView(View view) {
        applyStatusBarWithView(view, false);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Installs a horizontal LinearLayoutManager, sets the background by the rule below, optionally
     * adds a VerticalDivider of size 1 with left and right margins, and returns the manager.
     */
    public LinearLayoutManager setupHorizontalList(RecyclerView rv, int colorResId, boolean isDrawDivider, int marginLeft, int marginRight, int marginTop) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(manager);

        // Worked example: a resource id such as 2131099648 (0x7f060000) is in the app's 0x7f
        // package and goes to setBackgroundResource. The default 0 becomes background color 0, which
        // is transparent. Colors such as -1 (white) or 0x66000000 are set as colors.
        if ((colorResId >>> 24) == 0x7f) {//0x7f开头视为资源id，否则视为颜色值
            try {
                rv.setBackgroundResource(colorResId);
            } catch (Resources.NotFoundException e) {
                // the app holds no such resource: a colour whose alpha is 0x7f, e.g. 0x7F000000
                rv.setBackgroundColor(colorResId);
            }
        } else {
            rv.setBackgroundColor(colorResId);
        }
        // Divider colour is always DividerLineGray. Only the margins come from the caller.
        if (isDrawDivider) {
            rv.addItemDecoration(new VerticalDivider.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.DividerLineGray))
                .size(1)
                .margin(marginLeft, marginRight)
                .build());
        }
        return manager;
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView rv, int colorResId, boolean isDrawDivider, int marginLeft, int marginRight) {
        return setupHorizontalList(rv, colorResId, isDrawDivider, marginLeft, marginRight, 0);
    }

    /**
     * Passing a single margin implies a divider, with that margin on both sides.
     */
    public LinearLayoutManager setupHorizontalList(RecyclerView rv, int colorResId, int margin) {
        return setupHorizontalList(rv, colorResId, true, margin, margin);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView rv, int colorResId, boolean isDrawDivider) {
        return setupHorizontalList(rv, colorResId, isDrawDivider, 0, 0);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView rv, boolean isDrawDivider, int margin) {
        return setupHorizontalList(rv, 0, isDrawDivider, margin, margin);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView rv, boolean isDrawDivider) {
        return setupHorizontalList(rv, 0, isDrawDivider, 0, 0);
    }

    /**
     * A colour alone still draws the divider with zero margins. setupHorizontalList(rv) therefore
     * reaches here with 0 and gets a transparent list with a divider.
     */
    public LinearLayoutManager setupHorizontalList(RecyclerView rv, int colorResId) {
        return setupHorizontalList(rv, colorResId, true, 0, 0);
    }

    public LinearLayoutManager setupHorizontalList(RecyclerView rv) {
        return setupHorizontalList(rv, 0);
    }


    /**
     * The back click closes the host activity, while title and menu clicks do nothing. The view is
     * added through statusManager, which exists only after createRootView.
     */
    public CommonTitleView createTitleView(String title) {
        CommonTitleView titleView = new CommonTitleView(getContext());
        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(CommonTitleView titleView, View v) {

            }

            @Override
            public void onBackClick(CommonTitleView titleView, View v) {
                closeActivity();
            }

            @Override
            public void onMenuClick(CommonTitleView titleView, View v) {

            }
        });
        titleView.setTitleText(title);
        statusManager.addTitleView(titleView);

        return titleView;
    }

    /**
     * 显示提示信息
     *
     * @param message 提示信息
     */
    public void showToast(String message) {
        // Null or empty messages are dropped before reaching the two-argument showToast.
        if (!TextUtils.isEmpty(message)) {
            showToast(getContext(), message);
        }
    }

    /**
     * 应用某个特殊view标识的状态栏模式
     *
     * @param view       view 可以传null
     * @param fixPadding 是否需要偏移Padding,true：需要，false：不需要
     */
    public void applyStatusBarWithView(View view, boolean fixPadding) {
        // Hands the view and fixPadding to StatusBarUtil. On Xiaomi or Meizu devices
        // (case-insensitive match), it then calls the vendor dark-icon setter with fixPadding as
        // its flag. An attached activity is required.
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, view, fixPadding);
        if (EmptyUtils.isNotEmpty(Build.MANUFACTURER)) {
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                StatusBarUtil.setMIUIStatusBarDarkIcon(getActivity().getWindow(), fixPadding);
            } else if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
                StatusBarUtil.setMeizuStatusBarDarkIcon(getActivity().getWindow(), fixPadding);
            }
        }
    }


    public void showContentView(View childView, boolean canReplace) {

        // With canReplace false, childView is added only when the current container is empty.
        // Otherwise the existing children stay, but the container is still made visible.
        replaceContent(0, childView, canReplace);


    }

    /**
     * 显示内容布局
     *
     * @param rootView .
     */
    public void showContent(View rootView) {
        // The parameter is a content view, not the rootView field. It always replaces whatever the
        // current loading container holds.
        replaceContent(0, rootView, true);
    }


    public void showLayoutWithLoading(@LayoutRes int layoutResId) {
        showLayoutWithLoading(layoutResId, true);
    }


    /**
     * 创建白色背景的标题栏
     *
     * @param title 标题
     */
    public CommonToolbar createWhiteToolbar(String title) {
        return applyToolbar(null, title, null, ContextCompat.getColor(getContext(), R.color.White));
    }


    /**
     * 在指定容器中显示状态布局
     *
     * @param containerResId 容器id
     * @param layoutResId    状态布局
     */
    public void showStatusLayout(@IdRes int containerResId, @LayoutRes int layoutResId) {
        // A non-zero id redirects loadingContainer to that view, so later calls without an id also
        // target it.
        replaceStatusLayout(containerResId, layoutResId, true);
    }


    /**
     * 创建主题色背景的标题栏
     *
     * @param title 标题
     */
    public CommonToolbar createMainToolbar(String title) {
        return applyToolbar(null, title, null, ContextCompat.getColor(getContext(), R.color.Main));
    }


    /**
     * 隐藏loading，延迟250毫秒执行
     */
    public void hideLoadingView() {

        // The container is re-checked inside the runnable. A show made within the 250 ms window is
        // hidden again when the runnable fires.
        if (loadingContainer != null) {
            loadingContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingContainer != null && loadingContainer.getVisibility() != View.GONE) {
                        loadingContainer.setVisibility(View.GONE);
                    }

                }
            }, 250);

        }
    }

    @Deprecated
    public void hideLoadingViewLegacy() {
        hideLoadingView();
    }


    public void setContentLayout(int layoutResId) {
        // Inflated with no parent, so layout_ attributes on the XML root are not applied. The
        // result is passed to statusManager.addTitleView.
        View childView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        statusManager.addTitleView(childView);
    }

    /**
     * The id-based setters all go through findView and do nothing when the id is missing or the
     * view is of the wrong type.
     */
    public void setTextColor(int id, @ColorInt int color) {
        View v = findView(id);
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        }
    }

    /**
     * EditText is tested before TextView because it is a subclass. For an EditText, the cursor is
     * also moved to the end of the new text.
     */
    public void setTextRes(int id, @StringRes int textRes) {
        View v = findView(id);
        if (v instanceof EditText) {
            ((EditText) v).setText(textRes);
            ((EditText) v).setSelection(((EditText) v).getText().toString().length());
        } else if (v instanceof TextView) {
            ((TextView) v).setText(textRes);
        }
    }

    public void setViewVisibility(int id, int visibility) {
        View v = findView(id);
        if (null != v) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Skipped before attachment or while the host is finishing. No cancel listener is passed, so
     * cancelling the HUD closes the activity.
     */
    public void showLoadingDialog(String message) {
        if (null != activity && !activity.isFinishing()) {
            showProgressDialog(getContext(), message);
        }
    }


    /**
     * 加载根布局，若包含loading容器则记录下来
     */
    public View inflateRootView(int layoutResId) {
        // Inflated with no parent. loadingContainer is overwritten only when container_loading
        // exists, so a value set earlier survives otherwise. statusManager is not touched.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        if (rootView.findViewById(R.id.container_loading) != null) {
            loadingContainer = rootView.findViewById(R.id.container_loading);
        }
        return rootView;
    }


    /**
     * 使用通用容器布局创建根布局，并初始化标题栏管理
     */
    public View createRootView(int layoutResId) {
        // The container layout's root must be a RelativeLayout for the cast below and must hold
        // container_loading. TitleBarLayout gets that root and the caller's layout id, and init
        // runs before the header or content are read.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.octopus_container_layout, null);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        loadingContainer = rootView.findViewById(R.id.container_loading);
        statusManager = new TitleBarLayout(getContext(), (RelativeLayout) rootView, layoutResId);
        statusManager.init();
        return rootView;
    }


    public void setImageRes(int id, @DrawableRes int drawableRes) {
        View v = findView(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(drawableRes);
        }
    }


    /**
     * 显示loading，需要参考common_loading布局
     */
    public void showLoadingLayout() {
        // Replaces the current content with common_loading. If that layout holds the default
        // loading image, replaceStatusLayout starts its animation.
        showLayoutWithLoading(R.layout.common_loading, true);
    }


    public void showLayoutWithLoading(@LayoutRes int layoutResId, boolean canReplace) {
        replaceStatusLayout(0, layoutResId, canReplace);
    }


    public void setBackgroundRes(int id, @DrawableRes int drawableRes) {
        View v = findView(id);

        if (null != v) {
            v.setBackgroundResource(drawableRes);
        }
    }


    /**
     * containerResId 0 keeps the current container. With canReplace false, a non-empty container
     * keeps its children. Example: the container holds content and canReplace is false, so nothing
     * is inflated, yet the container is still made visible and the animation restarted.
     */
    public void replaceStatusLayout(@IdRes int containerResId, @LayoutRes int layoutResId, boolean canReplace) {
        if (containerResId != 0) {

            // Needs rootView set, and the id must name a ViewGroup for the cast.
            loadingContainer = (ViewGroup) getRootView().findViewById(containerResId);
        }

        if (null != loadingContainer) {
            loadingContainer.setOnClickListener(this);
            if (loadingContainer.getChildCount() > 0 && canReplace) {
                loadingContainer.removeAllViews();
                LayoutInflater.from(getContext()).inflate(layoutResId, loadingContainer, true);
            } else if (loadingContainer.getChildCount() == 0) {
                LayoutInflater.from(getContext()).inflate(layoutResId, loadingContainer, true);
            }
            // A running AnimationDrawable is stopped and started again so each call restarts it
            // from the first frame. The cast requires that image's drawable to be an
            // AnimationDrawable.
            ImageView ivAnim = loadingContainer.findViewById(R.id.octopus_default_loading_image);
            if (null != ivAnim) {
                AnimationDrawable mAnim = (AnimationDrawable) ivAnim.getDrawable();
                if (null != mAnim) {
                    if (!mAnim.isRunning()) {
                        mAnim.start();
                    } else {
                        mAnim.stop();
                        mAnim.start();
                    }
                }
            }
            loadingContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 返回界面id对应的View, 会从缓存中获取。
     * 若未缓存就访问界面, 然后再缓存。
     */
    public <T extends View> T findView(int id) {
        // Checks the cache, then rootView.findViewById, and stores only hits, so a missing id is
        // searched again on every call. The cast to T is unchecked, so a wrong type fails where
        // the caller assigns the result.
        View view = findCachedView(id);
        if (null == view) {
            view = getRootView().findViewById(id);
            if (null != view) {
                cacheView(id, view);
            }
        }
        return (T) view;
    }

    /**
     * Same container, replacement and animation rules as replaceStatusLayout, but adds a
     * ready-made view. As with any ViewGroup.addView call, the view must not already have a
     * parent.
     */
    public void replaceContent(@IdRes int containerResId, View view, boolean canReplace) {
        if (containerResId != 0) {

            loadingContainer = (ViewGroup) getRootView().findViewById(containerResId);
        }

        if (null != loadingContainer) {
            loadingContainer.setOnClickListener(this);
            if (loadingContainer.getChildCount() > 0 && canReplace) {
                loadingContainer.removeAllViews();
                loadingContainer.addView(view);
            } else if (loadingContainer.getChildCount() == 0) {
                loadingContainer.addView(view);
            }
            ImageView ivAnim = loadingContainer.findViewById(R.id.octopus_default_loading_image);
            if (null != ivAnim) {
                AnimationDrawable mAnim = (AnimationDrawable) ivAnim.getDrawable();
                if (null != mAnim) {
                    if (!mAnim.isRunning()) {
                        mAnim.start();
                    } else {
                        mAnim.stop();
                        mAnim.start();
                    }
                }
            }
            loadingContainer.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Cache view to the Android's {@link SparseArray} object.
     */
    private void cacheView(int id, View view) {
        viewCache.put(id, view);
    }


    /**
     * Find cached view by id. It no view was found, it will return null.
     */
    private View findCachedView(int id) {
        View cachedView = viewCache.get(id);
        if (cachedView != null) {
            return cachedView;
        }
        return null;
    }

    public void setBackgroundDrawable(int id, Drawable d) {
        View view = findView(id);

        if (null != view) {
            // setBackgroundDrawable covers API levels below 16, and setBackground is used from 16
            // on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(d);
            } else {
                view.setBackground(d);
            }
        }
    }

    public void setBackgroundColor(int id, @ColorInt int color) {
        View view = findView(id);

        if (null != view) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Each argument getter falls back to the default both when there is no arguments Bundle and
     * when the key is absent. The one-argument forms default to an empty string, 0 or false.
     */
    protected String getStringArgument(String key) {
        return getArguments() != null ? getArguments().getString(key, "") : "";
    }

    protected String getStringArgument(String key, String defaultValue) {
        return getArguments() != null ? getArguments().getString(key, defaultValue) : defaultValue;
    }

    protected int getIntArgument(String key) {
        return getArguments() != null ? getArguments().getInt(key, 0) : 0;
    }

    protected int getIntArgument(String key, int defaultValue) {
        return getArguments() != null ? getArguments().getInt(key, defaultValue) : defaultValue;
    }

    protected boolean getBooleanArgument(String key) {
        return getArguments() != null ? getArguments().getBoolean(key, false) : false;
    }

    protected boolean getBooleanArgument(String key, boolean defaultValue) {
        return getArguments() != null ? getArguments().getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * Later messages reuse the first toast, which stays bound to the context given on that first
     * call. Exceptions from creating or showing it are printed and swallowed.
     */
    public void showToast(final Context context, final CharSequence msg) {
        if (context == null || msg == null) {
            return;
        }
        try {
            if (toast != null) {
                toast.setText(msg);
            } else {
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示进度对话框，需要手动调用关闭这个对话框的方法
     *
     * @param cancelListener
     */
    public void showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog("", cancelListener);
    }

    public void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener) {
        if (null != activity && !activity.isFinishing()) {
            showProgressDialog(getContext(), message, true, cancelListener);
        }
    }


    /**
     * 做对话框的关闭操作
     */
    public void dismissProgressDialog() {
        // When the fragment is detached, this returns without dismissing.
        if (null == getActivity()) {
            return;
        }

        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unlike showProgressDialog, this shows a platform ProgressDialog and returns it. It is not
     * stored in progressDialog, so onDestroyView does not dismiss it and the caller must.
     */
    public Dialog createProgressDialog(Context context, String message) {
        return createProgressDialog(context, message, true, null);
    }

    public Dialog createProgressDialog(final Context context, String message, boolean isCancelable, final DialogInterface.OnCancelListener cancelListener) {
        // A null or empty message is replaced by a default loading text. The dialog can never be
        // cancelled by touching outside it.
        final Dialog dialog = ProgressDialog.show(context, "", TextUtils.isEmpty(message) ? "正在加载，请稍候..." : message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                try {
                    // Default cancel handling closes the host activity unless it is already
                    // finishing. The context must be an Activity, otherwise the cast throws and
                    // the exception is printed.
                    if ((null != dialog) && !((Activity) context).isFinishing()) {
                        closeActivity();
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
                    if (null != dialog) {
                        ((Activity) context).isFinishing();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A caller-supplied listener replaces the default one set above, so cancelling then no
        // longer closes the activity.
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }

    public void showProgressDialog(Context context, String message, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        // Returns early when detached or finishing. The HUD is built once, using the first call's
        // context and isCancelable. Later calls reuse it and change only its cancel listener and
        // label.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (null == progressDialog) {
            progressDialog =
                KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(isCancelable)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }

        // Without a listener, cancelling the HUD closes the host activity through closeActivity.
        if (null == cancelListener) {
            progressDialog.setCancellable(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closeActivity();
                }
            });
        } else {
            progressDialog.setCancellable(cancelListener);
        }
        // The HUD is reused, so an empty message explicitly clears a label left by an earlier
        // call.
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setLabel(message);
        } else {
            progressDialog.setLabel(null);
        }
        progressDialog.show();
    }


    /**
     * Vertical counterpart of setupHorizontalList. It uses a HorizontalDivider, which also
     * receives marginTop.
     */
    public LinearLayoutManager setupVerticalRecycler(RecyclerView rv, int colorResId, boolean isDrawDivider, int marginLeft, int marginRight, int marginTop) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);

        // Same rule as setupHorizontalList: only a value in the app's 0x7f package is applied as
        // a resource. Everything else, including the 0 passed by the short overloads, is applied
        // as a color.
        if ((colorResId >>> 24) == 0x7f) {//0x7f开头视为资源id，否则视为颜色值
            try {
                rv.setBackgroundResource(colorResId);
            } catch (Resources.NotFoundException e) {
                // the app holds no such resource: a colour whose alpha is 0x7f, e.g. 0x7F000000
                rv.setBackgroundColor(colorResId);
            }
        } else {
            rv.setBackgroundColor(colorResId);
        }
        if (isDrawDivider) {
            rv.addItemDecoration(new HorizontalDivider.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.DividerLineGray))
                .size(1)
                .margin(marginLeft, marginRight)
                .marginTop(marginTop)
                .build());
        }
        return manager;
    }

    public LinearLayoutManager setupVerticalRecycler(RecyclerView rv, int colorResId, boolean isDrawDivider, int marginLeft, int marginRight) {
        return setupVerticalRecycler(rv, colorResId, isDrawDivider, marginLeft, marginRight, 0);
    }

    public LinearLayoutManager setupVerticalRecycler(RecyclerView rv, boolean isDrawDivider, int margin) {
        return setupVerticalRecycler(rv, 0, isDrawDivider, margin, margin);
    }

    public LinearLayoutManager setupVerticalRecycler(RecyclerView rv, boolean isDrawDivider) {
        return setupVerticalRecycler(rv, 0, isDrawDivider, 0, 0);
    }

    public LinearLayoutManager setupVerticalRecycler(RecyclerView rv, int colorResId, int margin) {
        return setupVerticalRecycler(rv, colorResId, true, margin, margin);
    }

    public LinearLayoutManager setupVerticalRecycler(RecyclerView rv, int colorResId, boolean isDrawDivider) {
        return setupVerticalRecycler(rv, colorResId, isDrawDivider, 0, 0);
    }

    /**
     * The update variants pass their toolbar to applyToolbar, which stores it for later calls. A
     * null argument behaves the same as the create variants.
     */
    public CommonToolbar updateWhiteToolbar(CommonToolbar toolbar, String title) {
        return applyToolbar(toolbar, title, null, ContextCompat.getColor(getContext(), R.color.White));
    }

    public LinearLayoutManager setupVerticalRecycler(RecyclerView rv, int colorResId) {
        return setupVerticalRecycler(rv, colorResId, true, 0, 0);
    }

    /**
     * The returned toolbar is the one passed in, else the stored one, else a new one. Its
     * navigation click closes the activity, title, subTitle and args go to setDarkStyle or
     * setLightStyle, and the background is then painted.
     */
    protected CommonToolbar applyToolbar(CommonToolbar baseToolbar, String title, String subTitle, int toolbarBgColor, Object... args) {


        // A passed toolbar replaces the stored one. Without one, the stored toolbar is reused and
        // created only on the first call.
        if (baseToolbar != null) {
            toolbar = baseToolbar;
        } else if (toolbar == null) {
            toolbar = new CommonToolbar(getContext());
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // Style is chosen by comparing the resolved color int with R.color.Main. Any other value
        // gets the white style.
        if (toolbarBgColor == ContextCompat.getColor(getContext(), R.color.Main)) {

            toolbar.setDarkStyle(title, subTitle, args);

            // From API 23 on, the colour goes on the header view when createRootView made one,
            // otherwise on the toolbar. Below 23 the toolbar itself is always painted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
            toolbar.setLightStyle(title, subTitle, args);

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
        // Added on every call, whether the toolbar is new or reused. Without createRootView it is
        // only returned, never placed in a layout.
        if (statusManager != null) {
            statusManager.addTitleView(toolbar);
        }
        return toolbar;
    }

    public CommonToolbar updateMainToolbar(CommonToolbar toolbar, String title) {
        return applyToolbar(toolbar, title, null, ContextCompat.getColor(getContext(), R.color.Main));
    }

    public CommonToolbar createWhiteToolbarFormatted(String formatTitle, Object... args) {
        return applyToolbar(null, formatTitle, null, ContextCompat.getColor(getContext(), R.color.White), args);
    }

    public CommonToolbar updateWhiteToolbarFormatted(CommonToolbar toolbar, String formatTitle, Object... args) {
        return applyToolbar(toolbar, formatTitle, null, ContextCompat.getColor(getContext(), R.color.White), args);
    }

    public CommonToolbar createMainToolbarFormatted(String formatTitle, Object... args) {
        return applyToolbar(null, formatTitle, null, ContextCompat.getColor(getContext(), R.color.Main), args);
    }

    public CommonToolbar updateMainToolbarFormatted(CommonToolbar toolbar, String formatTitle, Object... args) {
        return applyToolbar(toolbar, formatTitle, null, ContextCompat.getColor(getContext(), R.color.Main), args);
    }

    public CommonToolbar createWhiteToolbarWithSubtitle(String formatTitle, String childFormatTitle, Object... args) {
        return applyToolbar(null, formatTitle, childFormatTitle, ContextCompat.getColor(getContext(), R.color.White), args);
    }

    public CommonToolbar updateWhiteToolbarWithSubtitle(CommonToolbar toolbar, String formatTitle, String childFormatTitle, Object... args) {
        return applyToolbar(toolbar, formatTitle, childFormatTitle, ContextCompat.getColor(getContext(), R.color.White), args);
    }

    public CommonToolbar createMainToolbarWithSubtitle(String formatTitle, String childFormatTitle, Object... args) {
        return applyToolbar(null, formatTitle, childFormatTitle, ContextCompat.getColor(getContext(), R.color.Main), args);
    }

    public CommonToolbar updateMainToolbarWithSubtitle(CommonToolbar toolbar, String formatTitle, String childFormatTitle, Object... args) {
        return applyToolbar(toolbar, formatTitle, childFormatTitle, ContextCompat.getColor(getContext(), R.color.Main), args);
    }

    public LinearLayoutManager setupVerticalRecycler(RecyclerView rv) {
        return setupVerticalRecycler(rv, 0);
    }

    /**
     * Needs createRootView to have run, since statusManager is dereferenced directly.
     */
    public void addStatusView(View container) {
        statusManager.addTitleView(container);
    }

    /**
     * Cancellable, with no listener, so cancelling closes the host activity.
     */
    public void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, true, null);
    }

    public void setImageBitmap(int id, Bitmap bm) {
        View v = findView(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageBitmap(bm);
        }
    }

    public void setImageDrawable(int id, Drawable drawable) {
        View v = findView(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(drawable);
        }
    }

    public void setImageUri(int id, @Nullable Uri uri) {
        View v = findView(id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageURI(uri);
        }
    }


    /**
     * As in setTextRes, an EditText also gets its cursor moved to the end of the new text.
     */
    public void setText(int id, CharSequence text) {
        View v = findView(id);
        if (v instanceof EditText) {
            ((EditText) v).setText(text);
            ((EditText) v).setSelection(((EditText) v).getText().toString().length());
        } else if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    public void setViewTag(int id, Object obj) {
        View v = findView(id);
        if (null != v) {
            v.setTag(obj);
        }
    }


    /**
     * keyId is the key for View.setTag(int, Object), which must be an id resource, otherwise the
     * platform throws.
     */
    public void setViewTagById(int idRes, int keyId, Object obj) {
        View v = findView(idRes);
        if (null != v) {
            v.setTag(keyId, obj);
        }
    }


    /**
     * setTextSize(float) is in scaled pixels (sp). setTextSizeWithUnit takes a TypedValue unit.
     */
    public void setTextSize(int id, float size) {
        View v = findView(id);
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(size);
        }
    }


    public void setTextSizeWithUnit(int id, int unit, float size) {
        View v = findView(id);
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(unit, size);
        }
    }




    /**
     * Shows the fragment at showIndex, adding it to containerResId in the child fragment manager
     * if needed, and hides every other added one. Example: with three fragments and showIndex 1,
     * fragments 0 and 2 are hidden if added, and 1 is added if needed and shown. An index out of
     * range only hides.
     */
    public void switchFragment(List<BaseFragment> baseFragments, @IdRes int containerResId, int showIndex) {
        if (EmptyUtils.isNotEmpty(baseFragments)) {

            for (int i = 0; i < baseFragments.size(); i++) {
                BaseFragment baseFragment = baseFragments.get(i);
                // Each fragment gets its own transaction, committed with state loss allowed. A
                // fragment that is neither shown nor added leaves its transaction uncommitted.
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                if (showIndex == i) {
                    if (!baseFragment.isAdded()) {
                        fragmentTransaction.add(containerResId, baseFragment);
                    }
                    fragmentTransaction.show(baseFragment);
                    fragmentTransaction.commitAllowingStateLoss();

                } else if (baseFragment.isAdded()) {
                    fragmentTransaction.hide(baseFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }
    }



}
