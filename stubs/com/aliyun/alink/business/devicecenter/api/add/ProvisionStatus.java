// Stand-in for the Aliyun Link SDK device center (com.aliyun.alink.business.devicecenter), which no registry serves.
package com.aliyun.alink.business.devicecenter.api.add;

public class ProvisionStatus {
    public static final ProvisionStatus SAP_NEED_USER_TO_CONNECT_DEVICE_AP =
            new ProvisionStatus(1, "connect the phone to the device's hotspot");
    public static final ProvisionStatus SAP_NEED_USER_TO_RECOVER_WIFI =
            new ProvisionStatus(2, "connect the phone back to the home Wi-Fi");

    public final int code;
    public String message;

    public ProvisionStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String message() {
        return message;
    }

    @Override
    public String toString() {
        return "ProvisionStatus{code=" + code + ", message=" + message + "}";
    }
}
