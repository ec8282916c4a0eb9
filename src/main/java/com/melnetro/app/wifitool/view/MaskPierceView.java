/*
 * Paints a screen-sized translucent black layer with a clear circular hole in it, leaving one spot
 * beneath it undimmed. The constructor records the display's real pixel size and setHole stores
 * the circle. Every onDraw builds a black rectangle bitmap and a circle bitmap of that size and
 * composites them, so the rectangle survives only outside the circle. setHole requests no redraw,
 * so a new hole shows at the next invalidation.
 */
package com.melnetro.app.wifitool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melnetro.app.wifitool.R;

public class MaskPierceView extends View {
    private static final String TAG = "MaskPierceView";
    private int holeX, holeY, holeRadius;
    private Bitmap rectBitmap, circleBitmap;
    private int screenHeight = 0;
    private int screenWidth = 0;


    public MaskPierceView(Context context) {
        this(context, null);
    }

    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        if (screenWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    private Bitmap createCircleBitmap() {
        Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        c.drawCircle(holeX, holeY, this.holeRadius, paint);
        return bmp;
    }

    private Bitmap createRectBitmap() {
        Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        c.drawRect(new RectF(0, 0, screenWidth, screenHeight), paint);
        return bmp;
    }

    /**
     * Centre and radius are pixels from this view's top-left corner, because both bitmaps are
     * drawn at 0,0.
     */
    public void setHole(int centerX, int centerY, int radius) {
        this.holeX = centerX;
        this.holeY = centerY;
        this.holeRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rectBitmap = createRectBitmap();
        circleBitmap = createCircleBitmap();
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        // The offscreen layer makes SRC_OUT combine the rectangle with the circle alone rather
        // than with what is already on screen; restore then blends the result down.
        canvas.saveLayer(0, 0, screenWidth, screenHeight, null);
        canvas.drawBitmap(circleBitmap, 0, 0, paint);
        // SRC_OUT keeps the source only where the destination is transparent, so the rectangle
        // vanishes inside the circle and fades across its anti-aliased rim.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        //设置背景半透明
        paint.setAlpha(160);
        canvas.drawBitmap(rectBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restore();
        paint.setAlpha(255);

    }

    /**
     * Scales the drawable down by the screen density, then refits it to 80 percent of the screen
     * width if it is wider than half the screen, or else to 80 percent of the screen height if it
     * is taller than the screen; width 1800 at density 3 gives 600, over 540 on a 1080-wide
     * screen, so the scale becomes 0.8 * 1080 / 1800 = 0.48.
     */
    private Bitmap loadScaledThumb() {
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.drawable.default_share_thumb);
        int w = thumb.getWidth();
        int h = thumb.getHeight();
        float density = getResources().getDisplayMetrics().density;
        float scaleX = 1.0f / density;
        float scaleY = 1.0f / density;
        float threshold = 0.8f;
        if (w * scaleX > screenWidth / 2) {
            scaleX = threshold * screenWidth / w;
            scaleY = threshold * screenWidth / w;
        } else if (h * scaleY > screenHeight) {
            scaleX = threshold * screenHeight / h;
            scaleY = threshold * screenHeight / h;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // The matrix form returns a scaled copy, and the true flag turns on filtering while
        // scaling.
        return Bitmap.createBitmap(thumb, 0, 0, w, h, matrix, true);
    }

}
