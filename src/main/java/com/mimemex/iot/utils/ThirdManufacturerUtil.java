/*
 * Recognizes requests to four fixed open-API endpoint paths by checking whether the URL contains
 * one of them.
 */
package com.mimemex.iot.utils;

public class ThirdManufacturerUtil {


    private static final String QUERY_PRODUCT = "api/networking/open-api/v1/queryProducts";

    private static final String VERIFY_DEVICE = "api/networking/open-api/v1/deviceVerifying";

    private static final String LIST_DEVICE_BY_USERID = "api/networking/open-api/v1/listDeviceByUserId";

    private static final String WIFI_DEVICE_BIND_USER = "api/device/open-api/v1/inner/getDeviceBindUser";

    /**
     * The path may appear anywhere in url, the query string included. A null url throws
     * NullPointerException.
     */
    public static boolean isSpecialUrl(String url){
        return url.contains(QUERY_PRODUCT) || url.contains(VERIFY_DEVICE) || url.contains(LIST_DEVICE_BY_USERID) || url.contains(WIFI_DEVICE_BIND_USER);
    }
}
