/*
 * Exposes typed references to the views of the activity_cashout_apply_mvvm layout and creates
 * bindings for that layout. A subclass hands every view to the constructor, which stores it in a
 * public final field. All static inflate and bind overloads end in ViewDataBinding's
 * inflateInternal or bind, which receive this layout's resource id. Overloads without a component
 * argument fill in DataBindingUtil's default component before they delegate, so callers normally
 * need only those.
 */
package com.melnetro.app.wifitool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnetro.app.wifitool.R;
import com.melnetro.module.framework.widget.MyGridView;

/**
 * The view fields are set once in the constructor and never reassigned, so a caller can keep them
 * for the life of the binding.
 */
public abstract class ActivityCashoutApplyMvvmBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView cashAmountText;

  @NonNull
  public final Button cashoutNowBtn;

  @NonNull
  public final Button checkRecordBtn;

  @NonNull
  public final TextView coinAmountText;

  /**
   * The gridview field is typed as MyGridView rather than a platform widget, so readers of this
   * field get that type without a cast.
   */
  @NonNull
  public final MyGridView gridview;

  @NonNull
  public final TextView pickAmountText;

  @NonNull
  public final FrameLayout splashAdContainer;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final RelativeLayout totalAmountLayout;

  @NonNull
  public final TextView totalAmountText;

  /**
   * Views arrive in the order declared here, not in layout order, so a subclass must pass each
   * view at its matching position. _localFieldCount tells the base class how many observable
   * fields the binding tracks.
   */
  protected ActivityCashoutApplyMvvmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout adContainer, ImageView backBtn, ImageView bgImage,
      TextView cashAmountText, Button cashoutNowBtn, Button checkRecordBtn,
      TextView coinAmountText, MyGridView gridview, TextView pickAmountText,
      FrameLayout splashAdContainer, TextView tipText, RelativeLayout titleLayout,
      RelativeLayout totalAmountLayout, TextView totalAmountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.backBtn = backBtn;
    this.bgImage = bgImage;
    this.cashAmountText = cashAmountText;
    this.cashoutNowBtn = cashoutNowBtn;
    this.checkRecordBtn = checkRecordBtn;
    this.coinAmountText = coinAmountText;
    this.gridview = gridview;
    this.pickAmountText = pickAmountText;
    this.splashAdContainer = splashAdContainer;
    this.tipText = tipText;
    this.titleLayout = titleLayout;
    this.totalAmountLayout = totalAmountLayout;
    this.totalAmountText = totalAmountText;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the returned root view is not
   * added to it, following LayoutInflater's usual rule.
   */
  @NonNull
  public static ActivityCashoutApplyMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCashoutApplyMvvmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component passes through unchanged, so a custom binding component can supply its own
   * adapters.
   */
  @Deprecated
  @NonNull
  public static ActivityCashoutApplyMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCashoutApplyMvvmBinding>inflateInternal(inflater, R.layout.activity_cashout_apply_mvvm, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCashoutApplyMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCashoutApplyMvvmBinding>inflateInternal(inflater, R.layout.activity_cashout_apply_mvvm, null, false, component);
  }

  /**
   * Expects a view inflated from activity_cashout_apply_mvvm, because that layout id is what bind
   * passes down to pick the binding.
   */
  public static ActivityCashoutApplyMvvmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCashoutApplyMvvmBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCashoutApplyMvvmBinding)bind(component, view, R.layout.activity_cashout_apply_mvvm);
  }
}
