/*
 * Lets the user drag one child view around this container with a finger. On release it slides that
 * child sideways to dock against whichever side its left edge is nearer to. The constructor
 * inflates the layout, finds the child and attaches a touch listener. The listener keeps the
 * previous raw touch point in shared fields, moves the child with layout() on each move event, and
 * hands the release position to animateLayout. Sideways the child may overhang each edge by
 * edgeMargin pixels, while vertically its bounds are clamped to the container before each step.
 */
package com.melnetro.app.wifitool.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnetro.app.wifitool.R;

public class AdsorptionView extends RelativeLayout {
    public AdsorptionView(Context context) {
        this(context, null);
    }

    public AdsorptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsorptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_attach_drag_view_layout, this);
        dragView = findViewById(R.id.drag_layout);
        // The field initialiser has already set edgeMargin to 10 before this body runs, so here it
        // is read as dp and replaced by pixels; at density 3 it becomes 30, and converting it
        // again would scale it twice.
        edgeMargin = dpToPx(context, edgeMargin);
        // Must come after findViewById, since the listener is attached to dragView.
        setupTouchListener();
    }

    private View dragView;
    private int edgeMargin = 10;
    /**
     * Raw screen coordinates of the previous event; raw values do not shift when the child moves,
     * so the difference between two events is the finger's real travel.
     */
    private int lastRawX, lastRawY;

    private void setupTouchListener() {
        dragView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取手指点击的位置
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        int top = dragView.getTop(); // 获取view的上顶点位置
                        int left = dragView.getLeft(); // 获取view的左顶点位置
                        int bottom = dragView.getBottom(); // 获取view的底部位置
                        int right = dragView.getRight(); // 获取view的右边顶点位置

                        // 手指滑动的偏移量
                        int dx = (int) (event.getRawX() - lastRawX);
                        int dy = (int) (event.getRawY() - lastRawY);

                        // 控制view不不能移动到容器之外
                        if (top < 0) {
                            top = 0;
                            bottom = dragView.getHeight();
                        }

                        int parentHeight = getHeight();
                        int parentWidth = getWidth();
                        if (bottom > parentHeight) {
                            bottom = parentHeight;
                            top = parentHeight - dragView.getHeight();
                        }
                        // The sideways limits allow an overhang of edgeMargin; with edgeMargin 30
                        // and a child 200 wide, a left of -40 becomes -30 and right becomes 170.
                        if (left < -edgeMargin) {
                            left = -edgeMargin;
                            right = dragView.getWidth() - edgeMargin;
                        }
                        if (right > parentWidth + edgeMargin) {
                            right = parentWidth + edgeMargin;
                            left = parentWidth - dragView.getWidth() + edgeMargin;
                        }

                        // view重绘，移动位置
                        dragView.layout(left + dx, top + dy, right + dx, bottom + dy);
                        // 记录移动结束之后，手指离开的位置
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();

                        break;
                    case MotionEvent.ACTION_UP:
                        // 计算view偏移到哪一边
                        int center = (getWidth() - dragView.getWidth()) / 2;
                        // 根据不同侧，计算需要滑动距离，并计算滑动时间
                        int duration;
                        if (dragView.getLeft() < center) {
                            // 计算停靠于左侧时需要滑动的时间
                            duration = (dragView.getLeft() + edgeMargin) * 500 / (center + edgeMargin);
                            animateLayout(dragView, dragView.getLeft(), -edgeMargin, duration);
                        } else {
                            // 计算停靠于右侧时需要滑动的时间
                            duration = (getWidth() + edgeMargin - dragView.getRight()) * 500 / (center + edgeMargin);
                            // Mirrors the left target so the child overhangs the right edge by
                            // edgeMargin; with the numbers above it is 1080 - 200 + 30 = 910.
                            int targetLeft = getWidth() - dragView.getWidth() + edgeMargin;
                            animateLayout(dragView, dragView.getLeft(), targetLeft, duration);
                        }
                        break;
                }
                // Returning true for every event, ACTION_DOWN included, keeps the following move
                // and up events coming to this listener.
                return true;
            }
        });
    }


    /**
     * Animates only the left edge; each frame lays out the target at the new left, keeping its
     * current top, bottom and width.
     */
    private void animateLayout(final View target, int fromX, int toX, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(fromX, toX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int left = (Integer) valueAnimator.getAnimatedValue();
                target.layout(left, target.getTop(), left + target.getWidth(), target.getBottom());
            }
        });
        // A drag past the docking point makes the computed duration negative, and
        // ValueAnimator.setDuration throws on negative values, so it is floored at zero, which
        // jumps straight to the end value.
        if (duration < 0) {
            duration = 0;
        }
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * dp转px
     */
    public int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
