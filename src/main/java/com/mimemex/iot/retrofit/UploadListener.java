/*
 * Callback for upload progress: bytes written so far against the total length.
 */
package com.mimemex.iot.retrofit;

public interface UploadListener {

    void onRequestProgress(long bytesWritten, long contentLength);
}
