/*
 * Concrete binding for the earn-together layout. It resolves the layout's views once through
 * mapBindings and the static id-to-slot table, then passes them to the parent constructor. The
 * layout has no variables or expressions, so the only state is a dirty flag, which invalidateAll
 * sets and executeBindings clears. onFieldChange always returns false because no observable fields
 * are registered.
 */
package com.melnetro.app.wifitool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melnetro.app.wifitool.R;

public class ActivityEarnTogetherMvvmBindingImpl extends ActivityEarnTogetherMvvmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is reserved for the root, and the fifteen ids here occupy slots 1 to 15, which is why
     * mapBindings allocates 16 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.bg_image, 3);
        sViewsWithIds.put(R.id.invite_friends_layout, 4);
        sViewsWithIds.put(R.id.friendNum_text, 5);
        sViewsWithIds.put(R.id.profitValue_text, 6);
        sViewsWithIds.put(R.id.getProfit_btn, 7);
        sViewsWithIds.put(R.id.invite_tip_text, 8);
        sViewsWithIds.put(R.id.inviteList_layout, 9);
        sViewsWithIds.put(R.id.inviteFriends_btn, 10);
        sViewsWithIds.put(R.id.banner_ad_container, 11);
        sViewsWithIds.put(R.id.friendsList_layout, 12);
        sViewsWithIds.put(R.id.profit_title_layout, 13);
        sViewsWithIds.put(R.id.profits_layout, 14);
        sViewsWithIds.put(R.id.splash_ad_container, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Finds every mapped view in a single walk of root before delegating to the private
     * constructor.
     */
    public ActivityEarnTogetherMvvmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityEarnTogetherMvvmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow sViewsWithIds. For example, back_btn was put at 2, so bindings[2]
        // becomes backBtn, and splash_ad_container at 15 becomes splashAdContainer. The leading 0
        // declares no observable local fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag ties root to this binding, so later
        // lookups from that view find this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag so the first rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the only dirty bit this binding uses. The lock pairs with the reads in
        // hasPendingBindings and executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
          return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, the pass only zeroes the flags, which ends the pending
        // state reported by hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
