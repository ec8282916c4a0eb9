package app.richtext.ext;

import app.richtext.callback.StreamSource;

import java.io.IOException;

/** Fetches images for RichText (app.net.OkHttpFetcher). */
public interface ImageDownloader {
    StreamSource createSource(String url) throws IOException;
}
