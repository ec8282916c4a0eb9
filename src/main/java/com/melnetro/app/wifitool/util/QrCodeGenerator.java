/*
 * Renders text as a QR code Bitmap with ZXing. The text and any non-empty hints go to
 * QRCodeWriter, which returns a module matrix at the requested size. Each matrix cell then becomes
 * one foreground or background pixel in an ARGB_8888 bitmap. Empty text, a negative size or a
 * WriterException yields null.
 */
package com.melnetro.app.wifitool.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {

    /**
     * Fills in the defaults: UTF-8 text, error correction level H, margin 2, black modules on a
     * transparent background.
     */
    @Nullable
    public static Bitmap createQrCode(String text, int widthPx, int heightPx) {

        return createQrCodeWithHints(text, widthPx, heightPx, "UTF-8", "H", "2",
                Color.BLACK, Color.TRANSPARENT);
    }

    /**
     * @param text      内容文本信息
     * @param widthPx   图片的宽度
     * @param heightPx  图片的高度
     */
    public static @Nullable
    Bitmap createQrCodeWithHints(String text, int widthPx, int heightPx,
                                 @Nullable String character,
                                 @Nullable String errorLevel,
                                 @Nullable String margin,
                                 @ColorInt int foreground,
                                 @ColorInt int background) {
        // TextUtils.isEmpty treats null and "" alike, so both return null before any encoding.
        if (TextUtils.isEmpty(text)) {
            return null;
        } else if (widthPx < 0 || heightPx < 0) {
            return null;
        }

        try {
            // Each hint is added only when its string is non-empty, so passing null or "" leaves
            // ZXing's default for that hint.
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();

            //字符格式化类型
            if (!TextUtils.isEmpty(character)) {
                hints.put(EncodeHintType.CHARACTER_SET, character);
            }

            //容错级别
            if (!TextUtils.isEmpty(errorLevel)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel);
            }

            //空白尺寸
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            //生成二维码
            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is requested at exactly widthPx by heightPx, so each (x, y) below maps
            // to one bitmap pixel.
            BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, widthPx, heightPx, hints);

            //生成图片
            @ColorInt int[] pixels = new int[widthPx * heightPx];
            // Fills the array row by row at index y * widthPx + x; with widthPx 200, the cell (3,
            // 2) lands at index 403.
            for (int y = 0; y < heightPx; y++) {
                for (int x = 0; x < widthPx; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPx + x] = foreground;
                    } else {
                        pixels[y * widthPx + x] = background;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
            // The stride is widthPx, which matches the row-major layout used to fill the array.
            bitmap.setPixels(pixels, 0, widthPx, 0, 0, widthPx, heightPx);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

}
