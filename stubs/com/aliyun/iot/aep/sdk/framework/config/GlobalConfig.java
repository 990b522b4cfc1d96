// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.framework.config), which no registry serves:
// keeps the API and Bone environment names.
package com.aliyun.iot.aep.sdk.framework.config;

public final class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private String apiEnv = "release";
    private String boneEnv = "release";

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setApiEnv(String apiEnv) {
        this.apiEnv = apiEnv;
    }

    public String getApiEnv() {
        return apiEnv;
    }

    public void setBoneEnv(String boneEnv) {
        this.boneEnv = boneEnv;
    }

    public String getBoneEnv() {
        return boneEnv;
    }
}
