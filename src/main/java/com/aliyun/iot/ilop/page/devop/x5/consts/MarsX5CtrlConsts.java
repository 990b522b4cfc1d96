/*
 * Holds the constant names and numbers used by the X5 device screens, extending the common
 * constant set. The string constants are property keys, and each literal matches its field name
 * exactly. Changing a literal changes the key that code using the constant reads or writes, while
 * renaming a field does not. The int constants fall into groups (device cook mode, cook mode, cook
 * kind, status, speed, temperature and time limits, defaults) that reuse the same numbers.
 */
package com.aliyun.iot.ilop.page.devop.x5.consts;

import com.aliyun.iot.ilop.page.devop.devbase.constants.MarsCommonConsts;

public class MarsX5CtrlConsts extends MarsCommonConsts {

    /**
     * Each key's text equals its field name. Both the typo-like forms and the similar pairs, such
     * as StRecodeName and StRecordName, are separate keys.
     */
    public static final String DvlStove = "DvlStove";
    public static final String LStoveStatus = "LStoveStatus";
    public static final String RStoveStatus = "RStoveStatus";
    public static final String OtaPro = "OtaPro";
    public static final String ComSWVersion = "ComSWVersion";
    public static final String ComHWVersion = "ComHWVersion";
    public static final String ElcSWVersion = "ElcSWVersion";
    public static final String ElcHWVersion = "ElcHWVersion";
    public static final String ErrorCode = "ErrorCode";
    public static final String LvlStove = "LvlStove";
    public static final String OilBoxState = "OilBoxState";
    public static final String StWaterStatus = "StWaterStatus";
    public static final String StWaterTankStatus = "StWaterTankStatus";
    public final static String DVlsteamer = "DVlsteamer";
    public static final String LvlSteamer = "LvlSteamer";
    public static final String LvlOven = "LvlOven";
    public static final String SysPower = "SysPower";
    public static final String StLeftApTime = "StLeftApTime";
    public static final String StStatus = "StStatus";
    public static final String StTime = "StTime";
    public static final String StMode = "StMode";

    /**
     * Cook-session keys for the steamer side. The Ov-prefixed block below mirrors them:
     * StCookParamStage and OvCookParamStage, StCookParamStageCnt and OvCookParamStageCnt.
     */
    public static final String StCookStatus = "StCookStatus";
    public static final String StCookMenuId = "StCookMenuId";
    public static final String StCookParamStageCnt = "StCookParamStageCnt";
    public static final String StCookParamStage = "StCookParamStage";

    public final static String StCookMenuName = "StCookMenuName";
    public final static String StOvSetTemp = "StOvSetTemp";
    public final static String StOvRealTemp = "StOvRealTemp";
    public final static String StOvSetTimer = "StOvSetTimer";
    public final static String StOvOrderTimer = "StOvOrderTimer";
    public final static String WifiMac = "WifiMac";

    public final static String StOvSetTimerLeft = "StOvSetTimerLeft";
    public final static String StOvOrderTimerLeft = "StOvOrderTimerLeft";

    public final static String StRecodeName = "StRecodeName";

    public final static String StApTime = "StApTime";
    public final static String StDoorStatus = "StDoorStatus";
    public final static String OvDoorStatus = "OvDoorStatus";
    public static final String VoiceCount = "VoiceCount";

    /**
     * Timing keys. The values written under TimingOpera are expected to come from TIMING_START or
     * TIMING_CANCEL below.
     */
    public static final String TimingSet = "TimingSet";
    public static final String TimingOpera = "TimingOpera";
    public static final String TimingLeft = "TimingLeft";
    public static final String TimingState = "TimingState";


    public static final String LightDefault = "LightDefault";
    public static final String OvCookMenuName = "OvCookMenuName";
    public static final String OvCookMenuId = "OvCookMenuId";
    public static final String OvMode = "OvMode";
    /**
     * SOMode, Temp and Time are the field names of one cooking stage; the multi-step popup fills a
     * stage with these three values.
     */
    public static final String SOMode = "SOMode";
    public static final String Temp = "Temp";
    public static final String Time = "Time";
    public static final String OvLeftApTime = "OvLeftApTime";
    public static final String OvApTime = "OvApTime";
    public static final String OvCookParamStage = "OvCookParamStage";
    public static final String OvCookParamStageCnt = "OvCookParamStageCnt";
    public static final String OvCookStatus = "OvCookStatus";
    public static final String MultiStageName = "MultiStageName";
    public static final String MultiStageState = "MultiStageState";
    public static final String OvStatus = "OvStatus";

    public static final String StRecordName = "StRecordName";
    public static final String OvRecordName = "OvRecordName";
    public static final String RadioDirName = "RadioDirName";

    /**
     * Hood keys. Speed values are expected to come from the DEV_SPEED group.
     */
    public static final String HoodStatus = "HoodStatus";
    public static final String HoodSpeed = "HoodSpeed";
    public static final String HoodOffTimerStOv = "HoodOffTimerStOv";
    public static final String HoodOffTimerStove = "HoodOffTimerStove";
    public static final String HoodOffLeftTime = "HoodOffLeftTime";
    public static final String HoodLight = "HoodLight";
    public static final String HoodRunningTime = "HoodRunningTime";

    public static final String LSwitchState = "LSwitchState";
    public static final String RSwitchState = "RSwitchState";

    public static final String SteamerWorkOver = "SteamerWorkOver";


    /**
     * Device-level cook mode: single is 0 and multi is 5. The gap means these cannot be used as an
     * index.
     */
    public final static int MODE_DEV_SINGLE_COOK_MODE = 0;
    public final static int MODE_DEV_MULTI_COOK_MODE = 5;

    /**
     * The numbers in this group repeat across meanings: 1 is both MODE_MENU_COOKING and
     * MODE_FISH_STEAM, 2 is both MODE_ONEKEYCOOK_START and MODE_EGG_STEAM, and 4 is both
     * MODE_SEAFOOD_STEAM and MODE_RECOMMEND. The context has to decide which meaning a number has;
     * a switch that mixes these names in one statement will not compile because the cases
     * duplicate.
     */
    public final static int MODE_NOT_DEFINED = 0;
    public final static int MODE_MENU_COOKING = 1;
    public final static int MODE_ONEKEYCOOK_START = 2;
    public final static int MODE_BREAD_STEAM = 3;
    public final static int MODE_EGG_STEAM = 2;
    public final static int MODE_FISH_STEAM = 1;
    public final static int MODE_SEAFOOD_STEAM = 4;
    public final static int MODE_CLASSIC_STEAM = 5;
    public final static int MODE_RECOMMEND = 4;
    public final static int MODE_FRESH_KEEPING_STEAM = 6;
    public final static int MODE_INSULATION = 7;
    public final static int MODE_FERMENT = 8;
    public final static int MODE_UNFREEZE = 9;
    public final static int MODE_SHASHLIK = 10;
    public final static int MODE_CHICKEN_WING = 11;
    public final static int MODE_ROAST_EGGTART = 12;
    public final static int MODE_ROAST_BBQ = 13;
    public final static int MODE_UP_AND_DOWN_ROAST = 14;
    public final static int MODE_FAST_HEAT = 15;
    public final static int MODE_STEREO_WIND_ROAST = 16;
    public final static int MODE_BOTTOM_HEAT = 17;
    public final static int MODE_HARD_BBQ = 18;
    public final static int MODE_HOTWIND_BBQ = 19;
    /**
     * These two sit outside the 0 to 19 run, so a range check on 0 to 19 would reject them.
     */
    public final static int MODE_ONE_KEY_STEAM = 240;
    public final static int MODE_SELF_TUNING = 241;

    /**
     * Cook-kind values also collide: 1 is both ROAST and NORMAL_COOK, 2 is MULTI_COOK and
     * MULTI_STEAM, and 3 is COLLECTION, MULTI_ROAST and MENU_COOK.
     */
    public final static int MODE_COOK_STEAM= 0;
    public final static int MODE_COOK_ROAST = 1;
    public final static int MODE_COOK_NORMAL_COOK = 1;
    public final static int MODE_COOK_NOT_DEFINED = 0;
    public final static int MODE_COOK_MULTI_COOK = 2;
    public final static int MODE_COOKING_COLLECTION = 3;
    public final static int MODE_COOK_MY_RECORD_MULTISTEP_COOK = 5;
    public final static int MODE_COOK_MULTI_STEAM = 2;
    public final static int MODE_COOK_MULTI_ROAST = 3;
    public final static int MODE_COOK_MENU_COOK = 3;
    public final static int MODE_COOK_MY_RECORD_COOK = 4;

    public final static int MODE_COOK_DELAY = 40;

    /**
     * Values for the timing operation. Start is 1 and cancel is 2, and the right-stove pair below
     * uses the same numbers.
     */
    public final static int TIMING_START = 1;
    public final static int TIMING_CANCEL = 2;

    public final static int RSTOVETIMINGOPERA_START = 1;
    public final static int RSTOVETIMINGOPERA_CANCEL = 2;

    /**
     * Lower and upper limits per mode. Time runs from 1 to 180 minutes, which is 3 hours. Classic
     * steam spans 60 degrees from 40 to 100, and sterilization starts at 100, so the two ranges
     * meet at 100.
     */
    public final static int TEMP_MIN_CLASSIC_STEAM = 40;
    public final static int TEMP_MAX_CLASSIC_STEAM = 100;
    public final static int TIME_MIN_MINUTE = 1;
    public final static int TIME_MAX_MINUTE = 180;

    public final static int TEMP_MIN_UNFREEZE = 35;
    public final static int TEMP_MAX_UNFREEZE = 80;

    public final static int TEMP_MIN_FERMENTATION = 35;
    public final static int TEMP_MAX_FERMENTATION = 50;

    public final static int TEMP_MIN_INSULATION = 40;
    public final static int TEMP_MAX_INSULATION = 90;

    public final static int TEMP_MIN_STERILIZATION = 100;
    public final static int TEMP_MAX_STERILIZATION = 120;

    public final static int TEMP_MIN_DRYING = 35;
    public final static int TEMP_MAX_DRYING = 80;


    /**
     * Device status is an ordered run from 0 (off) to 5 (appointment).
     */
    public final static int DEV_STATUS_POWER_OFF = 0;
    public final static int DEV_STATUS_POWER_ON = 1;
    public final static int DEV_STATUS_WARM = 2;
    public final static int DEV_STATUS_PAUSE = 3;
    public final static int DEV_STATUS_RUNNING = 4;
    public final static int DEV_STATUS_APPOINTMENT = 5;

    public final static int DEV_SPEED_STOP = 0;
    public final static int DEV_SPEED_LOW = 1;
    public final static int DEV_SPEED_MIDDLE = 2;
    public final static int DEV_SPEED_FAST = 3;


    /**
     * Each default lies inside its mode's limits: ferment 40 is within 35 to 50, unfreeze 45
     * within 35 to 80, and insulation 50 within 40 to 90. Steam 100 equals the classic-steam
     * maximum.
     */
    public final static int DEFAULT_TEMP_FERMENT = 40;
    public final static int DEFAULT_TEMP_UNFREEZE = 45;
    public final static int DEFAULT_TEMP_NSULATION = 50;
    public final static int DEFAULT_TEMP_STEAM = 100;
    public final static int DEFAULT_TEMP_ROAST = 200;
    public final static int DEFAULT_TEMP_FRESH_KEEPING_STEAM = 90;


    /**
     * Default times in minutes, all within the 1 to 180 range above. For example, bread steam at
     * 40 is the longest and the fresh-keeping and classic steam defaults at 10 are the shortest.
     */
    public final static int DEFAULT_TIME_FRESH_KEEPING_STEAM = 10;
    public final static int DEFAULT_TIME_FERMENTATION = 30;
    public final static int DEFAULT_TIME_UNFREEZE = 30;
    public final static int DEFAULT_TIME_INSULATION = 30;
    public final static int DEFAULT_TIME_SHASHLIK = 20;
    public final static int DEFAULT_TIME_BBQ = 25;
    public final static int DEFAULT_TIME_CHICKEN_WING = 25;
    public final static int DEFAULT_TIME_EGGTART = 25;

    public final static int DEFAULT_TIME_CLASSIC_STEAM = 10;
    public final static int DEFAULT_TIME_SEAFOOD_STEAM = 20;
    public final static int DEFAULT_TIME_BREAD_STEAM = 40;
    public final static int DEFAULT_TIME_EGG_STEAM = 18;
    public final static int DEFAULT_TIME_FISH_STEAM = 20;
}
