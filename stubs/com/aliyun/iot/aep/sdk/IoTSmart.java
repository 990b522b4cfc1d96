// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk), which no registry serves:
// init keeps the configuration it is given; the IoT cloud itself is the in-memory VirtualCloud.
package com.aliyun.iot.aep.sdk;

import android.app.Application;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

public final class IoTSmart {
    private static InitConfig config;

    private IoTSmart() {
    }

    public static void init(Application application) {
        init(application, new InitConfig());
    }

    /**
     * Only the configuration and the VirtualCloud region are kept. The app key, push channels and
     * debug flag are stored for getInitConfig and used for nothing else, while the real init
     * starts the SDK's cloud connection and push channels with them.
     */
    public static void init(Application application, InitConfig initConfig) {
        config = initConfig;
        VirtualCloud.get().setRegion(initConfig.getRegionType(), initConfig.getProductEnv());
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static class InitConfig {
        private int regionType;
        private String productEnv = "production";
        private boolean debug;
        private AppKeyConfig appKeyConfig;
        private PushConfig pushConfig;

        public InitConfig setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public InitConfig setProductEnv(String productEnv) {
            this.productEnv = productEnv;
            return this;
        }

        public InitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitConfig setAppKeyConfig(AppKeyConfig appKeyConfig) {
            this.appKeyConfig = appKeyConfig;
            return this;
        }

        public InitConfig setPushConfig(PushConfig pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }

        public int getRegionType() {
            return regionType;
        }

        public String getProductEnv() {
            return productEnv;
        }

        public boolean isDebug() {
            return debug;
        }

        public AppKeyConfig getAppKeyConfig() {
            return appKeyConfig;
        }

        public PushConfig getPushConfig() {
            return pushConfig;
        }
    }

    public static class AppKeyConfig {
        public String appKey;
        public String appSecret;
    }

    public static class PushConfig {
        public String fcmApplicationId;
        public String fcmSendId;
        public String xiaomiAppId;
        public String xiaomiAppkey;
        public String oppoAppKey;
        public String oppoAppSecret;
    }
}
