/*
 * Constant holder for the newer upgrade flow: two status strings, plus the auth type, API version
 * and request paths for the firmware info, progress and confirm calls.
 */
package com.aliyun.iot.ilop.page.devop.devbase.otanew;

import org.jetbrains.annotations.NotNull;

public final class OTANewConstants {

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private OTANewConstants() {
    }

    @NotNull
    public static final OTANewConstants INSTANCE = new OTANewConstants();
    @NotNull
    public static final String SUCCEEDED = "SUCCEEDED";

    @NotNull
    public static final String TO_BE_UPGRADED = "TO_BE_UPGRADED";

    @NotNull
    public static final String APICLIENT_IOTAUTH = "iotAuth";

    @NotNull
    public static final String APICLIENT_VERSION = "1.0.0";

    /**
     * All three paths share the /living/ota prefix.
     */
    @NotNull
    public static final String APICLIENT_PATH_GET_DEV_OTA_INFO = "/living/ota/firmware/file/get";

    @NotNull
    public static final String APICLIENT_PATH_GET_DEV_OTA_PROGRESS = "/living/ota/progress/get";

    @NotNull
    public static final String APICLIENT_PATH_GET_DEV_OTA_CONFIRM = "/living/ota/confirm";
}
