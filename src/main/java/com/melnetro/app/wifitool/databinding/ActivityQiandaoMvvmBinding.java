/*
 * Exposes typed references to the views of the activity_qiandao_mvvm layout, along with one
 * bindable QiandaoViewModel variable. The constructor stores the nine views, and the model is kept
 * in mViewModel. setViewModel is abstract, while getViewModel reads the field back. The static
 * inflate and bind overloads pass this layout's id to ViewDataBinding, and the overloads without a
 * component use DataBindingUtil's default component.
 */
package com.melnetro.app.wifitool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.viewmodel.QiandaoViewModel;

public abstract class ActivityQiandaoMvvmBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout dayListLayout;

  @NonNull
  public final ImageView headBgImage;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final Button qiandaoBtn;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final FrameLayout splashAdContainer;

  @NonNull
  public final RelativeLayout titleBarLayout;

  @Bindable
  protected QiandaoViewModel mViewModel;

  /**
   * Views must be passed in the order declared here. _localFieldCount tells the base class how
   * many observable fields the binding tracks.
   */
  protected ActivityQiandaoMvvmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ImageView backBtn, LinearLayout dayListLayout, ImageView headBgImage,
      RelativeLayout middleLayout, Button qiandaoBtn, TextView remarkText,
      FrameLayout splashAdContainer, RelativeLayout titleBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.backBtn = backBtn;
    this.dayListLayout = dayListLayout;
    this.headBgImage = headBgImage;
    this.middleLayout = middleLayout;
    this.qiandaoBtn = qiandaoBtn;
    this.remarkText = remarkText;
    this.splashAdContainer = splashAdContainer;
    this.titleBarLayout = titleBarLayout;
  }

  /**
   * Abstract, so each concrete subclass decides how to store the model and when the bound views
   * refresh after a change. Null is accepted.
   */
  public abstract void setViewModel(@Nullable QiandaoViewModel viewModel);

  @Nullable
  public QiandaoViewModel getViewModel() {
    // Returns the model last stored in mViewModel, or null if none has been set.
    return mViewModel;
  }

  @NonNull
  public static ActivityQiandaoMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityQiandaoMvvmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityQiandaoMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Any component given here is passed through unchanged, so custom adapters can take part in
    // inflation.
    return ViewDataBinding.<ActivityQiandaoMvvmBinding>inflateInternal(inflater, R.layout.activity_qiandao_mvvm, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityQiandaoMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityQiandaoMvvmBinding>inflateInternal(inflater, R.layout.activity_qiandao_mvvm, null, false, component);
  }

  public static ActivityQiandaoMvvmBinding bind(@NonNull View view) {
    // Expects a view already inflated from activity_qiandao_mvvm, because that layout id selects
    // the binding returned.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQiandaoMvvmBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityQiandaoMvvmBinding)bind(component, view, R.layout.activity_qiandao_mvvm);
  }
}
