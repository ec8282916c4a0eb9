/*
 * Supplies image downloads as stream sources backed by one shared OkHttp client. createSource only
 * records the URL, and the GET request runs when openStream is called. close then releases both
 * the body stream and the response, so callers open the stream before reading and close it when
 * done.
 */
package app.net;

import app.richtext.callback.StreamSource;
import app.richtext.ext.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpFetcher implements ImageDownloader {

    // Shared client, created on first use
    private static class ClientHolder {

        private static final OkHttpClient client;

        static {
            // Read, write and connect timeouts are each 10 seconds for every download.
            client = new OkHttpClient().newBuilder().readTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS).connectTimeout(10L, TimeUnit.SECONDS)
                    .build();
        }

    }

    private static OkHttpClient getClient(){
        return ClientHolder.client;
    }

    private static class ResponseStream implements StreamSource {
        private final String url;

        private Response response;

        private InputStream stream;

        @Override
        public void close() throws IOException {
            if (stream != null){
                stream.close();
            }
            if (response != null){
                response.close();
            }
        }

        @Override
        public InputStream openStream() throws IOException {
            Request request = new Request.Builder().url(url).get().build();
            // execute is synchronous and blocks the calling thread; the response is kept so close
            // can release it later.
            response = getClient().newCall(request).execute();
            stream = response.body().byteStream();
            return stream;
        }

        private ResponseStream(String url) {
            this.url = url;
        }
    }

    @Override
    public StreamSource createSource(String url) throws IOException {
        return new ResponseStream(url);
    }

}
