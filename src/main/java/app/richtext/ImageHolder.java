package app.richtext;

/** One image of the text: its source and the size set for it (0 until set). */
public class ImageHolder {

    public enum ScaleType {
        center_crop
    }

    /** The size an image is shown at; starts at the image's own size. */
    public static class SizeHolder {
        int width;
        int height;

        SizeHolder(int width, int height) {
            setSize(width, height);
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private String source;
    private int width;
    private int height;

    ImageHolder(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
