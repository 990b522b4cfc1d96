/*
 * Wraps an OkHttp response body so that each read of its content reports cumulative progress to a
 * listener. Content type and length pass straight through to the wrapped body; only the byte
 * stream is intercepted, through a forwarding source built once and then reused.
 */
package com.mimemex.iot.retrofit;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody,
            ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built lazily and cached, so repeated calls share one stream and one byte counter; a
        // second wrapper would start counting from zero again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {

            public long bytesRead = 0;

            @Override public long read(Buffer sink, long byteCount) throws IOException {

                long read = super.read(sink, byteCount);
                // End of stream returns -1, which must not lower the total; a 1000-byte body read
                // as 512 then 488 reports 512, 1000, and then 1000 with done true. OkHttp gives -1
                // as total when the length is unknown.
                bytesRead += read != -1 ? read : 0;
                if (progressListener != null) {
                    progressListener.onProgress(bytesRead, responseBody.contentLength(), read == -1);
                }
                return read;
            }
        };
    }
}
