package com.valvato.app.gearbest.support.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Download interceptor that reports the bytes read so far through HttpManager.postProgress; the
 * final "finished" report is left to the download itself.
 */
class ProgressWrapper implements Interceptor {
    private final HttpManager manager;
    private final ProgressListener listener;
    private final String urlKey;

    ProgressWrapper(HttpManager manager, ProgressListener listener, String urlKey) {
        this.manager = manager;
        this.listener = listener;
        this.urlKey = urlKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        final long contentLength = body.contentLength();
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long total;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read > 0) {
                    total += read;
                    manager.postProgress(listener, urlKey, total, contentLength, read, false, true);
                }
                return read;
            }
        });
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        }).build();
    }
}
