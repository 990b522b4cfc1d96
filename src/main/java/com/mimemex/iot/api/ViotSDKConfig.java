/*
 * Holds the SDK start-up settings as an immutable object produced by a builder. The builder takes
 * the app key and secret in its constructor, and chained setters change the optional flags,
 * international config and environment. build passes the builder to the private constructor, which
 * copies each value through the builder's static accessors.
 */
package com.mimemex.iot.api;

import com.mimemex.baselib.data.InternationalConfig;
import com.mimemex.iot.bean.ENV;

public class ViotSDKConfig {
    private final String appKey;
    private final String appSecret;
    private final boolean mqttEnabled;
    private final boolean thirdManufacturer;
    private final InternationalConfig internationalConfig;
    private final ENV env;
    private final boolean useLocal;

    /**
     * Copies every field at build time, so changing the builder afterwards does not alter a config
     * already built.
     */
    private ViotSDKConfig(Builder builder) {
        this.appKey = Builder.getAppKey2(builder);
        this.appSecret = Builder.getAppSecret2(builder);
        this.mqttEnabled = Builder.isMqttEnabled2(builder);
        this.thirdManufacturer = Builder.isThirdManufacturer2(builder);
        this.internationalConfig = Builder.getInternationalConfig2(builder);
        this.env = Builder.getEnv2(builder);
        this.useLocal = Builder.isUseLocal2(builder);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public ENV getEnv() {
        return env;
    }

    public InternationalConfig getInternationalConfig() {
        return internationalConfig;
    }

    public boolean isMqttEnabled() {
        return mqttEnabled;
    }

    public boolean isThirdManufacturer() {
        return thirdManufacturer;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public static class Builder {
        private final String appKey;
        private final String appSecret;
        /**
         * The three flags default to false, and internationalConfig and env to null, so
         * ViotSDK.init skips the config manager setup unless internationalConfig is set.
         */
        private boolean mqttEnabled = false;
        private boolean thirdManufacturer = false;
        private InternationalConfig internationalConfig;
        private ENV env;
        private boolean useLocal = false;

        /**
         * Static accessors take the builder explicitly; the config constructor reads every field
         * through them.
         */
        public static String getAppKey2(Builder builder) {
            return builder.appKey;
        }

        public static String getAppSecret2(Builder builder) {
            return builder.appSecret;
        }

        public static boolean isMqttEnabled2(Builder builder) {
            return builder.mqttEnabled;
        }

        public static boolean isThirdManufacturer2(Builder builder) {
            return builder.thirdManufacturer;
        }

        public static InternationalConfig getInternationalConfig2(Builder builder) {
            return builder.internationalConfig;
        }

        public static ENV getEnv2(Builder builder) {
            return builder.env;
        }

        public static boolean isUseLocal2(Builder builder) {
            return builder.useLocal;
        }

        /**
         * Key and secret are stored as given, with no null or empty check.
         */
        public Builder(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }

        /**
         * Each call returns a new config, so one builder can produce several configs with
         * different settings between calls.
         */
        public ViotSDKConfig build() {
            return new ViotSDKConfig(this);
        }

        /**
         * Each setter returns the same builder so calls can be chained; a later call to the same
         * setter overwrites the earlier value.
         */
        public Builder env(ENV env) {
            this.env = env;
            return this;
        }

        public Builder internationalConfig(InternationalConfig internationalConfig) {
            this.internationalConfig = internationalConfig;
            return this;
        }

        public Builder mqttEnabled(boolean mqttEnabled) {
            this.mqttEnabled = mqttEnabled;
            return this;
        }

        public Builder thirdManufacturer(boolean thirdManufacturer) {
            this.thirdManufacturer = thirdManufacturer;
            return this;
        }

        public Builder useLocal(boolean useLocal) {
            this.useLocal = useLocal;
            return this;
        }
    }
}
