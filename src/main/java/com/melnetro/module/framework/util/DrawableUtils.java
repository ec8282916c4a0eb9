package com.melnetro.module.framework.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

import com.blankj.utilcode.utils.SizeUtils;

/**
 * <p><b>绘制小图工具类</b></p>
 * <p>创建各种样式的Drawable资源对象</p>
 *
 * 调用示例 <br/>
 * DrawableUtils.createOutlineDrawable(context, "#...");<br/>
 *
 */
public class DrawableUtils {

    /**
     * 空心
     * @param context
     * @param borderColor #
     * @return GradientDrawable
     */
    public static GradientDrawable createOutlineDrawable(Context context, String borderColor) {
        // Radius is 1dp in pixels, e.g. 3px at density 3.0. The stroke width of 1 is in raw
        // pixels, so it stays one pixel on every screen.
        int radius = SizeUtils.dp2px(context, 1);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // one missing the leading '#'.
        int color = Color.parseColor(borderColor);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(radius);
        outline.setStroke(1, color);
        // A fill of 0 is fully transparent, so only the border shows.
        outline.setColor(0);
        return outline;
    }

    /**
     * 空心
     * @param context
     * @param color int值
     * @return GradientDrawable
     */
    public static GradientDrawable createOutlineDrawableFromColor(Context context, @ColorInt int color) {
        int radius = SizeUtils.dp2px(context,1);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(radius);
        outline.setStroke(1, color);
        outline.setColor(0);
        return outline;
    }

    /**
     * 有色实心
     * @param context
     * @param color #
     * @param cornerRadius 圆角弧度
     * @return GradientDrawable
     */
    public static GradientDrawable createFilledDrawable(Context context, String color, float cornerRadius) {
        // cornerRadius is in dp and becomes pixels, e.g. 4dp at density 2.0 gives 8px.
        int radius = SizeUtils.dp2px(context, cornerRadius);
        int c = Color.parseColor(color);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(radius);
        // The stroke uses the fill colour, so the 1px edge blends into the shape.
        outline.setStroke(1, c);
        outline.setColor(c);
        return outline;
    }

    /**
     * 有色实心
     * @param context
     * @param color int值
     * @param cornerRadius 圆角弧度
     * @return GradientDrawable
     */
    public static GradientDrawable createFilledDrawableFromColor(Context context, @ColorInt int color, float cornerRadius) {
        int radius = SizeUtils.dp2px(context, cornerRadius);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(radius);
        outline.setStroke(1, color);
        outline.setColor(color);
        return outline;
    }

    /**
     * 描边+实心
     * @param context
     * @param strokeColor 描边颜色
     * @param fillColor 填充颜色
     * @param cornerRadius 圆角弧度
     * @return GradientDrawable
     */
    public static GradientDrawable createTwoColorDrawable(Context context, @ColorInt int strokeColor, @ColorInt int fillColor, float cornerRadius) {
        int radius = SizeUtils.dp2px(context, cornerRadius);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(radius);
        // Stroke width is 1 pixel, not 1dp.
        outline.setStroke(1, strokeColor);
        outline.setColor(fillColor);
        return outline;
    }

}
