/*
 * Declares the views of the turntable activity layout as public final fields, plus a bindable
 * TurnTableViewModel reference. Static inflate and bind helpers create an instance for
 * R.layout.activity_turntable_mvvm. Overloads without a component argument pass DataBindingUtil's
 * default component on to the fuller ones. setViewModel is left for a subclass to define.
 */
package com.melnetro.app.wifitool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.view.TurntableView;
import com.melnetro.app.wifitool.viewmodel.TurnTableViewModel;

public abstract class ActivityTurntableMvvmBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout splashAdContainer;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final FrameLayout turntableLayout;

  @NonNull
  public final TurntableView turntableView;

  @NonNull
  public final ImageView turntableWrapperImage;

  @NonNull
  public final LinearLayout watchVideoBtn;

  @NonNull
  public final ImageView watchVideoImg;

  /**
   * Holds the current view model. It is null until a subclass stores one in setViewModel, and
   * getViewModel returns it.
   */
  @Bindable
  protected TurnTableViewModel mViewModel;

  /**
   * The local field count goes to ViewDataBinding and sets how many observables a subclass may
   * watch. Each view argument is stored as given.
   */
  protected ActivityTurntableMvvmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ImageView backBtn, FrameLayout splashAdContainer,
      RelativeLayout titleLayout, FrameLayout turntableLayout, TurntableView turntableView,
      ImageView turntableWrapperImage, LinearLayout watchVideoBtn, ImageView watchVideoImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.backBtn = backBtn;
    this.splashAdContainer = splashAdContainer;
    this.titleLayout = titleLayout;
    this.turntableLayout = turntableLayout;
    this.turntableView = turntableView;
    this.turntableWrapperImage = turntableWrapperImage;
    this.watchVideoBtn = watchVideoBtn;
    this.watchVideoImg = watchVideoImg;
  }

  /**
   * A subclass must store the value in mViewModel and schedule the views to be updated from it.
   */
  public abstract void setViewModel(@Nullable TurnTableViewModel viewModel);

  @Nullable
  public TurnTableViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityTurntableMvvmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTurntableMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated layout is neither given a parent nor
    // attached.
    return inflate(inflater, null, false, component);
  }

  @NonNull
  public static ActivityTurntableMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTurntableMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_turntable_mvvm with the given parent and attach
    // choice, and returns the binding for it typed as this class.
    return ViewDataBinding.<ActivityTurntableMvvmBinding>inflateInternal(inflater, R.layout.activity_turntable_mvvm, root, attachToRoot, component);
  }

  public static ActivityTurntableMvvmBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads that take no component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTurntableMvvmBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes the view came from
    // R.layout.activity_turntable_mvvm.
    return (ActivityTurntableMvvmBinding)bind(component, view, R.layout.activity_turntable_mvvm);
  }
}
