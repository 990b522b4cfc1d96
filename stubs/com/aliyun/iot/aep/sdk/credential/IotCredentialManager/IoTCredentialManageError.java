// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.credential), which no registry serves.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

public class IoTCredentialManageError {
    public int errorCode;
    public String detail;

    public IoTCredentialManageError(int errorCode, String detail) {
        this.errorCode = errorCode;
        this.detail = detail;
    }
}
