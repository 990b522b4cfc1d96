/*
 * Maps the device's numeric error codes to a Chinese fault text and a matching Chinese advice
 * text. Both lookups accept codes 1 to 10, where code n returns the strings for En. Any other code
 * returns an empty string, so callers can treat an empty result as "no known error".
 */
package com.aliyun.iot.ilop.page.devop.x5.consts;

public class MarsX5ErrorConstants {

    /**
     * Each message starts with its own code label, such as E8, so the text can be shown alone.
     */
    public static final String ERRORCODE_E1 = "E1蒸炉温度传感器故障，或蒸箱加热异常";
    public static final String ERRORCODE_E2 = "E2没有水箱或水箱没有放到位";
    public static final String ERRORCODE_E3 = "E3水箱缺水告警";
    public static final String ERRORCODE_E4 = "E4蒸箱干烧告警";
    public static final String ERRORCODE_E5 = "E5干烧检测电路故障";
    public static final String ERRORCODE_E6 = "E6防火墙传感器故障";
    public static final String ERRORCODE_E7 = "E7烟机进风口高温告警";
    public static final String ERRORCODE_E8 = "E8燃气泄漏报警";
    public static final String ERRORCODE_E9 = "E9串口通信故障";
    public static final String ERRORCODE_E10 = "E10烤箱温度传感器故障，或烤箱加热异常";

    /**
     * Several codes share one advice text (E1, E5, E6, E9 and E10 all suggest calling after-sales
     * service), so equal advice does not mean equal codes.
     */
    public static final String ERRORCODE_SOLUTION_E1 = "请拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E10 = "请拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E2 = "水箱未放置到位，请重新放置";
    public static final String ERRORCODE_SOLUTION_E3 = "水箱缺水，请及时加水";
    public static final String ERRORCODE_SOLUTION_E4 = "请暂停使用蒸箱，并拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E5 = "请拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E6 = "请拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E7 = "请及时关闭旋塞阀，请等待温度降低后使用";
    public static final String ERRORCODE_SOLUTION_E8 = "燃气已泄漏，请立即复位旋塞阀，关闭总阀并开窗通气";
    public static final String ERRORCODE_SOLUTION_E9 = "请拨打售后电话，咨询售后人员";

    /**
     * Returns the fault text for the code. For example, 8 returns the gas-leak alarm, while 0,
     * negative codes and codes above 10 return an empty string.
     */
    public static String getX5ErrorContent(int errorCode) {

        switch (errorCode) {
            case 1:
                return ERRORCODE_E1;
            case 2:
                return ERRORCODE_E2;
            case 3:
                return ERRORCODE_E3;
            case 4:
                return ERRORCODE_E4;
            case 5:
                return ERRORCODE_E5;
            case 6:
                return ERRORCODE_E6;
            case 7:
                return ERRORCODE_E7;
            case 8:
                return ERRORCODE_E8;
            case 9:
                return ERRORCODE_E9;
            case 10:
                return ERRORCODE_E10;
            default:
                return "";
        }
    }

    /**
     * Follows the same code-to-string mapping as getX5ErrorContent, so for any code both methods
     * return either both texts or both empty strings. For example, 3 returns the low-water advice.
     */
    public static String getX5ErrorSolutionContent(int errorCode) {

        switch (errorCode) {
            case 1:
                return ERRORCODE_SOLUTION_E1;
            case 2:
                return ERRORCODE_SOLUTION_E2;
            case 3:
                return ERRORCODE_SOLUTION_E3;
            case 4:
                return ERRORCODE_SOLUTION_E4;
            case 5:
                return ERRORCODE_SOLUTION_E5;
            case 6:
                return ERRORCODE_SOLUTION_E6;
            case 7:
                return ERRORCODE_SOLUTION_E7;
            case 8:
                return ERRORCODE_SOLUTION_E8;
            case 9:
                return ERRORCODE_SOLUTION_E9;
            case 10:
                return ERRORCODE_SOLUTION_E10;
            default:
                return "";
        }
    }
}
