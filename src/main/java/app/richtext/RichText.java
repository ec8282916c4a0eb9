package app.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import app.richtext.callback.StreamSource;

import org.xml.sax.XMLReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Renders HTML into a TextView. Android's Html parses it; each image shows the placeholder, loads
 * in the background through the config's ImageDownloader and is then drawn at the size the fix
 * callback leaves. Once every image has loaded or failed, done gets their list. A tapped link goes
 * to the link listener first.
 */
public class RichText {
    private static final ExecutorService loader = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final RichTextConfig config;
    private final TextView textView;
    private final List<String> images = new ArrayList<>();
    private int pending;

    public static RichTextConfig from(String html) {
        return new RichTextConfig(html);
    }

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textView = textView;
    }

    void render() {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(config.source, this::getImage, RichText::handleTag));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new Link(span.getURL()), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
            text.removeSpan(span);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
        if (images.isEmpty()) {
            config.done.onImageList(images, 0);
        }
    }

    private Drawable getImage(String source) {
        ImageHolder holder = new ImageHolder(source);
        config.callback.onInit(holder);
        images.add(holder.getSource());
        pending++;
        Slot slot = new Slot(config.placeHolder.getDrawable(holder, config, textView));
        config.callback.onLoading(holder);
        loader.execute(() -> load(holder, slot));
        return slot;
    }

    /** Runs on the loader: fetches and decodes the image, then shows it on the main thread. */
    private void load(ImageHolder holder, Slot slot) {
        try {
            StreamSource stream = config.imageDownloader.createSource(holder.getSource());
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(stream.openStream());
            } finally {
                stream.close();
            }
            if (bitmap == null) {
                throw new IOException("Not an image: " + holder.getSource());
            }
            main.post(() -> {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                ImageHolder.SizeHolder size = new ImageHolder.SizeHolder(width, height);
                config.callback.onSizeReady(holder, width, height, size);
                config.callback.onImageReady(holder, width, height);
                Drawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                drawable.setBounds(0, 0, size.width, size.height);
                slot.show(drawable);
            });
        } catch (Exception e) {
            main.post(() -> {
                config.callback.onFailure(holder, e);
                slot.show(config.imageDrawer.getDrawable(holder, config, textView));
            });
        }
    }

    /** Paragraphs, blocks and list items (RichTextRenderer renames their tags) start a new line. */
    private static void handleTag(boolean opening, String tag, Editable output, XMLReader reader) {
        boolean item = tag.equalsIgnoreCase("HTML_TEXTVIEW_ESCAPED_LI_TAG");
        if ((item || tag.equalsIgnoreCase("myp") || tag.equalsIgnoreCase("mydiv"))
                && output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
        if (item && opening) {
            output.append("• ");
        }
    }

    /** An image's place in the text: the placeholder, then the picture or the failure drawable. */
    private class Slot extends BitmapDrawable {
        private Drawable drawable;

        Slot(Drawable placeholder) {
            drawable = placeholder;
            setBounds(placeholder.getBounds());
        }

        void show(Drawable shown) {
            drawable = shown;
            setBounds(shown.getBounds());
            // lays the text out again around the new size
            textView.setText(textView.getText());
            if (--pending == 0) {
                config.done.onImageList(images, images.size());
            }
        }

        @Override
        public void draw(Canvas canvas) {
            drawable.draw(canvas);
        }
    }

    private class Link extends URLSpan {
        Link(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            if (!config.linkFetcher.onLink(getURL())) {
                super.onClick(widget);
            }
        }
    }
}
