/*
 * Names the X6 appliance's device properties and numeric codes in one place and extends the shared
 * MarsCommonConsts. The string constants are property identifiers, and each equals its constant's
 * own name. The int constants are value codes for particular properties. Several code groups reuse
 * the same numbers: 0 is a stop speed, a stopped state, a start operation and an undefined mode. A
 * bare number therefore has meaning only together with the property it was read from.
 */
package com.aliyun.iot.ilop.page.devop.x6.consts;

import com.aliyun.iot.ilop.page.devop.devbase.constants.MarsCommonConsts;

/**
 * @Description : 设备通用的常量类
 */
public class MarsX6CtrlConsts extends MarsCommonConsts {


    /**
     * DevTemplatePower writes this key, spelled as a literal, with the toggled power value.
     */
    public static final String SysPower = "SysPower";//系统电源

    public static final String VoiceVolume = "VoiceVolume";//音量

    public static final String WifiMac = "WifiMac";//WIFI_MAC

    public static final String ComSWVersion = "ComSWVersion";//通讯版软件版本号
    public static final String ComHWVersion = "ComHWVersion";//通讯版硬件版本号

    public static final String ElcSWVersion = "ElcSWVersion";//电控版软件版本号
    public static final String ElcHWVersion = "ElcHWVersion";//电控版硬件版本号

    public static final String ErrorCode = "ErrorCode";//故障

    //油烟机
    public static final String HoodSpeed = "HoodSpeed";//油烟机风速
    /**
     * Speed values for the HoodSpeed property, ordered from 0 (stop) up to 3 (fast).
     */
    public static final int DEV_SPEED_STOP = 0;//抽油烟机状态停止
    public static final int DEV_SPEED_LOW = 1;//抽油烟机状态低转
    public static final int DEV_SPEED_MIDDLE = 2;//抽油烟机状态中转
    public static final int DEV_SPEED_FAST = 3;//抽油烟机状态高转
    public static final String HoodLight = "HoodLight";//油烟机照明
    public static final String HoodLightLink = "HoodLightLink";//照明联动
    public static final String HoodStoveLink = "HoodStoveLink";//抽联灶
    public static final String HoodStoveLinkSpeed = "HoodStoveLinkSpeed";//抽联灶挡位
    public static final String HoodOffTimer = "HoodOffTimer";//抽油烟机延时关机
    public static final String HoodOffLeftTime = "HoodOffLeftTime";//抽油烟机延时关机剩余时间

    /**
     * DevTemplateStove reads these two through the report bean and displays statuses 1 and 0.
     */
    public static final String LStoveStatus = "LStoveStatus";//左锅灶工作状态
    public static final String RStoveStatus = "RStoveStatus";//右锅灶工作状态

    public static final String StOvState = "StOvState";//总开关
    public static final String StOvMode = "StOvMode";//烤箱模式
    public static final String StOvOperation = "StOvOperation";//控制烤箱操作
    public static final String StOvSetTemp = "StOvSetTemp";//设定温度
    public static final String StOvRealTemp = "StOvRealTemp";//烤箱实时温度
    public static final String StOvSetTimer = "StOvSetTimer";//设定烘焙时间
    public static final String StOvLightState = "StOvLightState";//烤箱照明灯
    public static final String StOvDoorState = "StOvDoorState";//烤箱门开关
    public static final String StOvOrderTimer = "StOvOrderTimer";//预约时间

    public static final String StOvSetTimerLeft = "StOvSetTimerLeft";//设定烘焙剩余时间
    public static final String StOvOrderTimerLeft = "StOvOrderTimerLeft";//预约时间剩余时间

    public static final String LSwitchState = "LSwitchState";//左锅灶开关
    public static final String RSwitchState = "RSwitchState";//右锅灶开关

    public static final String LPowerOff = "LPowerOff";//左锅灶定时关机
    public static final String RPowerOff = "RPowerOff";//右锅灶定时关机

    /**
     * State codes run from 0 to 5 without gaps, so a switch over them needs a default branch for
     * any other reported number.
     */
    public static final int DEV_STATE_STOP = 0;//机器停止
    public static final int DEV_STATE_APPOINTMENT = 1;//机器预热
    public static final int DEV_STATE_HEATING = 2;//机器加热
    public static final int DEV_STATE_RUNNING = 3;//程序运行
    public static final int DEV_STATE_FINISHED = 4;//程序完成
    public static final int DEV_STATE_PAUSE = 5;//机器暂停

    /**
     * Operation codes 0 to 4 are a separate set from the state codes above, even where the numbers
     * coincide: 1 is pause here but DEV_STATE_APPOINTMENT as a state.
     */
    public static final int DEV_OPERATION_START = 0;//操作开始
    public static final int DEV_OPERATION_PAUSE = 1;//操作暂停
    public static final int DEV_OPERATION_CANCEL = 2;//操作取消
    public static final int DEV_OPERATION_FINISH = 3;//操作结束
    public static final int DEV_OPERATION_START_IMMETIATELLY = 4;//立即开始

    public static final String CookbookID = "CookbookID";//菜谱id
    public static final String CookbookName = "CookbookName";//菜谱名称
    public static final String CookbookIntro = "CookbookIntro";//菜谱简介
    public static final String CookbookParam = "CookbookParam";//菜谱配置

    //蒸烤一体机
    public static final String MultiStageState = "MultiStageState";//一体机运行状态
    public static final String MultiStageContent = "MultiStageContent";//执行中菜谱数据
    public static final String MultiMode = "MultiMode";//一体机模式选择

    /**
     * Mode numbers are not contiguous (0, 1, 2, 38, 40, 72, 82), so they cannot serve as array
     * indexes or as a range.
     */
    public static final int MODE_NOT_DEFINED = 0;//一体机不限定模式
    public static final int MODE_CLASSIC_STEAM = 1;//一体机古典蒸模式
    public static final int MODE_FAST_STEAM = 2;//一体机快速蒸模式
    public static final int MODE_STEREO_WIND_ROAST = 38;//立体风烤

    public static final int MODE_INSULATION_AND_DRYING = 72;//保温烘干
    public static final int MODE_ONE_KEY_COOK = 82;//一键烹饪

    public static final int MODE_VAPOR_BAKING = 40;//水蒸气烘培

    //多段烹饪
    public static final int MODE_COOK_NOT_DEFINED = 0;//多段烹饪不限定模式
    /**
     * These multi-stage cooking codes reuse 0 to 2 from the mode group above; 35 and 36 do not
     * clash with any number there.
     */
    public static final int MODE_COOK_SMART_COOK = 1;//多段烹饪智能烹饪
    public static final int MODE_COOK_MULTI_COOK = 2;//多段烹饪多段烹饪
    public static final int MODE_HOTWIND_BBQ = 35;//热风烧烤
    public static final int MODE_UP_AND_DOWN_ROAST = 36;//上下炙烤


}
