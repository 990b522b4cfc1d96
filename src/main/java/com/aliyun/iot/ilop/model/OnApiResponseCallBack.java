/*
 * Callback reporting success or failure; neither method passes any data.
 */
package com.aliyun.iot.ilop.model;

public interface OnApiResponseCallBack {
    void onSuccess();

    void onError();
}
