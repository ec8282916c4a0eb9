/*
 * Binds an activity layout to a QiandaoViewModel by mapping the layout's views into fields,
 * watching the view model's qiandaoBeans list and continueDays field, and rewriting only the views
 * a change affects. setViewModel and onFieldChange set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, then updates the day list container, the
 * counter text and the button listener. qiandaoBtn gets a ClickDispatcher built with this binding
 * as its ClickCallback and source id 1, and _internalCallbackOnClick calls doQianDao on the
 * current view model. Apart from its initial value, mDirtyFlags is only read or written inside
 * synchronized(this) blocks.
 */
package com.melnetro.app.wifitool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.click.ClickDispatcher;

public class ActivityQiandaoMvvmBindingImpl extends ActivityQiandaoMvvmBinding implements ClickDispatcher.ClickCallback {

    /**
     * There are no included sub-layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each id here is a view with an id only, mapped to its slot in the bindings array, slots
        // 4 to 10. Slots 0 to 3 are the root, mboundView1, dayListLayout and qiandaoBtn, which are
        // the views the bindings below write to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.head_bg_image, 4);
        sViewsWithIds.put(R.id.title_bar_layout, 5);
        sViewsWithIds.put(R.id.back_btn, 6);
        sViewsWithIds.put(R.id.middle_layout, 7);
        sViewsWithIds.put(R.id.remark_text, 8);
        sViewsWithIds.put(R.id.ad_container, 9);
        sViewsWithIds.put(R.id.splash_ad_container, 10);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityQiandaoMvvmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an 11-slot array, indices 0 to 10, which covers the id table above
        // plus slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityQiandaoMvvmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observables this binding can watch, matching local field ids 0
        // and 1 used by updateRegistration and onFieldChange. Each cast takes a view from its
        // slot.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            );
        // Clears the tags of the views this binding writes to once they are captured, then tags
        // the root for this binding.
        this.dayListLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.qiandaoBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 1);
        // Replaces the all-ones start value with flag 0x8 alone and requests the first rebind.
        // Every mask in executeBindings (0xd, 0xe, 0x8) contains 0x8, so that first pass sets
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Only variable id 1 is accepted. Any other id leaves the binding unchanged and returns
        // false, and a value of the wrong type fails the cast.
        if (1 == variableId) {
            setViewModel((com.melnetro.app.wifitool.viewmodel.QiandaoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.melnetro.app.wifitool.viewmodel.QiandaoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Masks 0xd and 0xe both contain bit 0x4, so a new view model makes both the list and
            // the counter be read again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the list and 1 is the counter field, as registered in
        // executeBindings; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelQiandaoBeans((androidx.databinding.ObservableArrayList<com.melnetro.app.wifitool.bean.QiandaoDayBean>) object, fieldId);
            case 1 :
                return onChangeViewModelContinueDays((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelQiandaoBeans(androidx.databinding.ObservableArrayList<com.melnetro.app.wifitool.bean.QiandaoDayBean> ViewModelQiandaoBeans, int fieldId) {
        // Only a change reported with field id 0 marks the list dirty. Returning true signals that
        // a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContinueDays(androidx.databinding.ObservableField<java.lang.Integer> ViewModelContinueDays, int fieldId) {
        // Same rule as for the list, setting bit 0x2 for the counter field.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives while views
            // are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnetro.app.wifitool.viewmodel.QiandaoViewModel viewModel = mViewModel;
        java.lang.String viewModelContinueDaysJavaLangObjectNull = null;
        androidx.databinding.ObservableArrayList<com.melnetro.app.wifitool.bean.QiandaoDayBean> viewModelQiandaoBeans = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelContinueDays = null;
        java.lang.Integer viewModelContinueDaysGet = null;

        if ((dirtyFlags & 0xfL) != 0) {



                    // 0xd is 0x1, 0x4 and 0x8, meaning the list changed, the view model was
                    // replaced, or everything was invalidated.
                    if ((dirtyFlags & 0xdL) != 0) {
                        // read viewModel.qiandaoBeans
                        viewModelQiandaoBeans = (viewModel != null) ? viewModel.qiandaoBeans : null;
                        // Moves the watch on id 0 to the current list, or drops it when there is
                        // no view model, so later list edits reach onFieldChange with id 0.
                        updateRegistration(0, viewModelQiandaoBeans);
                    }
                    // 0xe is 0x2, 0x4 and 0x8, meaning the counter changed, the view model was
                    // replaced, or everything was invalidated.
                    if ((dirtyFlags & 0xeL) != 0) {
                        // read viewModel.continueDays
                        viewModelContinueDays = (viewModel != null) ? viewModel.continueDays : null;
                        updateRegistration(1, viewModelContinueDays);


                        if (viewModelContinueDays != null) {
                            // read viewModel.continueDays.get()
                            viewModelContinueDaysGet = viewModelContinueDays.get();
                        }

                            // String concatenation turns a missing field or a null value into the
                            // text "null"; a value of 7 becomes "7".
                            viewModelContinueDaysJavaLangObjectNull = ("" + (viewModelContinueDaysGet));
                    }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // createView is a static method on the view model that receives the day list container
            // and the list, which may be null.
            com.melnetro.app.wifitool.viewmodel.QiandaoViewModel.createView(this.dayListLayout, viewModelQiandaoBeans);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelContinueDaysJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener is set only under flag 0x8, which means on an invalidateAll pass and
            // not on data changes.
            this.qiandaoBtn.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.melnetro.app.wifitool.viewmodel.QiandaoViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is read once into a local, so the null check and the call use the same
        // object. With no view model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.doQianDao();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.qiandaoBeans
        flag 1 (0x2L): viewModel.continueDays
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
