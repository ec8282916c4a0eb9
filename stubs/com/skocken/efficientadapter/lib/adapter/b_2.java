package com.skocken.efficientadapter.lib.adapter;

import android.view.View;

/**
 * Stand-in for the efficient adapter's adapter interface (EfficientAdapter) as its item listeners
 * see it, with the listeners under their obfuscated names: a_2 item click, b_3 item long click.
 */
public interface b_2<T> {

    interface a_2<T> {
        void a(b_2<T> adapter, View view, T object, int position);
    }

    interface b_3<T> {
        void a(b_2<T> adapter, View view, T object, int position);
    }
}
