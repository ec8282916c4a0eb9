package com.melnetro.app.wifitool.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view a native ad is rendered into; the whole of it is the ad's click area.
 */
public class NativeAdRender extends FrameLayout {
    public NativeAdRender(Context context) {
        super(context);
    }

    public View getClickView() {
        return this;
    }
}
