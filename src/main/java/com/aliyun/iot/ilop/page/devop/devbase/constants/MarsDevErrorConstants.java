/*
 * Returns a fault description and a suggested fix for a device fault code, chosen by product key.
 * Each product key is matched to one model's error-constants class, and the lookup is handed to
 * that class. A key that matches no branch yields null, so callers must handle null from both
 * lookups. The two methods share the same key checks but differ for one model.
 */
package com.aliyun.iot.ilop.page.devop.devbase.constants;

import com.aliyun.iot.ilop.page.devop.e5z.constants.MarsE5ErrorConstants;
import com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6ErrorConstants;
import com.aliyun.iot.ilop.page.devop.x5.consts.MarsX5ErrorConstants;
import com.aliyun.iot.ilop.page.devop.x6.consts.MarsX6ErrorConstants;
import com.aliyun.iot.ilop.page.devop.x7.consts.MarsX7ErrorConstants;

/**
 * 设备故障定义
 */
public class MarsDevErrorConstants {
    /**
     * Numbered fault codes E1 to E12, where each constant's value equals its suffix, for example
     * ERRORCODE_NO_E5 is 5. The model classes receive such a number as their lookup input.
     */
    public static final int ERRORCODE_NO_E1 = 1;
    public static final int ERRORCODE_NO_E2 = 2;
    public static final int ERRORCODE_NO_E3 = 3;
    public static final int ERRORCODE_NO_E4 = 4;
    public static final int ERRORCODE_NO_E5 = 5;
    public static final int ERRORCODE_NO_E6 = 6;
    public static final int ERRORCODE_NO_E7 = 7;
    public static final int ERRORCODE_NO_E8 = 8;
    public static final int ERRORCODE_NO_E9 = 9;
    public static final int ERRORCODE_NO_E10 = 10;
    public static final int ERRORCODE_NO_E11 = 11;
    public static final int ERRORCODE_NO_E12 = 12;


    /**
     * 获取故障代码内容,目前支持E5Z、Q6、X5、X6和X7，其他类型返回null
     */
    public static String getErrorContent(String productK, int errorCode) {
        // Keys are compared by calling equals on productK, so a null productK throws
        // NullPointerException instead of returning null. The first matching key wins.
        if (productK.equals("a1wJ5yI6O37")) {
            return MarsE5ErrorConstants.getE5ZErrorContent(errorCode);
        } else if (productK.equals("a17JZbZVctc")) {
            return MarsQ6ErrorConstants.getQ6ErrorContent(errorCode);
        }else if (productK.equals("a1n3oZED0Y8")) {
            return MarsX5ErrorConstants.getX5ErrorContent(errorCode);
        }else if (productK.equals("a1q40KxDOZm")) {
            return MarsX6ErrorConstants.getX6ErrorContent(errorCode);
        }else if (productK.equals("a1JJavuosYo")) {
            return MarsX7ErrorConstants.getX7ErrorContent(errorCode);
        } else {
            return null;
        }
    }

    /**
     * 获取故障代码解决方案内容,目前支持E5Z、X5、X6和X7，Q6及其他类型返回null
     */
    public static String getErrorSolutionContent(String productK, int errorCode) {
        if (productK.equals("a1wJ5yI6O37")) {
            return MarsE5ErrorConstants.getE5ZErrorSolutionContent(errorCode);
        } else if (productK.equals("a17JZbZVctc")) {
            // The key handled by the Q6 class in getErrorContent is matched here but has no
            // solution lookup, so it returns null just like an unknown key.
            return null;
        }else if (productK.equals("a1n3oZED0Y8")) {
            return MarsX5ErrorConstants.getX5ErrorSolutionContent(errorCode);
        }else if (productK.equals("a1q40KxDOZm")) {
            return MarsX6ErrorConstants.getX6ErrorSolutionContent(errorCode);
        }else if (productK.equals("a1JJavuosYo")) {
            return MarsX7ErrorConstants.getX7ErrorSolutionContent(errorCode);
        } else {
        // Any key not listed above falls through to null.
        return null;
        }
    }

}
