package app.richtext.ext;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.richtext.ImageHolder;
import app.richtext.RichTextConfig;
import app.richtext.callback.DrawableGetter;

/** The default placeholder: a light grey box of the image's size, or a 48dp square before it is known. */
public class DefaultDrawableGetter implements DrawableGetter {
    @Override
    public Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView) {
        int side = (int) (48 * textView.getResources().getDisplayMetrics().density);
        Drawable drawable = new ColorDrawable(0xFFE8E8E8);
        drawable.setBounds(0, 0, holder.getWidth() > 0 ? holder.getWidth() : side, holder.getHeight() > 0 ? holder.getHeight() : side);
        return drawable;
    }
}
