/*
 * Exposes device channel topic paths in two ways. A Companion singleton has a getter for each of
 * its seven private constants. The Const interface copies three of them (properties, status,
 * notify) into interface fields when the class is initialized. The other topics can be reached
 * only through the getters.
 */
package com.aliyun.iot.ilop.model;

import org.jetbrains.annotations.NotNull;

public final class AliyunChannelConst {
    public interface Const {
        /**
         * Must stay above the METHOD_ fields: interface fields initialize in textual order, and
         * each of them calls a getter on COMPANION, which would still be null if it were declared
         * later.
         */
        @NotNull
        public final static Companion COMPANION = Companion.INSTANCE;

        /** The topics that the Kotlin callers read as Const.METHOD_*. */
        String METHOD_PROPERTIES = COMPANION.getMETHOD_PROPERTIES();
        String METHOD_STATUS = COMPANION.getMETHOD_STATUS();
        String METHOD_NOTIFY = COMPANION.getMETHOD_NOTIFY();

        public static final class Companion {
            /**
             * Created in Companion's static initializer, which first use of Const.COMPANION
             * triggers; the private constructor leaves this as the only instance.
             */
            public final static Companion INSTANCE = new AliyunChannelConst.Const.Companion();

            @NotNull
            private final static String METHOD_TOPIC = "/path/of/topic";

            /** 云端或设备接收属性值*/
            @NotNull
            private final static String METHOD_PROPERTIES = "/thing/properties";

            /** 此事件内的服务支持设备向阿里云端上报事件及获取云端批量消息，用于特殊功能或大数据量场景。*/
            @NotNull
            private final static String METHOD_EVENTS = "/thing/events";


            @NotNull
            private final static String METHOD_STATUS = "/thing/status";

            /** 设备模拟子设备上下线*/
            @NotNull
            private final static String METHOD_TOPO_ADD_STATUS = "/thing/topo/add/status";

            /** 设备控制OTA升级，例如设备升级、固件下载、升级结果上报等。*/
            @NotNull
            private final static String METHOD_OTA_DEVICE_FORWARD = "/ota/device/forward";

            /** 用于接收云端通知。*/
            @NotNull
            private final static String METHOD_NOTIFY = "/_thing/event/notify";

            /**
             * Getters only return the private constants, so changing a topic means editing its
             * field.
             */
            @NotNull
            public final String getMETHOD_EVENTS() {
                return METHOD_EVENTS;
            }

            @NotNull
            public final String getMETHOD_NOTIFY() {
                return METHOD_NOTIFY;
            }

            @NotNull
            public final String getMETHOD_OTA_DEVICE_FORWARD() {
                return METHOD_OTA_DEVICE_FORWARD;
            }

            @NotNull
            public final String getMETHOD_PROPERTIES() {
                return METHOD_PROPERTIES;
            }

            @NotNull
            public final String getMETHOD_STATUS() {
                return METHOD_STATUS;
            }

            @NotNull
            public final String getMETHOD_TOPIC() {
                return METHOD_TOPIC;
            }

            @NotNull
            public final String getMETHOD_TOPO_ADD_STATUS() {
                return METHOD_TOPO_ADD_STATUS;
            }

            private Companion() {
                // 构造方法私有，避免外部直接调用
            }
        }

    }
}
