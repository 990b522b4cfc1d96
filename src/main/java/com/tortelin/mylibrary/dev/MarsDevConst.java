/*
 * Groups device-control constants: one product key string per device model, two bookmark type
 * codes, and two service address strings.
 */
package com.tortelin.mylibrary.dev;

/**
 * 控制设备常量类
 */
public class MarsDevConst {

    /**
     * APP_KEY and ilop_main_page are not final, so other code can reassign them at run time.
     * ilop_main_page ends with an empty token parameter, so appending a token completes it.
     */
    public static String APP_KEY = "YOUR_APP_KEY";

    public static final String PRODUCT_KEY_Q6 = "a17JZbZVctc";

    public static final String PRODUCT_KEY_X5 = "a1n3oZED0Y8";

    public static final String PRODUCT_KEY_X6 = "a1q40KxDOZm";

    public static final String PRODUCT_KEY_X7 = "a1JJavuosYo";

    public static final String PRODUCT_KEY_E5Z = "a1wJ5yI6O37";

    public static final String PRODUCT_KEY_D50 = "a1xeG3I9VaR";

    //设备测试电子书签
    public static final int CONST_DEVBOOKMARK = 0;

    //app生产电子书签
    public static final int CONST_APPBOOKMARK = 1;

    public static final String RADIO_VIP_URL = "http://api.recipe-host.example:10010/";

    public static String ilop_main_page = "https://club.portal-host.example/api/ali-iot/oauth/v2/code?token=";

}
