package com.melnetro.module.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * Draws the drawable vertically centered between top and bottom of the line.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable drawable = getDrawable();
        canvas.save();
        // Centers the drawable in top..bottom, taking bounds.bottom as its height. With top 0,
        // bottom 60 and height 40, it is drawn from y = 10.
        int translateY = (bottom - top - drawable.getBounds().bottom) / 2 + top;

        // Draw the image at the translated position
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * This is called to figure out how much width the Span needs.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // fm is null when only the width is asked for.
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int lineHeight = fontMetricsInt.bottom - fontMetricsInt.top;
            int drawableHeight = rect.bottom - rect.top;

            // Places the drawable's center a quarter line height above the baseline. With a height
            // of 40 and a line height of 20, ascent is -25 and descent is 15, which together span
            // the full 40.
            fm.ascent = -(drawableHeight / 2 + lineHeight / 4);
            fm.descent = drawableHeight / 2 - lineHeight / 4;

            // Update MetricsInt with new extremes
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is taken as bounds.right, which matches the drawable's width when its left
        // bound is 0.
        return rect.right;
    }
}
