package b.m.a;

import android.content.Context;

import lib.widget.divider.RowDividerDecoration;

/**
 * Stand-in for an obfuscated divider library (b.m.a.b_2): its builder a_2 takes a(int) colour,
 * e(int) size, a(int, int) margins, h(int) top margin and c() builds. It draws through
 * lib.widget.divider.RowDividerDecoration.
 */
public class b_2 {
    public static class a_2 extends RowDividerDecoration.Builder {
        public a_2(Context context) {
            super(context);
        }

        public a_2 a(int color) {
            color(color);
            return this;
        }

        public a_2 e(int size) {
            size(size);
            return this;
        }

        public a_2 a(int start, int end) {
            margin(start, end);
            return this;
        }

        public a_2 h(int top) {
            topMargin(top);
            return this;
        }

        public RowDividerDecoration c() {
            return build();
        }
    }
}
