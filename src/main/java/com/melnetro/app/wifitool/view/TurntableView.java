package com.melnetro.app.wifitool.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Lucky-draw wheel: one equal slice per prize with its label and icon, laid clockwise from the
 * pointer at the top, slice 0 under it. startRotate turns the wheel clockwise until the given
 * slice stops under the pointer, then tells the listener on the main thread.
 */
public class TurntableView extends View {

    public interface RotateListener {
        void onRotateEnd(int position);
    }

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private String[] titles = new String[0];
    private Drawable[] icons = new Drawable[0];
    /**
     * Clockwise angle of the wheel; 0 puts slice 0 under the pointer.
     */
    private float rotateDegree;
    private ValueAnimator animator;
    private RotateListener listener;

    public TurntableView(Context context) {
        this(context, null);
    }

    public TurntableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#5D2E00"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(Color.parseColor("#E53935"));
    }

    public void setListener(RotateListener listener) {
        this.listener = listener;
    }

    public void setPrizes(String[] titles, Integer[] icons) {
        this.titles = titles;
        this.icons = new Drawable[titles.length];
        for (int i = 0; icons != null && i < icons.length && i < titles.length; i++) {
            this.icons[i] = icons[i] == null ? null : getContext().getDrawable(icons[i]);
        }
        invalidate();
    }

    /**
     * Turns the wheel clockwise several times round and stops with titles[index] under the pointer
     * after durationMs. Ignored while turning or without prizes.
     */
    public void startRotate(int index, long durationMs) {
        if (titles.length == 0 || (animator != null && animator.isRunning())) {
            return;
        }
        float sweep = 360f / titles.length;
        float from = rotateDegree % 360;
        float to = 5 * 360 + (360 - index * sweep) % 360;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            rotateDegree = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotateDegree = to % 360;
                invalidate();
                if (listener != null) {
                    listener.onRotateEnd(index);
                }
            }
        });
        animator.start();
    }

    /**
     * Binding adapter for viewModel.rewardPos: a position of 0 or more spins there; -1 is no
     * target.
     */
    public static void setRewardPos(TurntableView view, int pos) {
        if (pos >= 0) {
            view.startRotate(pos, 5000L);
        }
    }

    /**
     * Binding adapter for viewModel.rewardNames and rewardIcons; null before a view model is set.
     */
    public static void setRewardItems(TurntableView view, List<String> names, List<Integer> iconResIds) {
        if (names != null) {
            view.setPrizes(names.toArray(new String[0]),
                    iconResIds == null ? null : iconResIds.toArray(new Integer[0]));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        int count = titles.length;
        if (count > 0) {
            float sweep = 360f / count;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            textPaint.setTextSize(r * 0.1f);
            canvas.save();
            canvas.rotate(rotateDegree, cx, cy);
            for (int i = 0; i < count; i++) {
                // A hue of its own for each slice, light enough for the dark labels.
                slicePaint.setColor(Color.HSVToColor(new float[]{i * sweep, 0.3f, 1f}));
                canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, slicePaint);
                canvas.save();
                canvas.rotate(i * sweep, cx, cy);
                canvas.drawText(titles[i] == null ? "" : titles[i], cx, cy - r * 0.62f, textPaint);
                if (icons[i] != null) {
                    int half = (int) (r * 0.12f);
                    int iy = (int) (cy - r * 0.42f);
                    icons[i].setBounds((int) cx - half, iy - half, (int) cx + half, iy + half);
                    icons[i].draw(canvas);
                }
                canvas.restore();
            }
            canvas.restore();
        }
        pointer.reset();
        pointer.moveTo(cx - r * 0.08f, cy - r);
        pointer.lineTo(cx + r * 0.08f, cy - r);
        pointer.lineTo(cx, cy - r * 0.84f);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }
}
