/*
 * Maps four layout resource ids to their generated binding classes. A static table turns a
 * resource id into a local number from 1 to 4. getDataBinder switches on that number and checks
 * the root view's tag before building the binding. getLayoutId goes the other way, from a tag
 * string to the resource id, and convertBrIdToString names the two binding variable ids.
 * collectDependencies returns the base adapters' mapper and the framework module's mapper, so the
 * merged mapper can look up their layouts as well.
 */
package com.melnetro.app.wifitool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnetro.app.wifitool.databinding.ActivityCashoutApplyMvvmBindingImpl;
import com.melnetro.app.wifitool.databinding.ActivityEarnTogetherMvvmBindingImpl;
import com.melnetro.app.wifitool.databinding.ActivityQiandaoMvvmBindingImpl;
import com.melnetro.app.wifitool.databinding.ActivityTurntableMvvmBindingImpl;
import com.melnetro.module.framework.FrameDataBinderMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's data-binding mapper (generated glue): a layout id and its root tag give the binding
 * class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * mean only "not one of these layouts".
     */
    private static final int LAYOUT_ACTIVITYEARNTOGETHERMVVM = 1;

    private static final int LAYOUT_ACTIVITYCASHOUTAPPLYMVVM = 2;

    private static final int LAYOUT_ACTIVITYQIANDAOMVVM = 3;

    private static final int LAYOUT_ACTIVITYTURNTABLEMVVM = 4;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_earn_together_mvvm, LAYOUT_ACTIVITYEARNTOGETHERMVVM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cashout_apply_mvvm, LAYOUT_ACTIVITYCASHOUTAPPLYMVVM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qiandao_mvvm, LAYOUT_ACTIVITYQIANDAOMVVM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_turntable_mvvm, LAYOUT_ACTIVITYTURNTABLEMVVM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id missing from the table gives 0, skips the switch and returns null, leaving
        // the id to another mapper in the merged set.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A root view without a tag cannot be matched to a layout, so this is an error rather
            // than a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYEARNTOGETHERMVVM:
                    // The tag must be the layout's name with the suffix _0. For example,
                    // R.layout.activity_qiandao_mvvm maps to 3, and a view tagged
                    // "layout/activity_qiandao_mvvm_0" gets ActivityQiandaoMvvmBindingImpl; any
                    // other tag throws.
                    if ("layout/activity_earn_together_mvvm_0".equals(tag)) {
                        return new ActivityEarnTogetherMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_earn_together_mvvm is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYCASHOUTAPPLYMVVM:
                    if ("layout/activity_cashout_apply_mvvm_0".equals(tag)) {
                        return new ActivityCashoutApplyMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cashout_apply_mvvm is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYQIANDAOMVVM:
                    if ("layout/activity_qiandao_mvvm_0".equals(tag)) {
                        return new ActivityQiandaoMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qiandao_mvvm is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYTURNTABLEMVVM:
                    if ("layout/activity_turntable_mvvm_0".equals(tag)) {
                        return new ActivityTurntableMvvmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_turntable_mvvm is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout is mapped for the multi-root form, so this returns null for every id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, or a tag missing from the table, gives 0. For example,
        // "layout/activity_turntable_mvvm_0" gives R.layout.activity_turntable_mvvm.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Gives null for any id other than BR._all (0) and BR.viewModel (1), as SparseArray.get
        // does for a missing key.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Each call builds new instances of both dependency mappers.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new FrameDataBinderMapper());
        return result;
    }

    /**
     * As a nested holder, this table is built only when convertBrIdToString first touches it.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            // Keys must match the tag strings that getDataBinder checks exactly, or a round trip
            // from tag to id to binding fails.
            sKeys.put("layout/activity_earn_together_mvvm_0", R.layout.activity_earn_together_mvvm);
            sKeys.put("layout/activity_cashout_apply_mvvm_0", R.layout.activity_cashout_apply_mvvm);
            sKeys.put("layout/activity_qiandao_mvvm_0", R.layout.activity_qiandao_mvvm);
            sKeys.put("layout/activity_turntable_mvvm_0", R.layout.activity_turntable_mvvm);
        }
    }
}
