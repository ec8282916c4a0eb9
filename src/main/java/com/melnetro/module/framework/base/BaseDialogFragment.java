/*
 * Supplies a base DialogFragment that subclasses fill with their own layout and then drive through
 * helper setters. A subclass inflates its layout with inflateRootView, and onCreateView hands that
 * view to the dialog. The findView-based setters then change the layout's views by id, ignoring
 * ids that are missing or of the wrong view type. The identifier string set in onCreate serves as
 * the show tag and as the OkGo tag whose requests onDestroyView cancels, together with any
 * registered animators. It also offers argument getters with defaults, a reusable toast, a
 * reusable progress HUD, a system progress dialog and RecyclerView setup.
 */
package com.melnetro.module.framework.base;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.melnetro.module.framework.R;

import java.util.ArrayList;
import java.util.List;

import lib.widget.divider.RowDividerDecoration;

public class BaseDialogFragment extends DialogFragment {

    private String className;
    /**
     * Set from toString() in onCreate; showInActivity uses it as the fragment tag, and
     * onDestroyView uses it as the OkGo cancel tag.
     */
    public String identifier;
    /** The same value as identifier, under the name some dialogs show themselves with. */
    public String fragmentTag;
    /**
     * One Toast is created lazily and reused; later calls only change its text before showing it
     * again.
     */
    private Toast toast;
    /**
     * Set in onCreate, and replaced by the activity passed to showDialog.
     */
    private FragmentActivity activity;
    private final List<Animator> animators = new ArrayList<>();
    /**
     * Created on the first showLoadingDialog call and reused afterwards, so it keeps the context
     * of that first call.
     */
    private KProgressHUD progressHud;

    /**
     * Set only by inflateRootView; findView and onCreateView read it.
     */
    private View rootView;
    private SparseArray<View> viewCache = new SparseArray<>();

    //设置布局:宽度
    protected void setWidth(int width) {
        // Height stays WRAP_CONTENT; like the other size setters, this goes through setLayoutSize.
        setLayoutSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //设置点空白是否可以取消
    protected void setDialogCanceledOnTouchOutside(boolean cancel) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    //设置布局:全宽状态
    protected void setFullWidth() {
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //设置布局:宽度和高度
    protected void setLayoutSize(int width, int height) {
        // Does nothing while getDialog() is null, that is, before the dialog has been created.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(width, height);
        }
    }

    //设置布局:高度
    protected void setHeight(int height) {
        setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, height);
    }

    //设置对话窗口对齐的方式
    protected void setGravity(int gravity) {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // The window's attributes are changed and then written back with setAttributes, which
            // is how the window applies the new gravity.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }

    //获取当前fragment的根视图
    public View getRootView() {
        return rootView;
    }

    //获取当前fragment的标识
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs here because DialogFragment reads the style when it creates its dialog,
        // which happens after onCreate. A 0 from getDialogStyle selects the module's default
        // theme, and frameless mode applies either way.
        if (getDialogStyle() == 0) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Octopus_Default_Dialog_Style);
        } else {
            setStyle(DialogFragment.STYLE_NO_FRAME, getDialogStyle());
        }
        className = this.getClass().getSimpleName();
        identifier = this.toString();
        fragmentTag = identifier;
        activity = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-zero getAnimationStyle sets the window animations; this expects the dialog to
        // exist, as it does when the fragment is shown as a dialog.
        if (getAnimationStyle() != 0) {
            //设置dialog出现的动画
            getDialog().getWindow().setWindowAnimations(getAnimationStyle());
        }
        // The view made by inflateRootView becomes the dialog's content; without it, the
        // superclass result is used.
        if (rootView != null) {
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests started with identifier as their OkGo tag are cancelled along with the view.
        // Animators are cancelled and forgotten so a later view starts with an empty list.
        OkGo.getInstance().cancelTag(identifier);
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    /**
     * Keeps an endless animation to cancel when the view goes, so a dismissed dialog leaves
     * nothing running.
     */
    protected void cancelOnDestroyView(Animator animator) {
        animators.add(animator);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //加载布局文件
    public View inflateRootView(@LayoutRes int layoutRes) {
        // With a null parent, the layout root's layout_ attributes are not applied; the window
        // size is set separately through setLayoutSize and its variants.
        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //低于Android M时移除标题分割线
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            removeTitleDivider();
        }
    }

    // 关闭dialog时捕获异常
    @Override
    public void dismiss() {
        // When the dialog is not showing, the call does nothing. Exceptions from the superclass,
        // such as IllegalStateException after state is saved, are printed and dropped.
        if (isDialogShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Uses the same guard and exception handling as dismiss, for the state-loss variant.
        if (isDialogShowing()) {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 判断dialog是否显示
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    //移除标题分割线
    protected void removeTitleDivider() {
        try {
            Context context = getDialog().getContext();
            // The framework divider id is looked up by name at runtime; any failure is printed and
            // the divider keeps its look.
            int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getDialog().findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取当前弹出窗口动画的style
    protected int getAnimationStyle() {
        // Subclasses override this to return a window animation style; 0 leaves the default
        // animations.
        return 0;
    }

    //获取当前弹出窗口的style
    protected int getDialogStyle() {
        // Subclasses override this to return a theme; 0 selects the module default in onCreate.
        return 0;
    }

    //查找view的工具类
    public <T extends View> T findView(int id) {
        // Checks the view cache first, then searches the root view, so inflateRootView must have
        // run. Because the cast is unchecked, a wrong target type fails with ClassCastException
        // where the result is assigned.
        View view = findCachedView(id);
        if (view == null) {
            view = getRootView().findViewById(id);
        }
        return (T) view;
    }

    private View findCachedView(int id) {
        // Returns null for ids not in viewCache, and findView then falls back to the root view.
        View view = viewCache.get(id);
        if (view == null) {
            return null;
        }
        return view;
    }

    //获取字符串类型的参数
    protected String getStringArgument(String key) {
        if (getArguments() != null) {
            // The same default is returned whether the arguments bundle or the key is missing; the
            // boolean and int getters follow the same rule with false and 0.
            return getArguments().getString(key, "");
        } else {
            return "";
        }
    }

    //获取布尔类型的参数
    protected boolean getBooleanArgument(String key) {
        if (getArguments() != null) {
            return getArguments().getBoolean(key, false);
        } else {
            return false;
        }
    }

    //获取整型的参数
    protected int getIntArgument(String key) {
        if (getArguments() != null) {
            return getArguments().getInt(key, 0);
        } else {
            return 0;
        }
    }

    //显示dialog
    public void showInActivity(FragmentActivity activity) {
        // Shows the dialog under identifier as the fragment tag, with the checks in showDialog
        // applied.
        showDialog(activity, identifier);
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE; a missing view is ignored.
     */
    public void setViewVisibility(@IdRes int id, int visibility) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void showToastMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast(getContext(), message);
        }
    }

    public void showLoading() {
        // An empty message leaves the HUD's label unchanged, so a label from an earlier call is
        // shown again.
        showLoadingMessage("");
    }

    public void showLoadingMessage(String message) {
        // Skipped when the fragment has no activity or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            showLoadingDialog(getActivity(), message);
        }
    }

    //隐藏正在加载框
    public void hideLoading() {
        // Hiding is skipped when the fragment has no activity, and when no HUD was ever created.
        if (getActivity() != null) {
            if (progressHud != null) {
                progressHud.dismiss();
            }
        }

    }

    //当前展示叠加的Fragment
    public void showDialog(FragmentActivity activity, String fragmentTag) {
        this.activity = activity;
        // Returning when the activity is finishing or the fragment is already added stops a second
        // add of the same instance, which FragmentManager would reject.
        FragmentManager manager = activity.getSupportFragmentManager();
        //避免重复加载dialog
        if (activity.isFinishing() || this.isAdded()) {
            return;
        }
        try {
            // Failures from show, for instance after the activity has saved its state, are printed
            // instead of thrown.
            show(manager, fragmentTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewTag(int id, Object obj) {
        View view = findView(id);
        if (view != null) {
            view.setTag(obj);
        }
    }

    public void setViewTagByKey(int id, int key, Object obj) {
        View view = findView(id);
        if (view != null) {
            // View.setTag(int, Object) requires key to be a resource id declared by the app, and
            // throws IllegalArgumentException otherwise.
            view.setTag(key, obj);
        }
    }

    public void setViewText(@IdRes int id, CharSequence text) {
        View view = findView(id);
        if (view instanceof EditText) {//EditText是TextView的子类,所以要在前
            EditText editText = (EditText) view;
            editText.setText(text);
            // The cursor is placed after the new text; views that are missing or are not a
            // TextView are left alone.
            editText.setSelection(editText.getText().toString().length());
        } else if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setViewTextColor(@IdRes int id, @ColorInt int textColor) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
        }
    }

    public void setViewTextSize(@IdRes int id, float size) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(size);
        }
    }


    public void setViewImageResource(@IdRes int id, @DrawableRes int resId) {
        View view = findView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setViewImageDrawable(@IdRes int id, Drawable drawable) {
        View view = findView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    public void setImageUri(@IdRes int id, @Nullable Uri uri) {
        View view = findView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageURI(uri);
        }
    }

    public void setViewImageBitmap(@IdRes int id, Bitmap bm) {
        View view = findView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bm);
        }
    }

    public void setBackgroundRes(@IdRes int id, @DrawableRes int background) {
        View view = findView(id);
        if (view != null) {
            view.setBackgroundResource(background);
        }
    }

    public void setViewBackground(@IdRes int id, Drawable drawable) {
        View view = findView(id);
        if (view != null) {
            // setBackground exists only from API 16, so older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }
    }

    public void setBackgroundColor(@IdRes int id, @ColorInt int color) {
        View view = findView(id);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public void setTextRes(@IdRes int id, @StringRes int value) {
        View view = findView(id);
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(value);
            // As in setViewText, an EditText gets its cursor moved to the end of the text.
            editText.setSelection(editText.getText().toString().length());
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }

    public void showToast(Context context, CharSequence msg) {
        // A null context or message does nothing; LENGTH_LONG is fixed by the first call, which
        // builds the toast.
        if (context == null || msg == null) {
            return;
        }
        try {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            }
            toast.setText(msg);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供一个统一风格的加载框
     */
    public void showLoadingDialog(Context context, String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The HUD is built once with the first context and the spin style; cancelling it, for
        // example with back, also dismisses this dialog fragment.
        if (progressHud == null) {
            progressHud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .setCancellable(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            BaseDialogFragment.this.dismiss();
                        }
                    });
        }
        if ((message != null) && (!message.isEmpty())) {
            progressHud.setLabel(message);
        }
        progressHud.show();
    }

    public Dialog createLoadingDialog(Context context, String msg) {
        // Builds a cancelable dialog with no extra cancel listener.
        return createLoadingDialog(context, msg, true, null);
    }

    /**
     * 系统的加载框
     */
    public Dialog createLoadingDialog(final Context context, String msg, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // ProgressDialog.show displays the dialog at once; an empty or null msg falls back to the
        // built-in text.
        final Dialog dialog = ProgressDialog.show(context, "", TextUtils.isEmpty(msg) ? "\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019..." : msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        // This empty listener is replaced below when a listener is given.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        // Closing the progress dialog, by cancel or dismiss, also dismisses this fragment unless
        // the activity is finishing. context must be an Activity: a failed cast is caught and
        // printed, and the fragment stays.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                try {
                    if (dialog != null && !((Activity) context).isFinishing()) {
                        BaseDialogFragment.this.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (listener != null) {
            dialog.setOnCancelListener(listener);

        }

        return dialog;
    }

    /**
     * 设置recyclerView默认配置
     */
    public LinearLayoutManager setupRecyclerView(RecyclerView recyclerView) {
        // Passes -1, the colour white (0xFFFFFFFF). Its top byte 0xff is not 0x7f, so it is set as
        // a colour, and the overload chain adds a divider with zero margins.
        return setupRecyclerView(recyclerView, -1);
    }

    public LinearLayoutManager setupRecyclerView(RecyclerView recyclerView, boolean isAddItemDecoration) {
        // The boolean overloads keep the white background and add a divider with the given margins
        // only when asked to.
        return setupRecyclerView(recyclerView, -1, isAddItemDecoration, 0, 0);
    }

    public LinearLayoutManager setupRecyclerView(RecyclerView recyclerView, boolean isAddItemDecoration, int itemDecorationMargin) {
        return setupRecyclerView(recyclerView, -1, isAddItemDecoration, itemDecorationMargin, itemDecorationMargin);
    }


    public LinearLayoutManager setupRecyclerView(RecyclerView recyclerView, int backgroundColor) {
        return setupRecyclerView(recyclerView, backgroundColor, true, 0, 0);
    }

    public LinearLayoutManager setupRecyclerView(RecyclerView recyclerView, int backgroundColor, int itemDecorationMargin) {
        return setupRecyclerView(recyclerView, backgroundColor, true, itemDecorationMargin, itemDecorationMargin);
    }

    public LinearLayoutManager setupRecyclerView(RecyclerView recyclerView, int backgroundColor, boolean isAddItemDecoration) {
        return setupRecyclerView(recyclerView, backgroundColor, isAddItemDecoration, 0, 0);
    }

    public LinearLayoutManager setupRecyclerView(RecyclerView recyclerView, int backgroundColor, boolean isAddItemDecoration, int itemDecorationLeftMargin, int itemDecorationRightMargin) {
        return setupRecyclerView(recyclerView, backgroundColor, isAddItemDecoration, itemDecorationLeftMargin, itemDecorationRightMargin, -1);
    }

    public LinearLayoutManager setupRecyclerView(RecyclerView recyclerView, int backgroundColor, boolean isAddItemDecoration, int itemDecorationLeftMargin, int itemDecorationRightMargin, int itemDecorationTopMargin) {
        // Every overload ends here: a vertical LinearLayoutManager, a 5 px overlay scrollbar, the
        // background, then an optional divider. Each call adds another decoration, so calling it
        // twice on one RecyclerView stacks dividers.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        recyclerView.setScrollBarSize(5);
        recyclerView.setVerticalScrollBarEnabled(true);
        // A value in the app's 0x7f package marks a resource id. For example, 2131034112
        // (0x7f050000) is used as a resource, while -1 (white) or 0x66000000 is set as a colour.
        if ((backgroundColor >>> 24) == 0x7f) {
            //0x7f开头时视为资源id
            try {
                recyclerView.setBackgroundResource(backgroundColor);
            } catch (Resources.NotFoundException e) {
                // the app holds no such resource: a colour whose alpha is 0x7f, e.g. 0x7F000000
                recyclerView.setBackgroundColor(backgroundColor);
            }
        } else {
            recyclerView.setBackgroundColor(backgroundColor);
        }
        if (isAddItemDecoration) {
            // The decoration builder gets the DividerLineGray colour, both margins and the top
            // margin, which is -1 from the shorter overloads.
            recyclerView.addItemDecoration(new RowDividerDecoration.Builder(getContext())
                    .color(ContextCompat.getColor(getContext(),R.color.DividerLineGray))//Item分割线颜色
                    .size(1)
                    .margin(itemDecorationLeftMargin, itemDecorationRightMargin)
                    .topMargin(itemDecorationTopMargin)
                    .build());
        }
        return linearLayoutManager;
    }
}
