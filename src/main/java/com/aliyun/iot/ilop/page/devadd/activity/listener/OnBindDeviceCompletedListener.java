/*
 * Reports a bind result: the iotId on success, or an exception or error code on failure.
 */
package com.aliyun.iot.ilop.page.devadd.activity.listener;

public interface OnBindDeviceCompletedListener {
    void onSuccess(String iotId);
    void onFailed(Exception e);
    void onFailed(int errCode, String errMsg,String localizedMsg);
}
