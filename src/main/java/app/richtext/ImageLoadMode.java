/*
 * Three image loading levels, each carrying an integer code 0 to 2.
 */
package app.richtext;

public enum ImageLoadMode {
    none(0),
    layout(1),
    all(2);

    ImageLoadMode(int value) {
        this.value = value;
    }
    int value;

    public int getValue() {
        return value;
    }
}
