/*
 * Maps the X6 numeric error code to a user-facing fault description and a matching suggested
 * remedy, both held as Chinese text constants. Both lookups use the same code numbering, so a
 * caller can pass one reported code to each and show the pair together.
 */
package com.aliyun.iot.ilop.page.devop.x6.consts;

public class MarsX6ErrorConstants {

    /**
     * Only codes 1 to 10 have text. Code 0, negative numbers and anything above 10 fall through
     * the switch and return an empty string. Example: code 8 returns ERRORCODE_E8.
     */
    public static String getX6ErrorContent(int code) {
        String value = "";
        switch (code) {
            case 1:
                value = ERRORCODE_E1;
                break;
            case 2:
                value = ERRORCODE_E2;
                break;
            case 3:
                value = ERRORCODE_E3;
                break;
            case 4:
                value = ERRORCODE_E4;
                break;
            case 5:
                value = ERRORCODE_E5;
                break;
            case 6:
                value = ERRORCODE_E6;
                break;
            case 7:
                value = ERRORCODE_E7;
                break;
            case 8:
                value = ERRORCODE_E8;
                break;
            case 9:
                value = ERRORCODE_E9;
                break;
            case 10:
                value = ERRORCODE_E10;
                break;
        }
        return value;
    }

    /**
     * Uses the same numbering and fallback as getX6ErrorContent: code 3 returns
     * ERRORCODE_SOLUTION_E3, and code 11 returns an empty string.
     */
    public static String getX6ErrorSolutionContent(int code) {
        String value = "";
        switch (code) {
            case 1:
                value = ERRORCODE_SOLUTION_E1;
                break;
            case 2:
                value = ERRORCODE_SOLUTION_E2;
                break;
            case 3:
                value = ERRORCODE_SOLUTION_E3;
                break;
            case 4:
                value = ERRORCODE_SOLUTION_E4;
                break;
            case 5:
                value = ERRORCODE_SOLUTION_E5;
                break;
            case 6:
                value = ERRORCODE_SOLUTION_E6;
                break;
            case 7:
                value = ERRORCODE_SOLUTION_E7;
                break;
            case 8:
                value = ERRORCODE_SOLUTION_E8;
                break;
            case 9:
                value = ERRORCODE_SOLUTION_E9;
                break;
            case 10:
                value = ERRORCODE_SOLUTION_E10;
                break;
        }
        return value;
    }

    /**
     * Each description starts with its code label, E1 to E10, so it can be shown without
     * formatting the number separately.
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
     * E1, E5, E6, E9 and E10 share identical remedy text, so the text alone does not identify the
     * code.
     */
    public static final String ERRORCODE_SOLUTION_E1 = "请拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E2 = "水箱未放置到位，请重新放置";
    public static final String ERRORCODE_SOLUTION_E3 = "水箱缺水，请及时加水";
    public static final String ERRORCODE_SOLUTION_E4 = "请暂停使用蒸箱，并拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E5 = "请拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E6 = "请拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E7 = "温度降低到60℃，延时10S，确定其温度低于60℃";
    /**
     * Two numbered steps are joined into one string with no separator between them.
     */
    public static final String ERRORCODE_SOLUTION_E8 = "1.燃气已泄漏，请立即复位旋塞阀，关闭总阀并开窗通气！" +
            "2.风机自动进入启动状态（高速），延时1min后触摸电源键，风机关闭，报警声停止。";
    public static final String ERRORCODE_SOLUTION_E9 = "请拨打售后电话，咨询售后人员";
    public static final String ERRORCODE_SOLUTION_E10 = "请拨打售后电话，咨询售后人员";
}
