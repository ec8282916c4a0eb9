package com.melnetro.module.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

public class ImageFileUtils {
    /** The file path of a picked image's Uri, or null; see ImageLoader.getImagePath. */
    public static String getPathFromUri(Context context, Uri uri) {
        return ImageLoader.getImagePath(context, uri);
    }

    /** JPEG bytes of the bitmap, the quality lowered in steps of 10 until they fit in maxKb. */
    public static byte[] compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 0) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
