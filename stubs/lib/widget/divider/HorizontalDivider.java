package lib.widget.divider;

import android.content.Context;

/**
 * Stand-in for the divider library's HorizontalDivider:
 * lines between the rows of a vertical list, drawn by
 * lib.widget.divider.RowDividerDecoration.
 */
public class HorizontalDivider {
    public static class Builder extends lib.widget.divider.RowDividerDecoration.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
