/*
 * Collects the constants used to drive the X7 appliance. They cover cooking mode ids with a
 * default time and a temperature range for most of them, and property key strings for the stoves,
 * oven, hood, multi-stage and cookbook data. They also define small numbered sets for device
 * state, fan speed, oven operation and NFC target. Because the class extends MarsCommonConsts,
 * those inherited constants are reachable through it too. Every mode id except 82 reappears as a
 * cookmodevalue in X7CookModeJson.
 */
package com.aliyun.iot.ilop.page.devop.x7.consts;

import com.aliyun.iot.ilop.page.devop.devbase.constants.MarsCommonConsts;

public class MarsX7CtrlConsts extends MarsCommonConsts {

    /**
     * Mode ids are sparse (1, 2, 35, 36, 38, 40, 42, 72, 82), not a contiguous run, so they cannot
     * serve as array indexes. Match a mode by its value instead.
     */
    final public static int MODE_NOT_DEFINED = 0;
    final public static int MODE_CLASSIC_STEAM = 1;  // 经典模式普通蒸
    final public static int MODE_FAST_STEAM = 2;  // 经典模式特色蒸
    final
    public static int MODE_HOTWIND_BBQ = 35;   // 非经典模式(烧烤) 热风烧烤
    final public static int MODE_UP_AND_DOWN_ROAST = 36;   // 非经典模式(烧烤) 上下加热
    final public static int MODE_STEREO_WIND_ROAST = 38;   // 非经典模式(烧烤) 立体热风
    final public static int MODE_VAPOR_BAKING = 40;   // 非经典模式(烧烤) 蒸汽烘焙
    final public static int MODE_AIR_FRY = 42;   // 非经典模式(烧烤) 空气炸
    final public static int MODE_INSULATION_AND_DRYING = 72;   // 非经典模式 保温烘干
    final public static int MODE_ONE_KEY_COOK = 82;     // 非经典模式 一键烹饪

    /**
     * These ids are numbered separately from the MODE_ ids above, and both groups use 0 for not
     * defined. As a result, MODE_COOK_SMART_COOK and MODE_CLASSIC_STEAM share the value 1 and must
     * not be mixed.
     */
    final public static int MODE_COOK_NOT_DEFINED = 0;
    final public static int MODE_COOK_SMART_COOK = 1;
    final public static int MODE_COOK_MULTI_COOK = 2;

    /**
     * Each property key string equals its own constant name, so a key read from device data can be
     * compared directly against these constants.
     */
    final public static String SysPower = "SysPower";
    final public static String ErrorCode = "ErrorCode";

    final public static String ComSWVersion = "ComSWVersion";
    final public static String ComHWVersion = "ComHWVersion";
    final public static String ElcSWVersion = "ElcSWVersion";
    final public static String ElcHWVersion = "ElcHWVersion";


    // left stove
    final public static String LSwitchState = "LSwitchState";
    final public static String LStoveStatus = "LStoveStatus";
    final public static String LPowerOff = "LPowerOff";



    // right stove
    final public static String RSwitchState = "RSwitchState";
    final public static String RPowerOff = "RPowerOff";
    final public static String RStoveStatus = "RStoveStatus";


    // oven state
    final public static String StOvState = "StOvState";

    final public static String StOvSetTemp = "StOvSetTemp";
    final public static String StOvRealTemp = "StOvRealTemp";
    final public static String StOvSetTimer = "StOvSetTimer";
    final public static String StOvSetTimerLeft = "StOvSetTimerLeft";

    final public static String StOvMode = "StOvMode";
    final public static String StOvDoorState = "StOvDoorState";
    final public static String StOvLightState = "StOvLightState";
    final public static String StOvOperation = "StOvOperation";
    final public static String StOvOrderTimer = "StOvOrderTimer";
    final public static String StOvOrderTimerLeft = "StOvOrderTimerLeft";

    // hood
    final public static String HoodStoveLink = "HoodStoveLink";
    final public static String HoodLightLink = "HoodLightLink";
    final public static String HoodLight = "HoodLight";
    final public static String HoodSpeed = "HoodSpeed";
    final public static String HoodOffTimer = "HoodOffTimer";
    final public static String HoodOffLeftTime = "HoodOffLeftTime";
    final public static String WifiMac = "WifiMac";
    final public static String NfcStatus = "NfcStatus";

    final public static String MultiMode = "MultiMode";
    final public static String MultiStageContent = "MultiStageContent";
    final public static String MultiStageState = "MultiStageState";

    final public static String CookbookID = "CookbookID";
    final public static String CookbookName = "CookbookName";
    final public static String CookbookIntro = "CookbookIntro";
    final public static String CookbookParam = "CookbookParam";

    /**
     * One time range, 1 to 300, is defined for all modes. The mode groups below carry only a
     * default time each, with no per-mode time limits.
     */
    final public static int TIME_MAX_MINUTE = 300;
    final public static int TIME_MIN_MINUTE = 1;


    /**
     * Each mode group keeps its default temperature inside its own min..max. For example, classic
     * steam's default of 100 equals its maximum, and air fry's default of 150 lies within 80..200.
     */
    final public static int DEFAULT_TIME_CLASSIC_STEAM = 30;
    final public static int DEFAULT_TEMP_CLASSIC_STEAM = 100;

    /**
     * Classic steam tops out at 100 and fast steam starts at 101, so the two steam temperature
     * ranges meet without overlapping. A setting of 100 fits only classic steam, and 101 fits only
     * fast steam.
     */
    final public static int TEMP_MIN_CLASSIC_STEAM = 40;
    final public static int TEMP_MAX_CLASSIC_STEAM = 100;

    final public static int DEFAULT_TIME_FAST_STEAM = 20;
    final public static int DEFAULT_TEMP_FAST_STEAM = 120;

    final public static int TEMP_MIN_FAST_STEAM = 101;
    final public static int TEMP_MAX_FAST_STEAM = 120;


    /**
     * The three roast groups that follow hot wind BBQ share the range 50..230. Vapor baking and
     * air fry cap lower at 200.
     */
    final public static int DEFAULT_TIME_HOT_WIND_BBQ = 60;
    final
    public static int DEFAULT_TEMP_HOT_WIND_BBQ = 200;

    final public static int TEMP_MIN_HOT_WIND_BBQ = 50;
    final public static int TEMP_MAX_HOT_WIND_BBQ = 230;

    final public static int DEFAULT_TIME_UP_AND_DOWN_ROAST = 120;
    final public static int DEFAULT_TEMP_UP_AND_DOWN_ROAST = 180;

    final public static int TEMP_MIN_UP_AND_DOWN_ROAST = 50;
    final public static int TEMP_MAX_UP_AND_DOWN_ROAST = 230;


    final public static int DEFAULT_TIME_STEREO_WIND_ROAST = 120;
    final public static int DEFAULT_TEMP_STEREO_WIND_ROAST = 180;

    final public static int TEMP_MIN_STEREO_WIND_ROAST = 50;
    final public static int TEMP_MAX_STEREO_WIND_ROAST = 230;


    final public static int DEFAULT_TIME_VAPOR_BAKING = 60;
    final public static int DEFAULT_TEMP_VAPOR_BAKING = 150;

    final public static int TEMP_MIN_VAPOR_BAKING = 50;
    final public static int TEMP_MAX_VAPOR_BAKING = 200;


    final public static int DEFAULT_TIME_AIR_FRY = 15;
    final public static int DEFAULT_TEMP_AIR_FRY = 150;

    final public static int TEMP_MIN_AIR_FRY = 80;
    final public static int TEMP_MAX_AIR_FRY = 200;


    final public static int DEFAULT_TIME_INSULATION_AND_DRYING = 30;
    final public static int DEFAULT_TEMP_INSULATION_AND_DRYING = 60;

    final public static int TEMP_MIN_INSULATION_AND_DRYING = 50;
    final public static int TEMP_MAX_INSULATION_AND_DRYING = 120;


    /**
     * State, speed, operation and NFC codes are each numbered from 0 upward, and 0 means something
     * different in each group (stop, stop, start, cookbook). A bare number therefore has to be
     * read with the property it arrived with.
     */
    final public static int DEV_STATE_STOP = 0;
    final public static int DEV_STATE_APPOINTMENT = 1;
    final public static int DEV_STATE_HEATING = 2;
    final public static int DEV_STATE_RUNNING = 3;
    final public static int DEV_STATE_FINISHED = 4;
    final public static int DEV_STATE_PAUSE = 5;

    final public static int DEV_SPEED_STOP = 0;
    final public static int DEV_SPEED_LOW = 1;
    final public static int DEV_SPEED_MIDDLE = 2;
    final public static int DEV_SPEED_FAST = 3;


    final public static int DEV_OPERATION_START = 0;
    final public static int DEV_OPERATION_PAUSE = 1;
    final public static int DEV_OPERATION_CANCEL = 2;
    final public static int DEV_OPERATION_FINISH = 3;
    /**
     * Value 4 is a separate start code from DEV_OPERATION_START (0), so the two must not be
     * treated as the same request.
     */
    final public static int DEV_OPERATION_START_IMMETIATELLY = 4;

    final public static int DEV_NFC_GOTO_COOKBOOK = 0;
    final public static int DEV_NFC_GOTO_DEVICE_CONTROL = 1;

}
