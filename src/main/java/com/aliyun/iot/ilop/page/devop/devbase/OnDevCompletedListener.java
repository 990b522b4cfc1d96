/*
 * Outcome callback for a device operation, with failure and success variants.
 */
package com.aliyun.iot.ilop.page.devop.devbase;

public interface OnDevCompletedListener<T> {
    void onFailed(Exception e);

    void onSuccess(T response);

    void onFailed(int errorCode, String data, String message);

    void onSuccess();
}
