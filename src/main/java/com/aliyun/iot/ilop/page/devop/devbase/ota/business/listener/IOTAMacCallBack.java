/*
 * Callback returning either a MAC string on success or failure text.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener;

public interface IOTAMacCallBack {

    void onSuccess(String macStr);
    void onFailure(String info);

}
