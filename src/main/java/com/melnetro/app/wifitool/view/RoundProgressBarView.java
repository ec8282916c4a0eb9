/*
 * Draws a fixed purple ring with a rotating arc on top whose colour sweeps from transparent to
 * white, forming a spinning indicator. onSizeChanged supplies the size and centre that onDraw
 * uses. Each onDraw draws the ring, turns the gradient and arc to the current startAngle, advances
 * that angle and schedules another draw 10 ms later, so it keeps redrawing once first drawn. The
 * constructors set radiusInset and build both paints before any drawing.
 */
package com.melnetro.app.wifitool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.utils.SizeUtils;

public class RoundProgressBarView extends View {


    private Context context;
    private Paint ringPaint;
    private Paint arcPaint;
    private Paint extraPaint;
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;
    private int strokeWidth;
    /**
     * Degrees; it steps 1, 6, ... 356 and then wraps to 1, so one full turn takes 72 frames.
     */
    private int startAngle = 1;
    private Bitmap bitmap;
    private float radiusInset;
    private Matrix matrix;
    private float[] floatBufferA;
    private float[] floatBufferB;

    public RoundProgressBarView(Context context) {
        this(context, null);
    }

    private void initPaints() {

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        //设置抖动，此功能可以平滑色彩，在缩放大图是此点很有用处。
        ringPaint.setDither(true);
        //双线性采样率，如此可以去除好多边形所产生的粗糙边缘，这是过滤器的作用。
        ringPaint.setFilterBitmap(true);
        //设置颜色
        ringPaint.setColor(Color.parseColor("#7D6CFD"));
        //Paint.Style.STROKE作用为只画边线
        ringPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = 20;
        // SizeUtils.px2dp divides by density and rounds, so at density 2 the value 20 becomes 10;
        // that result is both the ring stroke and part of the inset of ring and arc.
        strokeWidth = SizeUtils.px2dp(context, strokeWidth);
        ringPaint.setStrokeWidth(strokeWidth);


        //initArcPaint

        arcPaint = new Paint();
        //抗锯齿
        arcPaint.setAntiAlias(true);
        //设置抖动，此功能可以平滑色彩，在缩放大图是此点很有用处。
        arcPaint.setDither(true);
        //双线性采样率，如此可以去除好多边形所产生的粗糙边缘，这是过滤器的作用。
        arcPaint.setFilterBitmap(true);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        // Unlike the ring, the arc width is a fixed 18 pixels.
        arcPaint.setStrokeWidth(18);

        // SRC_ATOP draws the arc only over pixels that already have alpha and leaves their alpha
        // as it was.
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));


    }

    SweepGradient sweepGradient;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //消除毛边
        int antiAliasFlag = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;
        // Forces anti-aliasing and bitmap filtering on everything drawn through this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, antiAliasFlag));

        //画圆环
        canvas.drawCircle(centerX, centerY, centerX - strokeWidth - radiusInset, ringPaint);


        // A six-digit colour string parses as opaque, so the gradient runs from fully transparent
        // to solid white around the centre.
        int startColor = Color.parseColor("#00000000");
        int endColor = Color.parseColor("#ffffff");
        int[] colors = new int[]{startColor, endColor};
        sweepGradient = new SweepGradient(centerX, centerY, colors, null);
        //梯度渲染矩阵


        Matrix matrix = new Matrix();
        // Turning the gradient by the arc's own start angle keeps the transparent end at the arc's
        // start and the white end at its leading tip as both rotate.
        matrix.setRotate(startAngle, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        arcPaint.setShader(sweepGradient);

        // With width 400, strokeWidth 10 and radiusInset 25 the rectangle spans 35 to 365, a
        // radius of 165 that matches the ring's centerX - 10 - 25 when the view is square.
        canvas.drawArc(
                new RectF(strokeWidth + 0 + radiusInset, strokeWidth + 0 + radiusInset, viewWidth - strokeWidth - radiusInset, viewHeight - strokeWidth - radiusInset),
                startAngle + 2,
                350,
                false,
                arcPaint
        );
        // Each frame advances 5 degrees, and the delayed invalidate below repeats the draw for as
        // long as the view keeps drawing.
        startAngle += 5;
        if (startAngle >= 360)
            startAngle = 1;
        //持续重绘，形成旋转动画
        postInvalidateDelayed(10);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs before the first onDraw with a real size; until then the size and centre are zero.
        viewWidth = w;
        viewHeight = h;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

    }

    public RoundProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.radiusInset = 50;
        // Same px2dp conversion as the stroke width, so at density 2 the 50 becomes 25.
        radiusInset = SizeUtils.px2dp(context, radiusInset);
        initPaints();
    }

    public RoundProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The four-argument View constructor this reaches exists from API level 21 on.
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        radiusInset = SizeUtils.px2dp(context, 50);
        initPaints();
    }


}
