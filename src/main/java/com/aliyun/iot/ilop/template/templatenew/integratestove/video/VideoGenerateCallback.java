/*
 * Two-outcome callback with no payload; neither onSuccess nor onFailed carries data.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video;

public interface VideoGenerateCallback {
    void onSuccess();
    void onFailed();
}
