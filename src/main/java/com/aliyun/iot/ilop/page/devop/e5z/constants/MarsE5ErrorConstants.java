/*
 * Turns a numeric steamer error code into display text. getE5ZErrorContent gives the fault name
 * and getE5ZErrorSolutionContent gives the remedy, each by a switch over the same codes 1 to 12.
 * Because both switches use the same keys, calling both with one code yields a matching name and
 * remedy. The int constants at the end are separate share-related codes that neither method reads.
 */
package com.aliyun.iot.ilop.page.devop.e5z.constants;

public class MarsE5ErrorConstants {

    /**
     * Returns the fault text for err, or an empty string for any code outside 1 to 12. For
     * example, err 7 returns ERRORCODE_E7, while err 0, 13 or any negative value returns "". It
     * never returns null.
     */
    static public String getE5ZErrorContent(int err) {
        // Starting from an empty string means the default branch needs no assignment, and callers
        // can test isEmpty() to spot an unknown code.
        String errorContent = "";
        switch (err) {
            case 1:
                errorContent = ERRORCODE_E1;
                break;

            case 2:
                errorContent = ERRORCODE_E2;
                break;

            case 3:
                errorContent = ERRORCODE_E3;
                break;

            case 4:
                errorContent = ERRORCODE_E4;
                break;

            case 5:
                errorContent = ERRORCODE_E5;
                break;

            case 6:
                errorContent = ERRORCODE_E6;
                break;

            case 7:
                errorContent = ERRORCODE_E7;
                break;

            case 8:
                errorContent = ERRORCODE_E8;
                break;

            case 9:
                errorContent = ERRORCODE_E9;
                break;

            case 10:
                errorContent = ERRORCODE_E10;
                break;

            case 11:
                errorContent = ERRORCODE_E11;
                break;

            case 12:
                errorContent = ERRORCODE_E12;
                break;

            default:
                break;
        }
        return errorContent;
    }

    /**
     * Works like getE5ZErrorContent but picks from the ERRORCODE_SOLUTION_ constants: err 4
     * returns ERRORCODE_SOLUTION_E4, and any code outside 1 to 12 returns an empty string.
     */
    static public String getE5ZErrorSolutionContent(int err) {
        String solutionContent = "";
        switch (err) {
            case 1:
                solutionContent = ERRORCODE_SOLUTION_E1;
                break;

            case 2:
                solutionContent = ERRORCODE_SOLUTION_E2;
                break;

            case 3:
                solutionContent = ERRORCODE_SOLUTION_E3;
                break;

            case 4:
                solutionContent = ERRORCODE_SOLUTION_E4;
                break;

            case 5:
                solutionContent = ERRORCODE_SOLUTION_E5;
                break;

            case 6:
                solutionContent = ERRORCODE_SOLUTION_E6;
                break;

            case 7:
                solutionContent = ERRORCODE_SOLUTION_E7;
                break;

            case 8:
                solutionContent = ERRORCODE_SOLUTION_E8;
                break;

            case 9:
                solutionContent = ERRORCODE_SOLUTION_E9;
                break;

            case 10:
                solutionContent = ERRORCODE_SOLUTION_E10;
                break;

            case 11:
                solutionContent = ERRORCODE_SOLUTION_E11;
                break;

            case 12:
                solutionContent = ERRORCODE_SOLUTION_E12;
                break;

            default:
                break;
        }
        return solutionContent;
    }
    //温度传感器故障（E1）：温度传感器开短路，AD采集错误等
    final public static String ERRORCODE_E1 = "E1温度传感器故障";
    //水箱水位故障（E2）：水箱启动后，处理进入待机模式
    final public static String ERRORCODE_E2 = "E2水箱水位故障";

    //水箱水位故障（E3）：水箱启动前，不处理进入待机模式
    final public static String ERRORCODE_E3 = "E3水箱水位故障";

    //蒸箱干烧（E4）：干烧检测线开路，干烧功能异常，干烧状态持续
    final public static String ERRORCODE_E4 = "E4蒸箱干烧";

    //蒸箱电路异常（E5）：电路板上过流关闭所有外设，指挥板向通讯板和控制板报故障
    final public static String ERRORCODE_E5 = "E5蒸箱电路异常";

    //烟道温度传感器故障（E6）：仅烟道温度传感器故障
    final public static String ERRORCODE_E6 = "E6烟道温度传感器故障";

    //烟机进风口出现火情（E7）：烟道高温保护
    final public static String ERRORCODE_E7 = "E7烟机进风口出现火情";

    //燃气泄漏（E8）：燃气泄漏
    final public static String ERRORCODE_E8 = "E8燃气泄漏";

    //显示板串口接线故障（E9）：正常情况下一直无串口收码
    final public static String ERRORCODE_E9 = "E9显示板串口接线故障（白线）";

    //显示板串口接线故障（E10）：通迅板和显示板通迅故障
    final public static String ERRORCODE_E10 = "E10显示板串口接线故障（黄线）";

    //通讯板模块与控制板串口故障（E11）：电源板循环向控制板发送启动指令，控制板定时向电源板发送寻址命令，寻址结束后在得到应答命令，未得到应答指令，功能失效且构建一条错误码
    final public static String ERRORCODE_E11 = "E11通讯板模块与控制板串口故障";

    // 通讯板模块与wifi模块串口故障（E12）：
    final public static String ERRORCODE_E12 = "E12通讯板模块与WiFi模块串口故障";

    //温度传感器故障（E1）：重新连接温度传感器或者重新更换温度传感器
    final public static String ERRORCODE_SOLUTION_E1 = "重新连接温度传感器或者重新更换温度传感器";

    //水箱放到（E2）：
    final public static String ERRORCODE_SOLUTION_E2 = "水箱放到位";

    /**
     * E2 and E3 have the same fault text apart from the prefix but get different remedies, so only
     * the code number tells them apart.
     */
    final public static String ERRORCODE_SOLUTION_E3 = "给水箱加水";

    //蒸箱干烧
    final public static String ERRORCODE_SOLUTION_E4 = "延时30S后，按下电源键恢复";

    //蒸箱电路异常（E5）：电路板上过流关闭所有外设，指挥板向通讯板和控制板报故障
    final public static String ERRORCODE_SOLUTION_E5 = "重新连接干烧检测线或更换发热盘，或者更换电路板或者重新连接1300W的电源线";

    /**
     * The E6 remedy text is identical to the E1 remedy, so one string serves two different faults.
     */
    final public static String ERRORCODE_SOLUTION_E6 = "重新连接温度传感器或者重新更换温度传感器";

    final public static String ERRORCODE_SOLUTION_E7 = "温度降低到60°C，延时10秒钟，确定其温度低于60°C";

    final public static String ERRORCODE_SOLUTION_E8 = "风机自动进入启动状态（高速），延时1min后按下电源键，风机关闭，蜂鸣器报警声停止，按下电源键，进入待机状态";

    final public static String ERRORCODE_SOLUTION_E9 = "重新连接或者更换控制器";

    /**
     * E9 and E10 also share one remedy text while keeping separate fault names.
     */
    final public static String ERRORCODE_SOLUTION_E10 = "重新连接或者更换控制器";

    final public static String ERRORCODE_SOLUTION_E11 = "检查接口是否接触良好";

    final public static String ERRORCODE_SOLUTION_E12 = "更换通迅板";

    /**
     * Neither lookup method reaches these codes. They are plain ints that are not in numeric order
     * (2074 and 2075 come after 2077), so each value must be kept as is when reordering lines.
     */
    public static final int ERR_IDENTIFYID_NOT_EXIST = 2062;//identifyId不存在 数据异常是否存在兼容
    public static final int ERR_IDENTIFYID_IS_NOT_MANAGER = 2066;//identifyId不是产品管理员
    public static final int ERR_SHARE_MODEL_IS_NOT_SUPPORTED = 2073;//indentifyId对应的产品不支持该分享
    public static final int ERR_CANT_GET_IDENTIFYID_BY_EMAIL_OR_MOBILE = 2077;//通过email或者mobile查询identifyId未查询到 数据异常是否存在兼容
    public static final int ERR_QUERY_MSG_CENTER_HSF_ERROR = 2074;//调用messagecenter接口查询内容失败 建议重试或者联系管理员
    public static final int ERR_SHARE_MODEL_NOT_CONFIG = 2075;//分享需要的模版没配置到location数据异常
    public static final int ERR_CANNOT_SHARE_TO_ONESELF = 2086;
    public static final int ERR_IOTID_HAS_BIND_TO_TARGET_USER = 2087;
}
