/*
 * Defines the cooking modes of the X5BW03 model. Each mode has a display name, a device mode code,
 * default and allowed temperature and time ranges, a cavity side, an enabled flag, a sub-level
 * flag and a cook category, and there is also a NONE placeholder. The companion turns entries into
 * CookModeEntity objects through createModeEntityByEnum and builds several fixed or filtered lists
 * of them. getEnumByValue maps a mode code back to its entry, and getCookParamStateByArray uses it
 * to reduce a multi-stage program to one cook category. getSubLevels and getSubLevelName supply
 * the extra steam-level choice, which only MODE_AIR_ROAST offers.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * X5BW03 烹饪模式参数定义
 */
enum class X5BW03ModeParamEnum(
    val name_cn: String,
    val mode: Int,
    val default_temp: Int,
    val default_time: Int,
    val min_temp: Int, val max_temp: Int,
    val min_time: Int, val max_time: Int,
    val side: SideEnum, val enable: Boolean, val subLevel: Boolean,
    val cookType: CookParamStateEnum
) {

    /**
     * getEnumByValue falls back to this entry for unknown codes. Its NULL side and false enable
     * flag keep it out of enableItems and getLeftSideItems, but getModeItems still includes it.
     */
    NONE("", 0, 0, 0, 0, 0, 0, 0, SideEnum.NULL, false, false, CookParamStateEnum.NONE),
    MODE_CLASSIC_STEAM(
        "经典快蒸",
        5,
        100,
        20,
        35,
        120,
        1,
        180,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.STEAM
    ),
    MODE_UP_AND_DOWN_HEATING(
        "上下匀烤",
        36,
        160,
        30,
        50,
        230,
        1,
        180,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.ROAST
    ),
    MODE_HOTWIND_BBQ(
        "热风烘烤",
        35,
        180,
        30,
        50,
        230,
        1,
        180,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.ROAST
    ),
    MODE_DEGREASE_STEAM_ROAST(
        "脱脂蒸烤",
        43,
        220,
        25,
        180,
        230,
        15,
        190,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.STEAMANDROAST
    ),
    MODE_AIR_ROAST(
        "蒸汽嫩烤",
        40,
        180,
        30,
        50,
        230,
        1,
        180,
        SideEnum.LEFT_CAVITY,
        true,
        true,
        CookParamStateEnum.STEAMANDROAST
    ),
    MODE_AIR_FRY(
        "空气速炸",
        42,
        200,
        15,
        100.toInt(),
        230,
        1,
        180,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.ROAST
    ),
    MODE_MICROWAVE_HOT(
        "微波加热",
        48,
        3,
        10,
        1,
        5,
        1,
        60,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.MICROWAVE
    ),
    MODE_MICROWAVE_WITH_STEAM(
        "微波助蒸",
        49,
        100,
        20,
        35,
        120,
        1,
        180,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.MICROWAVE_STEAM
    ),
    MODE_MICROWAVE_WITH_ROAST(
        "微波助烤",
        50,
        200,
        30,
        50,
        230,
        1,
        180,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.MICROWAVE_ROAST
    ),
    DEGASSING(
        "餐具消毒",
        73,
        150,
        40,
        120,
        150,
        1,
        180,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.XIAO_STEAM_ROAST
    ),
    MODE_FERMENTATION(
        "面点发酵",
        66,
        35,
        60,
        35,
        45,
        1,
        480,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.STEAMANDROAST
    ),
    MODE_TEMP_DRYING(
        "腔体保温",
        72,
        80,
        120,
        40,
        90,
        1,
        300,
        SideEnum.LEFT_CAVITY,
        true,
        false,
        CookParamStateEnum.ROAST
    );


    companion object {
        @JvmStatic
        fun enableItems(): ArrayList<X5BW03ModeParamEnum> {
            // Collects the entries whose enable flag is true, in declaration order. With the
            // current table that is every entry except NONE.
            val arr = ArrayList<X5BW03ModeParamEnum>()
            for (xbwmpe in values()) {
                if (xbwmpe.enable) {
                    arr.add(xbwmpe)
                }
            }
            return arr
        }

        /**
         * Copies every field except subLevel into a new CookModeEntity, so the sub-level choice is
         * reached only through getSubLevels.
         */
        fun createModeEntityByEnum(xbwmpe: X5BW03ModeParamEnum): CookModeEntity {
            return CookModeEntity(
                xbwmpe.name_cn,
                xbwmpe.mode,
                xbwmpe.default_temp,
                xbwmpe.default_time,
                xbwmpe.min_temp, xbwmpe.max_temp,
                xbwmpe.min_time, xbwmpe.max_time,
                xbwmpe.side,
                xbwmpe.enable,
                xbwmpe.cookType
            )
        }

        /**
         * Looks up each stage's mode code and returns STEAMANDROAST if steam and roast both
         * appear, otherwise STEAM, ROAST or NONE. Microwave, disinfection and unknown codes fall
         * into the else branch and count as neither. For example, modes 5 then 36 set hasSteam and
         * then hasRoast, giving STEAMANDROAST, while a single stage of mode 48 gives NONE.
         */
        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum {
            var hasRoast = false
            var hasSteam = false
            for (data in dataList) {
                var cookState = getEnumByValue(data.mode).cookType
                when (cookState) {
                    CookParamStateEnum.STEAM -> hasSteam = true
                    CookParamStateEnum.ROAST -> hasRoast = true
                    // A single mixed stage already settles the answer, so the loop stops early.
                    CookParamStateEnum.STEAMANDROAST -> {
                        hasSteam = true
                        hasRoast = true
                        break
                    }
                    else -> {}
                }
            }
            return if (hasSteam && hasRoast) {
                CookParamStateEnum.STEAMANDROAST
            } else if (hasSteam && !hasRoast) {
                CookParamStateEnum.STEAM
            } else if (!hasSteam && hasRoast) {
                CookParamStateEnum.ROAST
            } else {
                CookParamStateEnum.NONE
            }
        }

        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity> {
            // Filters on both LEFT_CAVITY and enable. Every entry except NONE passes, so this
            // returns the twelve modes in declaration order.
            val arr = ArrayList<CookModeEntity>()
            for (xbwmpe in values()) {
                if (xbwmpe.side == SideEnum.LEFT_CAVITY && xbwmpe.enable) {
                    arr.add(createModeEntityByEnum(xbwmpe))
                }
            }
            return arr
        }

        @JvmStatic
        fun getType1ModeItems(): ArrayList<CookModeEntity> {
            // Uses a fixed order that does not follow declaration order. Together with
            // getType2ModeItems it covers every entry except NONE exactly once.
            val arr = arrayListOf(
                MODE_CLASSIC_STEAM,      //经典快蒸
                MODE_UP_AND_DOWN_HEATING,//上下匀烤
                MODE_HOTWIND_BBQ,        //热风烘烤
                MODE_DEGREASE_STEAM_ROAST,//脱脂蒸烤
                MODE_AIR_ROAST,          //蒸汽嫩烤
                MODE_AIR_FRY,            //空气速炸
            )
            var list = ArrayList<CookModeEntity>()
            for (i in 0..arr.size - 1) {
                list.add(createModeEntityByEnum(arr[i]))
            }
            return list
        }

        @JvmStatic
        fun getType2ModeItems(): ArrayList<CookModeEntity> {
            // Here microwave-roast comes before microwave-steam, the reverse of their declaration
            // order.
            val arr = arrayListOf(
                MODE_MICROWAVE_HOT,      //微波加热
                MODE_MICROWAVE_WITH_ROAST,//微波助烤
                MODE_MICROWAVE_WITH_STEAM,//微波助蒸
                MODE_FERMENTATION,        //面点发酵
                DEGASSING,                //餐具消毒
                MODE_TEMP_DRYING,//腔体保温
            )
            var list = ArrayList<CookModeEntity>()
            for (i in 0..arr.size - 1) {
                list.add(createModeEntityByEnum(arr[i]))
            }
            return list
        }

        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity> {
            // No entry uses the right cavity, so each call returns a new empty list.
            return ArrayList<CookModeEntity>()
        }

        @JvmStatic
        fun getModeItems(): ArrayList<CookModeEntity> {
            // Unlike the other lists, this one applies no filter, so NONE comes first with
            // all-zero ranges.
            val arr = ArrayList<CookModeEntity>()
            for (xbwmpe in values()) {
                arr.add(createModeEntityByEnum(xbwmpe))
            }
            return arr
        }

        @JvmStatic
        fun getEnumByValue(key: Int): X5BW03ModeParamEnum {
            // Scans linearly and returns the first entry whose mode matches. An unknown code
            // returns NONE rather than null, so callers can read its fields without a null check.
            for (xbwmpe in values()) {
                if (xbwmpe.mode == key) {
                    return xbwmpe
                }
            }
            return NONE
        }

        @JvmStatic
        fun getSubLevels(mode: Int): SubModeLevelEntity? {
            // Only mode 40 has sub-levels. Its level list from SteamLevelEnum is marked so that
            // only the item with value 1 is selected, and every other mode returns null.
            if (mode == MODE_AIR_ROAST.mode) {
                var subLevelEntity = SteamLevelEnum.getShowLevels()
                for (subEntity in subLevelEntity.subItems) {
                    subEntity.isSelect = subEntity.value == 1
                }
                return subLevelEntity
            } else {
                return null
            }
        }

        @JvmStatic
        fun getSubLevelName(mode: Int): String? {

            // Returns the fixed name paired with getSubLevels for mode 40, and null for every
            // other mode.
            if (mode == MODE_AIR_ROAST.mode) {
                return "LSteamGear"
            } else {
                return null
            }
        }

    }
}
