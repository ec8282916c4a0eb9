/*
 * Annotation type holding three integer mode constants, 0 through 2.
 */
package app.richtext;

public @interface ScaleMode {
    int MODE_NONE = 0;
    int MODE_LAYOUT = 1;
    int MODE_ALL = 2;
}
