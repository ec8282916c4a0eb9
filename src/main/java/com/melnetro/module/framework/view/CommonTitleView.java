/*
 * Builds a horizontal title bar in code. A back icon and an empty menu view, each
 * titleview_btn_width wide, sit on either side of a title TextView that takes all remaining width
 * through weight 1. All three click handlers read the one listener field at click time, so a
 * listener set after construction, or set to null, takes effect at once.
 */
package com.melnetro.module.framework.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnetro.module.framework.R;

/**
 * Title bar with a back button, a centred title and a menu slot on the right, each reporting its
 * click to the listener.
 */
public class CommonTitleView extends LinearLayout {
    /**
     * Each callback gets the bar itself and the view that was clicked, so one listener can serve
     * several bars.
     */
    public interface OnTitleClickListener {
        void onTitleClick(CommonTitleView titleView, View clickedView);

        void onBackClick(CommonTitleView titleView, View clickedView);

        void onMenuClick(CommonTitleView titleView, View clickedView);
    }

    private final TextView titleText;
    private OnTitleClickListener listener;

    public CommonTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // Both side slots share this width, which keeps the title centred across the whole bar.
        int side = getResources().getDimensionPixelSize(R.dimen.titleview_btn_width);
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.icon_back_normal);
        back.setScaleType(ImageView.ScaleType.CENTER);
        addView(back, new LayoutParams(side, LayoutParams.MATCH_PARENT));
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(ContextCompat.getColor(context, R.color.LightDark));
        // getDimension already returns pixels, so the size is given in PX units; the default SP
        // unit would scale it a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.titleview_titlesize));
        addView(titleText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // The menu slot is a plain empty View: it takes clicks but draws nothing.
        View menu = new View(context);
        addView(menu, new LayoutParams(side, LayoutParams.MATCH_PARENT));
        back.setOnClickListener(v -> {
            if (listener != null) listener.onBackClick(this, v);
        });
        titleText.setOnClickListener(v -> {
            if (listener != null) listener.onTitleClick(this, v);
        });
        menu.setOnClickListener(v -> {
            if (listener != null) listener.onMenuClick(this, v);
        });
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }
}
