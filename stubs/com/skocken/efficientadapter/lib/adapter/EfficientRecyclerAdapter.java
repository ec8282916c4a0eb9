package com.skocken.efficientadapter.lib.adapter;

import java.util.List;

/** The efficient adapter under its readable name (its callers write both): the same as c_2. */
public class EfficientRecyclerAdapter<T> extends c_2<T> {

    public EfficientRecyclerAdapter(int layoutResId, Class<? extends b.i.a.a.b.a_2<? extends T>> holderClass, List<T> objects) {
        super(layoutResId, holderClass, objects);
    }
}
