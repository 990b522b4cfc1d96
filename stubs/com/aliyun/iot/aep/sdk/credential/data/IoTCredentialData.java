// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.credential), which no registry serves:
// the IoT token of the signed-in account.
package com.aliyun.iot.aep.sdk.credential.data;

public class IoTCredentialData {
    /** Lifetime of an IoT token (72 h) and of a refresh token (30 days), as the cloud hands them out. */
    private static final long IOT_TOKEN_LIFE = 72L * 3600 * 1000;
    private static final long REFRESH_TOKEN_LIFE = 30L * 24 * 3600 * 1000;

    public String identity;
    public String iotToken;
    public String refreshToken;
    public long iotTokenCreateTime;
    public long refreshTokenCreateTime;

    public boolean isIotTokenExpire() {
        return System.currentTimeMillis() - iotTokenCreateTime > IOT_TOKEN_LIFE;
    }

    public boolean isRefreshTokenExpire() {
        return System.currentTimeMillis() - refreshTokenCreateTime > REFRESH_TOKEN_LIFE;
    }

    @Override
    public String toString() {
        return "IoTCredentialData{identity=" + identity + ", iotTokenCreateTime=" + iotTokenCreateTime + "}";
    }
}
