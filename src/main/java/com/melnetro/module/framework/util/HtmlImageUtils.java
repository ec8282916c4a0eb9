/*
 * Turns text into Spanned text that ends in an inline drawable image, for display in a TextView.
 * addImageSpans works on plain text: it strips the "@%" marker, appends one marker and covers it
 * with a CenteredImageSpan. fromHtmlWithImage works on HTML: it appends an img tag whose source is
 * the resource id, and the getter from createImageGetter parses that id back and loads the
 * drawable at its intrinsic size.
 */
package com.melnetro.module.framework.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.utils.SizeUtils;
import com.melnetro.module.framework.view.CenteredImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlImageUtils {

    public static Spanned addImageSpans(Context context, String s, int imageID) {
        // Every existing "@%" is removed before one is appended, so the loop below finds exactly
        // one match, at the end; "ab@%c" becomes "abc@%" and the image covers offsets 3 to 5.
        s = s.replace("@%", "");
        s = s + "@%";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
        //需要插入图片的位置标识字符
        String shortString = "@%";

        Pattern pattern = Pattern.compile(shortString);
        Matcher matcher = pattern.matcher(s);//查找相匹配的字符
        while (matcher.find()) {
            CenteredImageSpan imageSpan = new CenteredImageSpan(context, imageID);
            spannableStringBuilder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    public static Spanned fromHtmlWithImage(Context context, String s, int imageID) {
        // The resource id is written into the img source as a decimal string, which is the only
        // source format the getter below can parse.
        return Html.fromHtml(s + " <img src='" + imageID + "'/>", createImageGetter(context), null);
    }

    public static Html.ImageGetter createImageGetter(final Context context) {
        return new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // Any img source that is not a decimal integer makes parseInt throw
                // NumberFormatException.
                int imageID = Integer.parseInt(source);
                //加载需要在 TextView 中显示的图片

                Drawable drawable = ContextCompat.getDrawable(context, imageID);

                //这一步必须要做,否则不会显示.
                Rect rect = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.setBounds(rect);

                return drawable;
            }
        };
    }


    private static int getLineHeight(Context context, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full glyph height; ascent -28.1 and
        // descent 7.4 give ceil(35.5) = 36 pixels, before 2dp is subtracted.
        float fontLineHeight = (float) Math.ceil(fm.descent - fm.ascent);
        return (int) fontLineHeight - SizeUtils.dp2px(context, 2);
    }

}
