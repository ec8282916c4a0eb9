/*
 * Binds the turntable activity layout to a TurnTableViewModel by watching four of its observables:
 * rewardPos, rewardNames, rewardIcons and freeTimes. setViewModel and onFieldChange record which
 * of these changed as bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits, reads again only the affected values, and pushes them into the TurntableView,
 * the watch-video button and its image. The rotate listener follows the view model object rather
 * than any observable. watchVideoBtn gets a ClickDispatcher built with this binding as its
 * ClickCallback and id 1, and _internalCallbackOnClick calls drawLucky on the current view model
 * when one is set.
 */
package com.melnetro.app.wifitool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.click.ClickDispatcher;

public class ActivityTurntableMvvmBindingImpl extends ActivityTurntableMvvmBinding implements ClickDispatcher.ClickCallback {

    /**
     * There are no included sub-layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views with ids only fill slots 4 to 9. Slots 0 to 3 are the root, turntableView,
        // watchVideoBtn and watchVideoImg, which are the views the bindings below write to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 4);
        sViewsWithIds.put(R.id.back_btn, 5);
        sViewsWithIds.put(R.id.turntableLayout, 6);
        sViewsWithIds.put(R.id.turntable_wrapper_image, 7);
        sViewsWithIds.put(R.id.ad_container, 8);
        sViewsWithIds.put(R.id.splash_ad_container, 9);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityTurntableMvvmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for a 10-slot array, indices 0 to 9, which covers the id table plus slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityTurntableMvvmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 matches observable ids 0 to 3, used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (com.melnetro.app.wifitool.view.TurntableView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the tags of the written views after capture, then tags the root for this binding.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.turntableView.setTag(null);
        this.watchVideoBtn.setTag(null);
        this.watchVideoImg.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickDispatcher(this, 1);
        // Replaces the all-ones start value with flag 0x20 alone and requests the first rebind.
        // Every mask in executeBindings (0x30, 0x31, 0x36, 0x38, 0x20) contains 0x20, so that pass
        // sets every view and registers every observable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted and any other id returns false. A value of the wrong type
        // fails the cast.
        if (1 == variableId) {
            setViewModel((com.melnetro.app.wifitool.viewmodel.TurnTableViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.melnetro.app.wifitool.viewmodel.TurnTableViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x10 is in every data mask (0x30, 0x31, 0x36, 0x38), so a new view model causes
            // all four observables and the rotate listener to be read again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids are 0 for rewardPos, 1 for rewardNames, 2 for rewardIcons and 3 for freeTimes,
        // the same ids passed to updateRegistration; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRewardPos((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelRewardNames((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelRewardIcons((androidx.databinding.ObservableArrayList<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelFreeTimes((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRewardPos(androidx.databinding.ObservableField<java.lang.Integer> ViewModelRewardPos, int fieldId) {
        // In each of the four handlers, only a change reported with field id 0 sets that
        // observable's bit and returns true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRewardNames(androidx.databinding.ObservableArrayList<java.lang.String> ViewModelRewardNames, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRewardIcons(androidx.databinding.ObservableArrayList<java.lang.Integer> ViewModelRewardIcons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFreeTimes(androidx.databinding.ObservableField<java.lang.Integer> ViewModelFreeTimes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock keeps a change that arrives mid-update
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelRewardPosJavaLangObjectNullBox = 0;
        androidx.databinding.ObservableArrayList<java.lang.String> viewModelRewardNames = null;
        int viewModelFreeTimesViewGONEViewVISIBLE = 0;
        com.melnetro.app.wifitool.view.TurntableView.RotateListener viewModelRotateListener = null;
        java.lang.Integer viewModelFreeTimesJavaLangObjectNull = null;
        androidx.databinding.ObservableArrayList<java.lang.Integer> viewModelRewardIcons = null;
        com.melnetro.app.wifitool.viewmodel.TurnTableViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelFreeTimes = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelRewardPos = null;
        int viewModelFreeTimesJavaLangObjectNullBox = 0;
        java.lang.Integer viewModelRewardPosJavaLangObjectNull = null;
        boolean viewModelFreeTimesJavaLangObjectNullBoxGt0 = false;

        // 0x3f covers bits 0 to 5, which are all the flags that changes and invalidateAll can set.
        if ((dirtyFlags & 0x3fL) != 0) {



                // 0x31 is 0x1, 0x10 and 0x20, meaning rewardPos changed, the view model was
                // replaced, or everything was invalidated.
                if ((dirtyFlags & 0x31L) != 0) {
                        // read viewModel.rewardPos
                        viewModelRewardPos = (viewModel != null) ? viewModel.rewardPos : null;
                        // Moves the watch on id 0 to the current field, or drops it when there is
                        // no view model.
                        updateRegistration(0, viewModelRewardPos);


                        if (viewModelRewardPos != null) {
                            // read viewModel.rewardPos.get()
                            viewModelRewardPosJavaLangObjectNull = viewModelRewardPos.get();
                        }

                        // safeUnbox turns a missing field or a null value into 0, so the turntable
                        // then receives position 0.
                        viewModelRewardPosJavaLangObjectNullBox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRewardPosJavaLangObjectNull);
                }
                // 0x36 is 0x2, 0x4, 0x10 and 0x20. Both lists are read and pushed together, so an
                // edit to either one refreshes both.
                if ((dirtyFlags & 0x36L) != 0) {
                        // read viewModel.rewardNames


                        if (viewModel != null) {
                            // read viewModel.rewardNames
                            viewModelRewardNames = viewModel.rewardNames;
                            // read viewModel.rewardIcons
                            viewModelRewardIcons = viewModel.rewardIcons;
                        }
                        // With no view model both lists stay null and the watches on ids 1 and 2
                        // are dropped.
                        updateRegistration(1, viewModelRewardNames);
                        updateRegistration(2, viewModelRewardIcons);
                }
                // 0x38 is 0x8, 0x10 and 0x20, meaning freeTimes changed, the view model was
                // replaced, or everything was invalidated.
                if ((dirtyFlags & 0x38L) != 0) {
                        // read viewModel.freeTimes
                        viewModelFreeTimes = (viewModel != null) ? viewModel.freeTimes : null;
                        updateRegistration(3, viewModelFreeTimes);


                        if (viewModelFreeTimes != null) {
                            // read viewModel.freeTimes.get()
                            viewModelFreeTimesJavaLangObjectNull = viewModelFreeTimes.get();
                        }

                        viewModelFreeTimesJavaLangObjectNullBox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFreeTimesJavaLangObjectNull);
                    // For example, freeTimes holding 3 gives true and hides watchVideoImg with
                    // GONE. Holding 0, a negative number, or null (unboxed to 0) gives VISIBLE.
                    viewModelFreeTimesJavaLangObjectNullBoxGt0 = (viewModelFreeTimesJavaLangObjectNullBox) > (0);
                    if((dirtyFlags & 0x38L) != 0) {
                        if(viewModelFreeTimesJavaLangObjectNullBoxGt0) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read (viewModel.freeTimes).get() > 0 ? View.GONE : View.VISIBLE
                        viewModelFreeTimesViewGONEViewVISIBLE = ((viewModelFreeTimesJavaLangObjectNullBoxGt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            // 0x30 is 0x10 and 0x20. rotateListener is a plain field, so it is read again only
            // when the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x30L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.rotateListener
                        viewModelRotateListener = viewModel.rotateListener;
                    }
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // With no view model the listener passed is null.
            this.turntableView.setListener(viewModelRotateListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // setRewardPos is a static TurntableView method that takes the view as its first
            // argument.
            com.melnetro.app.wifitool.view.TurntableView.setRewardPos(this.turntableView, viewModelRewardPosJavaLangObjectNullBox);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            // Either list may be null here when there is no view model.
            com.melnetro.app.wifitool.view.TurntableView.setRewardItems(this.turntableView, viewModelRewardNames, viewModelRewardIcons);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener is set only under flag 0x20, which means on an invalidateAll pass and
            // not on data changes.
            this.watchVideoBtn.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Uses the GONE or VISIBLE value worked out from freeTimes above.
            this.watchVideoImg.setVisibility(viewModelFreeTimesViewGONEViewVISIBLE);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.melnetro.app.wifitool.viewmodel.TurnTableViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local, so the null check and the call use the same
        // object. With no view model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.drawLucky();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.rewardPos
        flag 1 (0x2L): viewModel.rewardNames
        flag 2 (0x4L): viewModel.rewardIcons
        flag 3 (0x8L): viewModel.freeTimes
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): (viewModel.freeTimes).get() > 0 ? View.GONE : View.VISIBLE
        flag 7 (0x80L): (viewModel.freeTimes).get() > 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
