/*
 * Exposes typed references to the views of the activity_earn_together_mvvm layout and creates
 * bindings for that layout. A subclass passes fifteen views to the constructor, which keeps each
 * one in a final public field. The static inflate and bind overloads all reach ViewDataBinding's
 * inflateInternal or bind with this layout's resource id. Overloads without a component argument
 * fill in DataBindingUtil's default component and then call the deprecated overloads, so those
 * overloads do the actual work.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnetro.app.wifitool.R;

/**
 * Each field is fixed at construction and marked non-null, so callers can use the views directly
 * without null checks.
 */
public abstract class ActivityEarnTogetherMvvmBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView friendNumText;

  @NonNull
  public final LinearLayout friendsListLayout;

  @NonNull
  public final Button getProfitBtn;

  /**
   * The inviteFriendsBtn field is an ImageView, not a Button, so only ImageView and View methods
   * are available on it.
   */
  @NonNull
  public final ImageView inviteFriendsBtn;

  @NonNull
  public final LinearLayout inviteFriendsLayout;

  @NonNull
  public final LinearLayout inviteListLayout;

  @NonNull
  public final TextView inviteTipText;

  @NonNull
  public final LinearLayout profitTitleLayout;

  @NonNull
  public final TextView profitValueText;

  @NonNull
  public final LinearLayout profitsLayout;

  @NonNull
  public final FrameLayout splashAdContainer;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * The parameter order matches the field order declared above. A subclass must supply the views
   * in exactly this order, or a view of a compatible type could end up in the wrong field
   * unnoticed.
   */
  protected ActivityEarnTogetherMvvmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backBtn, FrameLayout bannerAdContainer, ImageView bgImage,
      TextView friendNumText, LinearLayout friendsListLayout, Button getProfitBtn,
      ImageView inviteFriendsBtn, LinearLayout inviteFriendsLayout, LinearLayout inviteListLayout,
      TextView inviteTipText, LinearLayout profitTitleLayout, TextView profitValueText,
      LinearLayout profitsLayout, FrameLayout splashAdContainer, RelativeLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.bannerAdContainer = bannerAdContainer;
    this.bgImage = bgImage;
    this.friendNumText = friendNumText;
    this.friendsListLayout = friendsListLayout;
    this.getProfitBtn = getProfitBtn;
    this.inviteFriendsBtn = inviteFriendsBtn;
    this.inviteFriendsLayout = inviteFriendsLayout;
    this.inviteListLayout = inviteListLayout;
    this.inviteTipText = inviteTipText;
    this.profitTitleLayout = profitTitleLayout;
    this.profitValueText = profitValueText;
    this.profitsLayout = profitsLayout;
    this.splashAdContainer = splashAdContainer;
    this.titleLayout = titleLayout;
  }

  /**
   * With attachToRoot false, root only provides layout params and the inflated root stays detached
   * from it.
   */
  @NonNull
  public static ActivityEarnTogetherMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEarnTogetherMvvmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A caller-supplied component is passed through unchanged, which lets custom binding adapters
   * take part in inflation.
   */
  @Deprecated
  @NonNull
  public static ActivityEarnTogetherMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEarnTogetherMvvmBinding>inflateInternal(inflater, R.layout.activity_earn_together_mvvm, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityEarnTogetherMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEarnTogetherMvvmBinding>inflateInternal(inflater, R.layout.activity_earn_together_mvvm, null, false, component);
  }

  /**
   * The view must come from activity_cashout's sibling layout activity_earn_together_mvvm, because
   * that id is what bind uses to choose the binding.
   */
  public static ActivityEarnTogetherMvvmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEarnTogetherMvvmBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityEarnTogetherMvvmBinding)bind(component, view, R.layout.activity_earn_together_mvvm);
  }
}
