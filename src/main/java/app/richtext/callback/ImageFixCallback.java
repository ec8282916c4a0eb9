package app.richtext.callback;

import app.richtext.ImageHolder;

/** Follows each image: its source when found, its size when known, then ready or failed. */
public interface ImageFixCallback {
    void onInit(ImageHolder holder);

    void onLoading(ImageHolder holder);

    /** width and height are the image's own; sizeHolder takes the size it is shown at. */
    void onSizeReady(ImageHolder holder, int width, int height, ImageHolder.SizeHolder sizeHolder);

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
