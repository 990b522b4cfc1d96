/*
 * Callback for download progress, fed cumulative byte counts by ProgressResponseBody.
 */
package com.mimemex.iot.retrofit;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
