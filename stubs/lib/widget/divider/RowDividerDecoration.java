package lib.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the divider library's row divider: a line of the given colour and size below each
 * item of a vertical list but the last, inset by the two margins and set below the item by the
 * top margin. Built as a column, it is a line right of each item of a horizontal list. The other
 * divider stand-ins (lib.widget.divider, lib.recycler.divider) build through this Builder, which
 * carries the names each of them writes for the top margin.
 */
public class RowDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final Builder builder;

    RowDividerDecoration(Builder builder) {
        this.builder = builder;
        paint.setColor(builder.color);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || parent.getChildAdapterPosition(view) >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (builder.column) {
            outRect.set(0, 0, builder.size, 0);
        } else {
            outRect.set(0, 0, 0, builder.top + builder.size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            if (builder.column) {
                c.drawRect(child.getRight(), child.getTop() + builder.start, child.getRight() + builder.size,
                        child.getBottom() - builder.end, paint);
            } else {
                int top = child.getBottom() + builder.top;
                c.drawRect(child.getLeft() + builder.start, top, child.getRight() - builder.end, top + builder.size, paint);
            }
        }
    }

    public static class Builder {
        int color, size = 1, start, end, top;
        protected boolean column;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder margin(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** Negative values count as 0. */
        public Builder topMargin(int top) {
            this.top = Math.max(top, 0);
            return this;
        }

        public Builder marginTop(int top) {
            return topMargin(top);
        }

        public Builder padding(int top) {
            return topMargin(top);
        }

        public RowDividerDecoration build() {
            return new RowDividerDecoration(this);
        }
    }
}
