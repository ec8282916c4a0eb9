/*
 * Renders an HTML string into a TextView through the RichText builder. The three shorter entry
 * points fill in defaults and all funnel into renderHtmlFull. It strips tabs and renames block and
 * list tags, then configures RichText: each image starts as the placeholder resource, relative
 * image paths are resolved against a base URL, and images wider than the screen are scaled down to
 * the screen width. Optional callbacks pass the collected image list and link clicks back to the
 * caller.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.richtext.callback.DrawableGetter;
import app.richtext.callback.ImageFixCallback;
import app.richtext.callback.ImageListListener;
import app.richtext.callback.LinkListener;
import app.richtext.ext.DefaultDrawableGetter;

import java.util.List;

public class RichTextRenderer {

    /**
     * Reads the display metrics on every call, so the callbacks below always compare against the
     * current screen width.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Draws only the placeholder resource, stretched to getImageBounds; the BitmapDrawable itself
     * never draws a bitmap.
     */
    public class PlaceholderDrawable extends BitmapDrawable {

        protected Drawable placeholder;

        public PlaceholderDrawable(Context context,int placeholder) {
            this.placeholder = context.getResources().getDrawable(placeholder);
            this.placeholder.setBounds(getImageBounds(context));
            setBounds(getImageBounds(context));
        }

        @Override
        public void draw(Canvas canvas) {
            if (placeholder != null) {
                placeholder.draw(canvas);
            }
        }

    }

    public interface ImageListCallback{
        void onImagesLoaded(List<String> urls,int count);
    }

    public interface LinkInterceptor{
        boolean shouldIntercept(String url);
    }

    /**
     * Uses a 12f text size and passes no image list callback and no link interceptor.
     */
    public void renderHtml(final Context context,final String baseUrl, TextView textView,String html,final int placeholderId) {
        renderHtmlWithListener(context,baseUrl,textView,12f,html,placeholderId,null);
    }

    public void renderHtmlSized(final Context context,final String baseUrl, TextView textView,float textSize,String html,final int placeholderId) {
        renderHtmlWithListener(context,baseUrl,textView,textSize,html,placeholderId,null);
    }

    public void renderHtmlWithListener(final Context context,final String baseUrl, TextView textView,float textSize,String html,final int placeholderId,ImageListCallback imageListCallback) {
        renderHtmlFull(context,baseUrl,textView,textSize,html,placeholderId,imageListCallback,null);
    }

    /**
     * With null or empty html it returns before touching the view, so size and spacing stay
     * unchanged.
     */
    public void renderHtmlFull(final Context context,final String baseUrl, TextView textView, float textSize, String html, final int placeholderId, ImageListCallback imageListCallback, LinkInterceptor linkInterceptor) {
        if (TextUtils.isEmpty(html)){
            return;
        }
        textView.setTextSize(textSize);
        // No extra spacing, and lines are 1.2 times their normal height.
        textView.setLineSpacing(0f,1.2f);

        RichText.from(escapeHtmlTags(html.replace("\t","")))
                .imageDrawer(new DrawableGetter(){
                    @Override
                    public Drawable getDrawable(final ImageHolder imageHolder, final RichTextConfig config, TextView textView) {
                        // Each image is first shown as the placeholder resource at its intrinsic
                        // size.
                        Drawable placeholder = ContextCompat.getDrawable(context,placeholderId);
                        placeholder.setBounds(0,0,placeholder.getIntrinsicWidth(),placeholder.getIntrinsicHeight());
                        return placeholder;
                    }
                })
                .autoPlay(false)
                .scaleType(ImageHolder.ScaleType.center_crop)
                .showBorder(false)
                .callback(new ImageFixCallback(){
                    @Override
                    public void onInit(ImageHolder imageHolder) {
                        String src = imageHolder.getSource();
                        if (!TextUtils.isEmpty(src)) {
                            if (!src.startsWith("http://") && !src.startsWith("https://")) {
                                if (src.startsWith("/")) {
                                    src = src.substring(1,src.length());
                                }
                                src = baseUrl + src;
                            }
                        }
                        imageHolder.setSource(src);
                    }

                    @Override
                    public void onLoading(ImageHolder imageHolder) {

                    }

                    @Override
                    public void onSizeReady(ImageHolder imageHolder, int width, int height,ImageHolder.SizeHolder sizeHolder) {
                        // Shrink images wider than the screen, keeping the aspect ratio
                        if (width>0&&height>0&&width>getScreenWidth(context)) {
                            imageHolder.setWidth(getScreenWidth(context));
                            imageHolder.setHeight(getScreenWidth(context) * height / width);
                            // Also writes the new size into sizeHolder, which onImageReady below
                            // does not do.
                            sizeHolder.setSize(imageHolder.getWidth(),imageHolder.getHeight());

                        }

                    }

                    @Override
                    public void onFailure(ImageHolder imageHolder, Exception e) {

                    }

                    @Override
                    public void onImageReady(ImageHolder imageHolder, int width, int height) {
                        // Applies the same screen-width scaling once the image has loaded.
                        if (width>0&&height>0&&width>getScreenWidth(context)) {
                            imageHolder.setWidth(getScreenWidth(context));
                            imageHolder.setHeight(getScreenWidth(context) * height / width);
                        }
                    }
                })
                .placeHolder(new DefaultDrawableGetter() {
                    @Override
                    public Drawable getDrawable(ImageHolder imageHolder, RichTextConfig config, TextView textView) {
                        // Defers entirely to the default placeholder getter.
                        return super.getDrawable(imageHolder, config, textView);
                    }
                })
                .done(new ImageListListener() {
                    @Override
                    public void onImageList(List<String> imgs,int count) {
                        // The caller's list callback is optional; without it the image list is
                        // ignored.
                        if (imageListCallback!=null){
                            imageListCallback.onImagesLoaded(imgs,count);
                        }
                    }
                })
                .linkFetcher(new LinkListener(){
                    @Override
                    public boolean onLink(String url) {
                        // Returns the interceptor's answer for the URL, or false when no
                        // interceptor was given.
                        if (linkInterceptor!=null){
                            return linkInterceptor.shouldIntercept(url);
                        }else{
                            return false;
                        }
                    }
                })
                .into(textView);
    }


    /**
     * Renames span, div, p, ul, ol and li tags before parsing and keeps their attributes. Closing
     * tags are replaced separately because "</span>" does not contain "<span". A null source gives
     * an empty string.
     */
    private String escapeHtmlTags(@Nullable String source) {
        if (source == null) {
            return "";
        }
        return source.replace("<span", "<myspan")
                .replace("</span>", "</myspan>")
                .replace("<div", "<mydiv")
                .replace("</div>", "</mydiv>")
                .replaceAll("<p(?=[\\s>/])", "<myp")
                .replace("</p>", "</myp>")
                .replace("<ul", "<" + "HTML_TEXTVIEW_ESCAPED_UL_TAG")
                .replace("</ul>", "</" + "HTML_TEXTVIEW_ESCAPED_UL_TAG>")
                .replace("<ol", "<" + "HTML_TEXTVIEW_ESCAPED_OL_TAG")
                .replace("</ol>", "</" + "HTML_TEXTVIEW_ESCAPED_OL_TAG>")
                .replace("<li", "<" + "HTML_TEXTVIEW_ESCAPED_LI_TAG")
                .replace("</li>", "</" + "HTML_TEXTVIEW_ESCAPED_LI_TAG>");
    }
    private Rect getImageBounds(Context context) {
        int width = getScreenWidth(context);
        // Example: width 1080 gives 1080*20/71 = 304 after integer division.
        int height = width * 20 / 71;
        return new Rect(0, 0, width, height);
    }

}
