package app.richtext.callback;

/** A tapped link; true when it was handled, false to open it the default way. */
public interface LinkListener {
    boolean onLink(String url);
}
