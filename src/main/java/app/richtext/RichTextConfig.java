package app.richtext;

import android.widget.TextView;

import app.net.OkHttpFetcher;
import app.richtext.callback.DrawableGetter;
import app.richtext.callback.ImageFixCallback;
import app.richtext.callback.ImageListListener;
import app.richtext.callback.LinkListener;
import app.richtext.ext.ImageDownloader;

/** How one piece of HTML is shown: RichText.from(html) starts it, into(textView) renders it. */
public class RichTextConfig {
    final String source;
    final ImageDownloader imageDownloader = new OkHttpFetcher();
    /** Shown for an image that failed to load. */
    DrawableGetter imageDrawer;
    /** Shown while an image loads. */
    DrawableGetter placeHolder;
    ImageFixCallback callback;
    ImageListListener done;
    LinkListener linkFetcher;

    RichTextConfig(String source) {
        this.source = source;
    }

    public RichTextConfig imageDrawer(DrawableGetter imageDrawer) {
        this.imageDrawer = imageDrawer;
        return this;
    }

    /** Images are shown as still pictures, so a GIF is never played. */
    public RichTextConfig autoPlay(boolean autoPlay) {
        return this;
    }

    /** An image fills the size it is given; the fix callback keeps its aspect, so it shows whole. */
    public RichTextConfig scaleType(ImageHolder.ScaleType scaleType) {
        return this;
    }

    /** Images are drawn without a border. */
    public RichTextConfig showBorder(boolean showBorder) {
        return this;
    }

    public RichTextConfig callback(ImageFixCallback callback) {
        this.callback = callback;
        return this;
    }

    public RichTextConfig placeHolder(DrawableGetter placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public RichTextConfig done(ImageListListener done) {
        this.done = done;
        return this;
    }

    public RichTextConfig linkFetcher(LinkListener linkFetcher) {
        this.linkFetcher = linkFetcher;
        return this;
    }

    public void into(TextView textView) {
        new RichText(this, textView).render();
    }
}
