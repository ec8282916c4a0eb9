package app.richtext.callback;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.richtext.ImageHolder;
import app.richtext.RichTextConfig;

/** Gives the drawable shown for an image (a placeholder, or the image that failed to load). */
public interface DrawableGetter {
    Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView);
}
