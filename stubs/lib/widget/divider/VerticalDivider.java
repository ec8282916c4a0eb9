package lib.widget.divider;

import android.content.Context;

/**
 * Stand-in for the divider library's VerticalDivider:
 * lines between the items of a horizontal list, drawn by
 * lib.widget.divider.RowDividerDecoration.
 */
public class VerticalDivider {
    public static class Builder extends lib.widget.divider.RowDividerDecoration.Builder {
        public Builder(Context context) {
            super(context);
            column = true;
        }
    }
}
