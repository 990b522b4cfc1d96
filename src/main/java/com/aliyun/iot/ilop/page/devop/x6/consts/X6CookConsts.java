/*
 * Holds fixed integer defaults and limits for the oven's cooking modes: temperatures and cook
 * times for roast and steam, plus temperature ranges and default times for keep-warm, thaw, proof,
 * sterilize and dry. They are compile-time int constants, so Java copies their values into any
 * code that reads them, and changing one means rebuilding that code. The JSON mode table in
 * X6CookModeJson has its own limits, and a change here does not alter it.
 */
package com.aliyun.iot.ilop.page.devop.x6.consts;

public class X6CookConsts {

    /**
     * Upper temperature limit for the ordinary roast modes; tender roast is capped lower, at 200.
     */
    public static final int COMMON_ROAST_TEMP_MAX = 230;

    public static final int TENDER_ROAST_TEMP_MAX = 200;

    public static final int MODE_HOTWIND_BBQ_DEFAULT_TEMP = 200;
    public static final int MODE_UPDOWN_HEAT_DEFAULT_TEMP = 180;//,上下加热
    public static final int MODE_HARD_BBQ_DEFAULT_TEMP = 180;
    public static final int MODE_HOTWIND_ROAST_DEFAULT_TEMP = 180;//,热风烧烤
    public static final int MODE_STEREO_HOTWIND_DEFAULT_TEMP = 180;//立体热风
    /**
     * The tender roast default of 150 lies inside 50..200, from ROAST_TEMP_MIN up to
     * TENDER_ROAST_TEMP_MAX.
     */
    public static final int MODE_TENDER_ROAST_DEFAULT_TEMP = 150;//,脆皮蒸烤
    public static final int MODE_FAN_ROAST_DEFAULT_TEMP = 180;//风扇烤炉

    /**
     * Roast cook-time default and range: the default 30 lies within 1..180.
     */
    public static final int ROAST_DEFAULT_COOKTIME = 30;
    public static final int ROAST_COOKTIME_MIN = 1;
    public static final int ROAST_COOKTIME_MAX = 180;
    public static final int ROAST_TEMP_MIN = 50;

    public static final int FAST_STEAM__DEFAULT_COOKTIME = 10;
    public static final int FAST_STEAM_MODE_DEFAULT_TEMP = 120;
    public static final int FAST_STEAM_MODE_COOKTIME_MIN = 1;
    public static final int FAST_STEAM_MODE_COOKTIME_MAX = 120;
    /**
     * Fast steam runs from 101 to 120, just above classic steam's cap of 100, so the two ranges do
     * not overlap; its default of 120 equals its maximum.
     */
    public static final int FAST_STEAM_MODE_TEMP_MIN = 101;
    public static final int FAST_STEAM_MODE_TEMP_MAX = 120;


    public static final int CLASSIC_STEAM_DEFAULT_COOKTIME = 20;
    public static final int CLASSIC_STEAM_MODE_DEFAULT_TEMP = 100;
    /**
     * Classic steam accepts 35..100, and its default of 100 is the top of that range.
     */
    public static final int CLASSIC_STEAM_MODE_TEMP_MIN = 35;
    public static final int CLASSIC_STEAM_MODE_TEMP_MAX = 100;
    public static final int CLASSIC_STEAM_MODE_COOKTIME_MIN = 1;
    public static final int CLASSIC_STEAM_MODE_COOKTIME_MAX = 300;


    //保温
    public static final int DEFAULT_TIME_INSULATION = 120;
    public static final int DEFAULT_TEMP_INSULATION = 80;
    public static final int TEMP_MIN_INSULATION = 40;
    public static final int TEMP_MAX_INSULATION = 90;


    //解冻
    public static final int DEFAULT_TIME_UNFREEZE = 20;
    public static final int DEFAULT_TEMP_UNFREEZE = 40;
    public static final int TEMP_MIN_UNFREEZE = 35;
    public static final int TEMP_MAX_UNFREEZE = 80;


    //发酵
    public static final int DEFAULT_TIMEFERMENTATION = 60;
    public static final int DEFAULT_TEMP_FERMENTATION = 38;
    public static final int TEMP_MIN_FERMENTATION = 35;
    public static final int TEMP_MAX_FERMENTATION = 50;

    //杀菌
    public static final int DEFAULT_TIMESTERILIZATION = 20;
    public static final int DEFAULT_TEMP_STERILIZATION = 100;
    /**
     * Sterilization's minimum equals its default of 100, so the default sits at the lower bound of
     * 100..120.
     */
    public static final int TEMP_MIN_STERILIZATION = 100;
    public static final int TEMP_MAX_STERILIZATION = 120;

    //烘干
    public static final int DEFAULT_TIME_DRYING = 30;
    public static final int DEFAULT_TEMP_DRYING = 60;
    public static final int TEMP_MIN_DRYING = 35;
    public static final int TEMP_MAX_DRYING = 80;


}
