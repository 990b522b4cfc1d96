/*
 * Names the configuration keys for a fan-speed cell. They cover device property names, error
 * handling, the display rule when the stove is off, and colours and icons per state. Each value is
 * spelt exactly like its constant's name, so a key reads the same in code and in configuration
 * data. The class is a final holder of constants with a private constructor and one shared
 * INSTANCE.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed;

import org.jetbrains.annotations.NotNull;

/**
 * 风机风速Cell控件属性配置常量
 */
public final class HoodSpeedCellParamConst {
    /*对应风机物模型属性名*/
    @NotNull
    public static final String hoodspeedKey = "hoodspeedKey";

    /*对应智能排烟开关物模型属性名*/
    @NotNull
    public static final String SmartSmokeSwitchKey = "SmartSmokeSwitchKey";

    /*对应灶具系统总开关物模型属性名*/
    @NotNull
    public static final String sysPowerKey = "sysPowerKey";

    /*对应灶具报错物模型属性名*/
    @NotNull
    public static final String errorCodeKey = "errorCodeKey";

    /*对应灶具风机自动关闭剩余时间*/
    @NotNull
    public static final String hoodOffLeftTimeKey =  "hoodOffLeftTimeKey";

    /*是否在灶具关闭状态展示(true 展示/false 不展示)*/
    @NotNull
    public static final String isHoodCloseable = "isHoodCloseable";

    /*对应灶具(独立/集成)系统总开关ID*/
    @NotNull
    public static final String stOvStateModeKeyList = "stOvStateModeKeyList";

    /*对应灶具(独立/集成)小灶工作状态属性名，开启风机需要enable工作状态;*/
    @NotNull
    public static final String stoveStateKeyList = "stoveStateKeyList";

    /*对应灶具(独立/集成)工作状态*/
    @NotNull
    public static final String stOvWorkingStates = "stOvWorkingStates";

    /*残留模式提高风机风速对应灶具(独立/集成) 灶具状态风机风速最小值*/
    @NotNull
    public static final String stoveStatusMinHoodspeed = "stoveStatusMinHoodspeed";

    /*是否根据故障码自动跳转到故障码页面*/
    @NotNull
    public static final String attachErrors = "attachErrors";

    /*selectedbgColor*/
    @NotNull
    public static final String bgColorOn = "bgColorOn";

    /**
     * Background colour key for the off state; with bgColorOn and bgColorUnable it covers the on,
     * off and unable states.
     */
    @NotNull
    public static final String bgColorOff = "bgColorOff";

    @NotNull
    public static final String bgColorUnable = "bgColorUnable";

    /**
     * Text colour keys follow the same on, off and unable triple as the background keys above.
     */
    @NotNull
    public static final String textColorOn = "textColorOn";

    @NotNull
    public static final String textColorOff = "textColorOff";

    @NotNull
    public static final String textColorUnable = "textColorUnable";

    /*off状态下图标*/
    @NotNull
    public static final String imgOff = "imgOff";

    /*unable状态下图标*/
    @NotNull
    public static final String imgUnable = "imgUnable";

    /*对应灶具(独立/集成)信息联动开启智能排烟属性ID*/
    @NotNull
    public static final String smartSmokeSwitchId = "smartSmokeSwitchId";


    /**
     * The only instance that can exist, because the private constructor below blocks creation
     * anywhere else.
     */
    @NotNull
    public final static HoodSpeedCellParamConst INSTANCE = new HoodSpeedCellParamConst();
    private HoodSpeedCellParamConst() {
    }
}
