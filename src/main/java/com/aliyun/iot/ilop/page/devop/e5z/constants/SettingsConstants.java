/*
 * Holds one settings-store name and three key names as string constants, all starting with
 * esp_settings.
 */
package com.aliyun.iot.ilop.page.devop.e5z.constants;

public class SettingsConstants {
    /**
     * Each key below begins with this name followed by an underscore.
     */
    public final static String PREF_SETTINGS_NAME = "esp_settings";


    /**
     * Device BLE prefix
    */
    public final static String PREF_SETTINGS_KEY_BLE_PREFIX = "esp_settings_ble_prefix";

    /**
     * Device BLE prefix (old)
     */
    public final static String PREF_SETTINGS_KEY_BLE_PREFIX_OLD = "esp_settings_ble_prefix_old";

    /**
     * Mtu Length
     */
    public final static String PREF_SETTINGS_KEY_MTU_LENGTH = "esp_settings_mtu_length";
}
