/*
 * Supplies temperature and time limits and defaults for cooking modes, grouped by family. The
 * groups are shared roast limits, classic and fast steam, several warming sub-modes (fermentation,
 * sterilization, insulation, unfreeze, drying) and default temperatures for individual roast
 * modes. Only plain constants are defined, and nothing here checks that a value lies inside its
 * range.
 */
package com.aliyun.iot.ilop.page.devop.x7.consts;

public class X7CookConsts {
    // common
    final public static int COMMON_ROAST_TEMP_MAX = 230;
    final public static int ROAST_TEMP_MIN = 50;
    /**
     * Roast time runs from 1 to 180, and the default of 30 sits inside that range.
     */
    final public static int ROAST_COOKTIME_MAX = 180;
    final public static int ROAST_COOKTIME_MIN = 1;
    final public static int ROAST_DEFAULT_COOKTIME = 30;

    // classic steam
    final public static int CLASSIC_STEAM_MODE_DEFAULT_TEMP = 100;
    /**
     * Classic steam's default temperature equals its maximum, 100, so a fresh setting starts at
     * the top of the range of 35..100.
     */
    final public static int CLASSIC_STEAM_MODE_TEMP_MAX = 100;
    final public static int CLASSIC_STEAM_MODE_TEMP_MIN = 35;
    final public static int CLASSIC_STEAM_MODE_COOKTIME_MAX = 300;
    final public static int CLASSIC_STEAM_MODE_COOKTIME_MIN = 1;
    final public static int CLASSIC_STEAM_DEFAULT_COOKTIME = 20;

    // 快速蒸
    final public static int FAST_STEAM_MODE_DEFAULT_TEMP = 120;
    final public static int FAST_STEAM_MODE_TEMP_MAX = 120;
    /**
     * Fast steam starts at 101, one above the classic steam maximum of 100, so the two steam
     * temperature ranges do not overlap.
     */
    final public static int FAST_STEAM_MODE_TEMP_MIN = 101;
    final public static int FAST_STEAM__DEFAULT_COOKTIME = 10;
    final public static int FAST_STEAM_MODE_COOKTIME_MAX = 120;
    final public static int FAST_STEAM_MODE_COOKTIME_MIN = 1;
    // 保温发酵
    final public static int TEMP_MIN_FERMENTATION = 35;
    final public static int TEMP_MAX_FERMENTATION = 50;
    final public static int DEFAULT_TEMP_FERMENTATION = 38;
    final public static int DEFAULT_TIMEFERMENTATION = 60;
    //保温灭菌
    final public static int TEMP_MIN_STERILIZATION = 100;
    final public static int TEMP_MAX_STERILIZATION = 120;
    /**
     * Sterilization's default of 100 equals its minimum, so the default sits at the bottom edge of
     * 100..120.
     */
    final public static int DEFAULT_TEMP_STERILIZATION = 100;
    final public static int DEFAULT_TIMESTERILIZATION = 20;
    //保温保温
    final public static int TEMP_MIN_INSULATION = 40;
    final public static int TEMP_MAX_INSULATION = 90;
    /**
     * The insulation default of 80 lies within 40..90, and its default time of 120 is the largest
     * of the warming sub-modes.
     */
    final public static int DEFAULT_TEMP_INSULATION = 80;
    final public static int DEFAULT_TIME_INSULATION = 120;
    //保温解冻
    final public static int TEMP_MIN_UNFREEZE = 35;
    final public static int TEMP_MAX_UNFREEZE = 80;
    final public static int DEFAULT_TEMP_UNFREEZE = 40;
    final public static int DEFAULT_TIME_UNFREEZE =20;
    //保温烘干
    final public static int TEMP_MIN_DRYING = 35;
    final public static int TEMP_MAX_DRYING = 80;
    final public static int DEFAULT_TEMP_DRYING = 60;
    final public static int DEFAULT_TIME_DRYING = 30;

    // 经典烧烤-风扇烘焙
    final public static int MODE_FAN_ROAST_DEFAULT_TEMP = 180;
    // 经典烧烤-上下加热
    final public static int MODE_UPDOWN_HEAT_DEFAULT_TEMP = 180;
    // 经典烧烤-热风烧烤
    final public static int MODE_HOTWIND_ROAST_DEFAULT_TEMP = 180;
    // 经典烧烤-热风烧烤
    final public static int MODE_HOTWIND_BBQ_DEFAULT_TEMP = 200;
    // 经典烧烤-强热风烧烤
    final public static int MODE_HARD_BBQ_DEFAULT_TEMP = 180;
    // 经典烧烤-立体热风
    final public static int MODE_STEREO_HOTWIND_DEFAULT_TEMP = 180;
    //经典烧烤-嫩烤
    public static final int MODE_TENDER_ROAST_DEFAULT_TEMP = 150;
    /**
     * Tender roast caps at 200, below the shared roast maximum of 230, so its allowed range is
     * narrower than the common roast limit.
     */
    public static final int TENDER_ROAST_TEMP_MAX = 200;
}
