/*
 * Catalogue of cooking modes for one appliance. Each entry carries its protocol mode code, its
 * default and allowed temperature and time ranges, its cavity and its cook type. The companion
 * functions turn entries into CookModeEntity objects through createModeEntityByEnum, either for
 * all entries, for two fixed groups or filtered by cavity. getEnumByValue maps a mode code back to
 * an entry and falls back to NONE, which lets getCookParamStateByArray ignore unknown codes when
 * it merges a list of stages into one overall cook type.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * Constructor order is name, mode code, default temperature, default time, min/max temperature,
 * min/max time, cavity, enable flag, sub-level flag and cook type. Every default lies inside its
 * own range; for example, MODE_CLASSIC_STEAM defaults to 100 within 35..100 and to 20 within
 * 1..180.
 */
enum class X8BC01ModeParamEnum(
    val name_cn: String,
    val mode: Int,
    val default_temp: Int,
    val default_time: Int,
    val min_temp: Int,
    val max_temp: Int,
    val min_time: Int,
    val max_time: Int,
    val side: SideEnum,
    val enable: Boolean,
    val subLevel: Boolean,
    val cookType: CookParamStateEnum
) {
    /**
     * Fallback entry returned by getEnumByValue for unknown codes; its NONE cook type makes it
     * count as neither steam nor roast.
     */
    NONE("", 0, 0, 0, 0, 0,0,0, SideEnum.NULL, false, false, CookParamStateEnum.NONE),
    MODE_CLASSIC_STEAM("经典蒸", 1, 100, 20, 35, 100, 1, 180,SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_FAST_STEAM("快速蒸", 2, 120, 10, 101, 120,1, 180, SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_VAPOR_BAKING("鲜嫩蒸", 3, 90, 10, 80, 99,1, 180, SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_HOTWIND_BBQ("热风烧烤", 35, 180, 30, 50, 230,1, 180, SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.ROAST),
    MODE_UP_AND_DOWN_HEATING("上下加热", 36, 160, 30, 50, 230,1, 180, SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.ROAST),
    MODE_STEREO_WIND_ROAST("立体热风", 38, 180, 30, 50, 230,1, 180, SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.ROAST),
    /**
     * Only entry with subLevel set; mode 40 is also the only code for which getSubLevelName and
     * getSubLevels return non-null, and it counts as both steam and roast.
     */
    MODE_AIR_ROAST("蒸汽嫩烤",40, 150, 30, 50, 230,1, 180, SideEnum.SINGLE_CAVITY, true, true,CookParamStateEnum.STEAMANDROAST),
    MODE_AIR_FRY("空气速炸", 42, 220, 15, 200, 230,1, 180, SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.ROAST),
    MODE_UNFREEZE("解冻", 65, 40, 20, 35, 80,1, 300, SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_FERMENTATION("发酵", 66, 38, 60, 35,50,1, 300, SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_HEAT_PRESERVATION("保温", 68, 80, 120,40, 90,1, 300, SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_DRYING("烘干", 69, 60, 30, 35, 80,1, 300,  SideEnum.SINGLE_CAVITY, true, false,CookParamStateEnum.ROAST);

    companion object {
        @JvmStatic
        fun getModeItems(): ArrayList<CookModeEntity> {
            val list = arrayListOf<CookModeEntity>()
            for (item in values()) {
                list.add(createModeEntityByEnum(item))
            }
            return list
        }

        @JvmStatic
        fun getType1ModeItems(): ArrayList<CookModeEntity> {
            val list = arrayListOf<CookModeEntity>()
            // Fixed display order of the first group: the three steam modes followed by the roast
            // and combined modes.
            val temp = arrayListOf(
                MODE_CLASSIC_STEAM,
                MODE_FAST_STEAM,
                MODE_VAPOR_BAKING,
                MODE_HOTWIND_BBQ,
                MODE_UP_AND_DOWN_HEATING,
                MODE_STEREO_WIND_ROAST,
                MODE_AIR_ROAST,
                MODE_AIR_FRY
            )
            for (item in temp) {
                list.add(createModeEntityByEnum(item))
            }
            return list
        }

        @JvmStatic
        fun getType2ModeItems(): ArrayList<CookModeEntity> {
            val list = arrayListOf<CookModeEntity>()
            // Second group holds the four modes whose upper time limit is 300 rather than 180.
            val temp = arrayListOf(
                MODE_UNFREEZE,
                MODE_FERMENTATION,
                MODE_HEAT_PRESERVATION,
                MODE_DRYING
            )
            for (item in temp) {
                list.add(createModeEntityByEnum(item))
            }
            return list
        }

        @JvmStatic
        fun getSubLevelName(mode: Int): String? {
            // Only mode 40 has a sub-level name; every other code, including unknown ones, yields
            // null.
            if (mode == MODE_AIR_ROAST.mode) {
                return "LSteamGear"
            }
            return null
        }

        @JvmStatic
        fun getSubLevels(mode: Int): SubModeLevelEntity? {
            if (mode == MODE_AIR_ROAST.mode) {
                return SteamLevelEnum.getShowLevels()
            }
            return null
        }

        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity> {
            val list = arrayListOf<CookModeEntity>()
            for (item in values()) {
                // Every entry declared here is SINGLE_CAVITY, so this function and
                // getLeftSideItems both return empty lists.
                if (item.side == SideEnum.RIGHT_CAVITY) {
                    list.add(createModeEntityByEnum(item))
                }
            }
            return list
        }

        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity> {
            val list = arrayListOf<CookModeEntity>()
            for (item in values()) {
                if (item.side == SideEnum.LEFT_CAVITY) {
                    list.add(createModeEntityByEnum(item))
                }
            }
            return list
        }

        @JvmStatic
        fun getEnumByValue(key: Int): X8BC01ModeParamEnum {
            // Linear scan in declaration order where the first matching code wins; a code no entry
            // uses, such as 37, returns NONE.
            for (item in values()) {
                if (item.mode == key) {
                    return item
                }
            }
            return NONE
        }

        /**
         * Copies every field except subLevel into the entity, keeping the entry's own cookType.
         */
        fun createModeEntityByEnum(enum: X8BC01ModeParamEnum): CookModeEntity {
            return CookModeEntity(
                enum.name_cn,
                enum.mode,
                enum.default_temp,
                enum.default_time,
                enum.min_temp,
                enum.max_temp,
                enum.min_time,
                enum.max_time,
                enum.side,
                enum.enable,
                enum.cookType)
        }

        /**
         * Folds the stages' cook types into two flags and then into one result. Stages with modes
         * 1 and 35 set both flags and give STEAMANDROAST, and stages with only 65 and 68 give
         * STEAM. An empty list, or one holding only unknown codes, gives NONE.
         */
        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum {
            var containSteam = false
            var containRoast = false
            for (item in dataList) {
                val x8BC01ModeParamEnum = getEnumByValue(item.mode)
                when (x8BC01ModeParamEnum.cookType) {
                    CookParamStateEnum.STEAM -> {
                        containSteam = true
                    }
                    CookParamStateEnum.ROAST -> {
                        containRoast = true
                    }
                    CookParamStateEnum.STEAMANDROAST -> {
                        containSteam = true
                        containRoast = true
                    }
                    else -> {}
                }
            }
            return if (containSteam && containRoast) {
                CookParamStateEnum.STEAMANDROAST
            } else if (containSteam && !containRoast) {
                CookParamStateEnum.STEAM
            } else if (!containSteam && containRoast) {
                CookParamStateEnum.ROAST
            } else {
                CookParamStateEnum.NONE
            }
        }

        @JvmStatic
        fun enableItems(): ArrayList<X8BC01ModeParamEnum> {
            val list = arrayListOf<X8BC01ModeParamEnum>()
            for (item in values()) {
                if (item.enable) {
                    list.add(item)
                }
            }
            return list
        }
    }
}
