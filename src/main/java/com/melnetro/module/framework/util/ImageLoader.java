package com.melnetro.module.framework.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.utils.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.melnetro.module.framework.R;
import com.melnetro.module.framework.config.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Holds no fields apart from the eagerly created shared instance, so getInstance never returns
 * null and all loading state lives in the Glide requests tied to the given Context.
 */
public class ImageLoader {

    private static ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }


    /***
     *
     * 加载图片
     * @param mContext
     * @param img
     * @param drawble
     */

    public void loadResourceDefault(Context mContext, ImageView img, int drawble) {
        // Passes 0 as the placeholder, and loadResourcePlaceholder also uses it as the error
        // drawable, so neither a loading image nor a fallback image is shown.
        loadResourcePlaceholder(mContext, img, drawble, 0);
    }

    /**
     * Unlike the other loaders it does not check whether an activity context is finishing or
     * destroyed, so callers must only use it while the screen is alive.
     */
    public void loadResource(Context mContext, ImageView img, int drawble) {
        RequestOptions httpsOptions = new RequestOptions();
        // Asks Glide to decode into 32-bit ARGB_8888. applyDefaultRequestOptions stores this on
        // the RequestManager returned by Glide.with, so it becomes the default for later loads
        // through that same manager too.
        httpsOptions = httpsOptions.set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
        // dontTransform keeps the drawable at its decoded shape with no crop or fit, and RESOURCE
        // caches only the decoded result on disk.
        Glide
                .with(mContext)
                .applyDefaultRequestOptions(httpsOptions)
                .asDrawable()
                .load(Integer.valueOf(drawble))
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(img);
    }

    /**
     * With placeholder 0, an empty url calls setImageResource(0) on the view, while a failed
     * network load shows the given error drawable.
     */
    public void loadUrlWithError(Context mContext, ImageView img, String url, int error) {
        loadUrlWithPlaceholderAndError(mContext, img, url, 0, error);
    }

    public void loadResourcePlaceholder(Context mContext, ImageView img, int drawble, int placeholder) {
        // Skips the load when the context is a FragmentActivity that is finishing or destroyed,
        // because Glide.with refuses a destroyed activity. Other Context types, such as an
        // application context, pass straight through to Glide.
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            // isDestroyed exists only from API 17, so the SDK_INT > JELLY_BEAN (16) test keeps the
            // call off older devices, where only the isFinishing check applies.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        // The same id is given to placeholder and error, so a failed decode leaves the placeholder
        // in place.
        Glide
                .with(mContext)
                .load(Integer.valueOf(drawble))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .into(img);
    }

    /**
     * Falls back to R.drawable.default_list for both the placeholder and the error image.
     */
    public void loadUrl(Context mContext, ImageView img, String url) {
        int mResId = R.drawable.default_list;
        loadUrlWithPlaceholderAndError(mContext, img, url, mResId, mResId);
    }

    public void loadUrlWithPlaceholder(Context mContext, ImageView img, String url, int placeholder) {
        loadUrlWithPlaceholderAndError(mContext, img, url, placeholder, placeholder);
    }

    public void loadUrlWithPlaceholderAndError(Context mContext, ImageView img, String url, int placeholder, int error) {
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        RequestOptions httpsOptions = new RequestOptions();
        RequestOptions options = httpsOptions
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder)
                .error(placeholder);
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals(url, "http://")) {
                return;
            }

            // Matched on the end of the string only, so "a/favicon.ico" is skipped but
            // "a/favicon.ico?v=2" is loaded.
            if (url.endsWith("favicon.ico")) {
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // Only one leading slash is removed. For example, "/img/a.png" becomes cachedImageUrl
                // + "img/a.png", but "//a.png" keeps one slash.
                if (url.startsWith("/")) {
                    url = url.substring(1, url.length());
                }
                url = Constants.cachedImageUrl + url;
            }

            // The placeholder shows while loading and the error id, which may differ from the
            // placeholder, shows on failure; RESOURCE keeps only the decoded image in the disk
            // cache.
            Glide
                    .with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(placeholder)
                    .error(error)
                    .dontAnimate()
                    .into(img);
        } else {
            // No Glide request is started for an empty url; the placeholder is set synchronously.
            img.setImageResource(placeholder);
        }

    }

    /**
     * Uses default_list for placeholder and error and passes key on as the cache signature.
     */
    public void loadUrlWithKey(Context context, ImageView img, String url, String key) {
        int mResId = R.drawable.default_list;
        loadUrlWithPlaceholderErrorKey(context, img, url, mResId, mResId, key);
    }

    public void loadUrlWithPlaceholderAndKey(Context context, ImageView img, String url, int placeholder, String key) {
        loadUrlWithPlaceholderErrorKey(context, img, url, placeholder, placeholder, key);
    }

    /**
     * Same guard and url handling as loadUrlWithPlaceholderAndError, but the request carries key
     * as a signature. The same url with a different key is fetched and cached separately, and with
     * an unchanged key it is served from cache. key must be non-null, because ObjectKey rejects
     * null.
     */
    public void loadUrlWithPlaceholderErrorKey(Context mContext, ImageView img, String url, int placeholder, int error, String key) {
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals(url, "http://")) {
                return;
            }

            if (url.endsWith("favicon.ico")) {
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/")) {
                    url = url.substring(1, url.length());
                }
                url = Constants.cachedImageUrl + url;
            }

            // ALL stores both the downloaded bytes and the decoded image on disk, each under a
            // cache key that includes the signature.
            Glide
                    .with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(key))
                    .placeholder(placeholder)
                    .error(error)
                    .dontAnimate()
                    .into(img);
        } else {
            img.setImageResource(placeholder);
        }

    }

    public void loadUrlResized(Context mContext, ImageView img, String url, int placeholder, int width, int height) {
        // This guard tests any Activity, not only FragmentActivity, so a plain Activity that is
        // finishing also skips the load.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals(url, "http://")) {
                return;
            }

            if (url.endsWith("favicon.ico")) {
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/")) {
                    url = url.substring(1, url.length());
                }
                url = Constants.cachedImageUrl + url;
            }

            // override makes Glide size the image to width x height instead of the view's measured
            // size, and centerCrop scales to fill that box and trims the overflow. For example, an
            // 800x400 image into 200x200 is scaled by 0.5 to 400x200, and 100 pixels are cut from
            // each side.
            Glide
                    .with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .override(width, height)
                    .dontAnimate()
                    .centerCrop()
                    .into(img);
        } else {
            img.setImageResource(placeholder);
        }
    }

    /**
     * Receives the pixel size of the bitmap as Glide decoded it, which can be smaller than the
     * source image after downsampling.
     */
    public interface SizeCallback {
        void onSizeReady(int width, int height);
    }

    /**
     * Loads as a Bitmap so the listener can read its dimensions, while Glide still places it into
     * img; placeholder and error are fixed to default_list.
     */
    public void loadUrlWithSizeCallback(Context mContext, ImageView img, String url, SizeCallback callback) {

        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals(url, "http://")) {
                return;
            }

            if (url.endsWith("favicon.ico")) {
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/")) {
                    url = url.substring(1, url.length());
                }
                url = Constants.cachedImageUrl + url;
            }

            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_list)
                    .error(R.drawable.default_list)
                    .dontAnimate()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(@Nullable Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Reports the size only while the Context is an Activity that is not
                            // finishing, the callback is set and the bitmap has a positive height;
                            // with an application context the callback is never called.
                            if (mContext instanceof Activity) {
                                Activity activity = (Activity) mContext;
                                if (activity != null && !activity.isFinishing() && callback != null && resource != null && resource.getHeight() > 0) {
                                    callback.onSizeReady(resource.getWidth(), resource.getHeight());
                                }
                            }
                            // Returning false lets Glide go on and set the bitmap on img; true
                            // would leave the view to the listener.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable; the callback is
                            // not told about failures.
                            return false;
                        }
                    })
                    .into(img);

        } else {
            // For an empty url default_list is shown and the callback is not called.
            img.setImageResource(R.drawable.default_list);
        }

    }

    /**
     * Same flow as loadUrlWithSizeCallback, but the caller's placeholder is used while loading, on
     * failure and for an empty url.
     */
    public void loadUrlWithPlaceholderAndSizeCallback(Context mContext, ImageView img, String url, int placeholder, SizeCallback callback) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals(url, "http://")) {
                return;
            }

            if (url.endsWith("favicon.ico")) {
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/")) {
                    url = url.substring(1, url.length());
                }
                url = Constants.cachedImageUrl + url;
            }

            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .dontAnimate()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(@Nullable Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (mContext instanceof Activity) {
                                Activity activity = (Activity) mContext;
                                if (activity != null && !activity.isFinishing() && callback != null && resource != null && resource.getHeight() > 0) {
                                    callback.onSizeReady(resource.getWidth(), resource.getHeight());
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(img);

        } else {
            img.setImageResource(placeholder);
        }


    }

    /**
     * Adds override(width, height) to the size-callback load without a crop transform, so the
     * bitmap keeps the source's aspect ratio and the reported size may differ from width and
     * height.
     */
    public void loadUrlResizedWithCallback(Context mContext, ImageView img, String url, int placeHolder, int width, int height, SizeCallback callback) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals(url, "http://")) {
                return;
            }

            if (url.endsWith("favicon.ico")) {
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/")) {
                    url = url.substring(1, url.length());
                }
                url = Constants.cachedImageUrl + url;
            }

            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .override(width, height)
                    .dontAnimate()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(@Nullable Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (mContext instanceof Activity) {
                                Activity activity = (Activity) mContext;
                                if (activity != null && !activity.isFinishing() && callback != null && resource != null && resource.getHeight() > 0) {
                                    callback.onSizeReady(resource.getWidth(), resource.getHeight());
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(img);

        } else {
            img.setImageResource(placeHolder);
        }

    }

    /**
     * Passes 0 for both placeholder and error, so no drawable is shown while loading or after a
     * failure.
     */
    public void loadFile(Context mContext, ImageView img, File file) {
        loadFileWithPlaceholderAndError(mContext, img, file, 0, 0);
    }

    public void loadFileWithPlaceholder(Context mContext, ImageView img, File file, int placeholder) {
        loadFileWithPlaceholderAndError(mContext, img, file, placeholder, 0);
    }

    /**
     * Unlike the url loaders there is no null or existence check on file; Glide is handed the File
     * as is and shows the error drawable if it cannot be read.
     */
    public void loadFileWithPlaceholderAndError(Context mContext, ImageView img, File file, int placeholder, int error) {
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        // ALL caches both the file's bytes and the decoded image on disk.
        Glide
                .with(mContext)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(img);
    }

    /**
     * key is the cache signature, so a changed key makes Glide read the file again instead of
     * using its cached image of the same path.
     */
    public void loadFileWithKey(Context context, ImageView img, File file, String key) {
        loadFileWithPlaceholderErrorKey(context, img, file, 0, 0, key);
    }

    public void loadFileWithPlaceholderAndKey(Context context, ImageView img, File file, int placeholder, String key) {
        loadFileWithPlaceholderErrorKey(context, img, file, placeholder, 0, key);
    }

    public void loadFileWithPlaceholderErrorKey(Context mContext, ImageView img, File file, int placeholder, int error, String key) {
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        // Same request as loadFileWithPlaceholderAndError plus the key signature, which Glide
        // folds into both the memory and disk cache keys.
        Glide
                .with(mContext)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(key))
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(img);
    }

    /**
     * 加载bitmap并保存缓存
     *
     * @param mContext
     * @param url
     * @param key
     * @param callback
     */
    public void loadBitmapCached(Context mContext, String url, final String key, final BitmapCallback callback) {
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals(url, "http://")) {
                return;
            }

            if (url.endsWith("favicon.ico")) {
                return;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/")) {
                    url = url.substring(1, url.length());
                }
                url = Constants.cachedImageUrl + url;
            }

            // SimpleTarget's no-argument constructor asks for the original size, so the bitmap is
            // not scaled down to any view.
            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            if (callback != null) {
                                // A bitmap with zero height is treated as a failure.
                                if (resource != null && resource.getHeight() > 0) {
                                    callback.onSuccess(resource);
                                    // key is used as the destination file path; saveBitmap writes
                                    // only when it ends in jpg or png, and runs after the
                                    // callback, whose outcome it cannot change.
                                    saveBitmap(key, resource);
                                } else {
                                    callback.onFailure();
                                }
                            }

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });

        }

    }

    /**
     * Same flow as loadBitmapCached without writing the bitmap to a file.
     */
    public void loadBitmap(Context mContext, String url, final BitmapCallback callback) {
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.equals(url, "http://")) {
                return;
            }

            if (url.endsWith("favicon.ico")) {
                return;
            }

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/")) {
                    url = url.substring(1, url.length());
                }
                url = Constants.cachedImageUrl + url;
            }
            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            if (callback != null) {
                                if (resource != null && resource.getHeight() > 0) {
                                    callback.onSuccess(resource);
                                } else {
                                    callback.onFailure();
                                }
                            }

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });

        }

    }

    /**
     * 加载本地文件中的bitmap
     *
     * @param mContext
     * @param file
     * @param callback
     */
    public void loadBitmapFromFile(Context mContext, File file, final BitmapCallback callback) {
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        // A null or missing file returns silently without calling callback.
        if (file != null && file.exists()) {
            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            if (callback != null) {
                                if (resource != null && resource.getHeight() > 0) {
                                    callback.onSuccess(resource);
                                } else {
                                    callback.onFailure();
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
        }
    }

    /**
     * 从文件中加载bitmap并缓存
     *
     * @param mContext
     * @param file
     * @param key
     * @param callback
     */
    public void loadBitmapFromFileWithKey(Context mContext, File file, final String key, final BitmapCallback callback) {
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            if (activity.isFinishing()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed()) {
                return;
            }
        }

        // Here key is the Glide signature, not a save path as in loadBitmapCached; nothing is
        // written besides Glide's own cache.
        if (file != null && file.exists()) {
            Glide
                    .with(mContext)
                    .asBitmap()
                    .load(file)
                    .signature(new ObjectKey(key))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            if (callback != null) {
                                if (resource != null && resource.getHeight() > 0) {
                                    callback.onSuccess(resource);
                                } else {
                                    callback.onFailure();
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
        }
    }

    /**
     * onSuccess gets a bitmap with positive height; onFailure covers both a Glide failure and an
     * empty result. The early returns in the loaders call neither.
     */
    public interface BitmapCallback {
        void onFailure();

        void onSuccess(Bitmap bitmap);
    }

    /**
     * 保持下载好的图片
     *
     * @param filePath
     * @param bitmap
     */
    public boolean saveBitmap(String filePath, Bitmap bitmap) {
        // Picks the format from the path's ending, ignoring case: "a.JPG" saves as JPEG and
        // "a.png" as PNG, while "a.jpeg" or "a.webp" return false without writing. filePath must
        // be non-null.
        if (filePath.toLowerCase().endsWith("jpg")) {
            return ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG);
        } else if (filePath.toLowerCase().endsWith("png")) {
            return ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
        } else {
            return false;
        }
    }

    /**
     * 获取路径
     *
     * @param mContext
     * @param mUri
     */

    public static String getImagePath(Context mContext, Uri mUri) {
        // Media-document Uris are resolved by looking up their id in MediaStore; every other Uri
        // is queried directly.
        if (isMediaDocument(mUri)) {
            // 媒体文档的uri，最后一段为 "类型:id"
            String[] mIds = mUri.getLastPathSegment().split(":");
            // For a last segment "image:42", mIds is ["image", "42"] and 42 is the _ID matched by
            // this selection; a segment without a colon has no mIds[1].
            String mSelect = MediaStore.Images.Media._ID + "=?";
            Uri mMExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Only the "image" type maps to the external images table; any other type passes a
            // null Uri to queryDataColumn.
            return queryDataColumn(mContext, "image".equals(mIds[0]) ? mMExternal : null, mSelect, new String[]{mIds[1]});
        }
        // For other URIs the path is read from the DATA column of the first row. The result is
        // null when the cursor is null or has no rows.
        // The cursor is closed on every path, also when a row has no DATA column and getString throws.
        try (Cursor cursor = mContext.getContentResolver().query(mUri, null, null, null, null)) {
            if (null != cursor && cursor.moveToFirst()) {
                int mImageIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return cursor.getString(mImageIndex);
            }
        }
        return null;
    }

    /**
     * 获取数据库表中的_data 列，返回Uri对应的文件路径
     */
    public static String queryDataColumn(Context mContext, Uri mUri, String selection, String[] selectionArgs) {
        // Returns the DATA value of the first matching row, or null when the query gives no cursor
        // or no rows.
        String mPath = null;
        String mColumn = MediaStore.Images.Media.DATA;
        String[] mProjection = {mColumn};
        Cursor mCursor = null;
        try {
            mCursor = mContext.getContentResolver().query(mUri, mProjection, selection, selectionArgs,
                    null);
            if (mCursor != null && mCursor.moveToFirst()) {
                mColumn = MediaStore.Images.Media.DATA;
                // getColumnIndexOrThrow throws IllegalArgumentException if DATA is absent; the
                // finally block still closes the cursor.
                int mColumnIndex = mCursor.getColumnIndexOrThrow(mColumn);
                mPath = mCursor.getString(mColumnIndex);
            }

        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return mPath;
    }


    /**
     * True only for Uris whose authority is exactly the media documents provider; a null authority
     * gives false.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    //按比例缩放图片
    public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        // Scales each axis on its own to the exact target, so the aspect ratio is not kept: a
        // 400x300 bitmap scaled to 200x200 gets factors 0.5 and about 0.667. origin is not
        // recycled.
        int height = origin.getHeight();
        int width = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth / width, newHeight / height);

        // The true filter flag smooths the pixels when scaling.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Works in three stages: decode at a reduced sample size worked out from the file's bounds,
     * recompress through compressBitmap, then stretch to exactly reqWidth x reqHeight with
     * scaleBitmap.
     */
    public static Bitmap decodeSampledBitmap(String imagePath, float reqWidth, float reqHeight) {
        int inSampleSize = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        opts.inJustDecodeBounds = false;
        int width = opts.outWidth;
        int height = opts.outHeight;
        // The factor comes from the longer side: a 4000x3000 file with reqWidth 1000 gives 4000 /
        // 1000 = 4, while 1500 wide gives 1. A square image matches neither branch and keeps 1.
        // The decoder rounds the factor down to a power of two, so 3 acts as 2.
        if (width > height && width > reqWidth) {
            inSampleSize = (int) (width / reqWidth);
        } else if (width < height && height > reqHeight) {
            inSampleSize = (int) (opts.outHeight / reqHeight);
        }
        // A negative request size makes the factor zero or negative; it is reset to 1 so the file
        // is decoded at full size.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        opts.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opts);
        bitmap = compressBitmap(bitmap);
        return scaleBitmap(bitmap, reqWidth, reqHeight);
    }

    //质量压缩至100K以下
    public static Bitmap compressBitmap(Bitmap bitmap) {
        // Starts at JPEG quality 100 and steps down. Because the result is decoded back from JPEG
        // bytes, the returned bitmap has no alpha channel and carries any compression loss.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The check works in whole kilobytes by integer division, so the loop stops once the JPEG
        // is below 101 KB, not 100 KB. For example, 103,423 bytes gives 100 and ends the loop,
        // while 103,424 bytes gives 101 and runs another pass. Each pass lowers quality by 10,
        // starting from 100, down to 0 at the lowest.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();
            //立即清空缓存，有可能当前添加的这张图太大，会导致溢出
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // Decodes the final compressed bytes into a new bitmap; the input bitmap is not recycled.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

}
