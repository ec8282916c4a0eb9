/*
 * Describes a link whose URL is fixed at construction, with a color and an enabled flag that can
 * change later.
 */
package app.richtext;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class LinkStyle {
    /**
     * Parsed once when the class loads; every new style starts with this color and enabled.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#4078C0");
    @ColorInt
    private int color;
    private final String url;
    private boolean enabled;

    public LinkStyle(String url) {
        this.url = url;
        color = DEFAULT_COLOR;
        enabled = true;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
