package app.richtext.callback;

import java.io.IOException;
import java.io.InputStream;

/** An image's bytes, opened when needed. */
public interface StreamSource {
    InputStream openStream() throws IOException;

    void close() throws IOException;
}
