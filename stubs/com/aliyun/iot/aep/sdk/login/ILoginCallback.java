// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.login), which no registry serves.
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String error);
}
