/*
 * Cooking-mode table for a two-cavity appliance, where each entry is bound to the left or right
 * cavity with its own temperature and time limits. The companion builds CookModeEntity lists per
 * cavity: the left list by filtering on side, and the right list as two fixed groups. Lookups by
 * mode code go through getEnumByValue, and sub-level data exists only for mode 40.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class X8GCZ01ModeParamEnum(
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
    NONE("", 0, 0, 0, 0, 0,0,0, SideEnum.NULL, false, false, CookParamStateEnum.NONE),
    MODE_CLASSIC_STEAM("经典蒸", 1, 100, 30, 40, 100,1, 300, SideEnum.RIGHT_CAVITY, true, false,CookParamStateEnum.STEAM),
    /**
     * Mode code 4 appears twice, as this left entry allowing 101..120 and MODE_HIGH_STEAM_RIGHT
     * capped at 105, so a lookup by code cannot reach the right entry.
     */
    MODE_HIGH_STEAM("高温蒸", 4, 120, 20, 101, 120,1, 300, SideEnum.LEFT_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_HIGH_STEAM_RIGHT("高温蒸", 4, 105, 20, 101, 105,1, 300, SideEnum.RIGHT_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_VAPOR_BAKING("鲜嫩蒸", 3, 90, 15, 80, 100,1, 300, SideEnum.RIGHT_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_HOTWIND_BBQ("热风烧烤", 35, 200, 30, 50, 230,1, 300, SideEnum.LEFT_CAVITY, true, false,CookParamStateEnum.ROAST),
    MODE_UP_AND_DOWN_HEATING("上下加热", 36, 180, 30, 50, 230,1, 300, SideEnum.LEFT_CAVITY, true, false,CookParamStateEnum.ROAST),
    MODE_STEREO_WIND_ROAST("立体热风", 38, 180, 30, 50, 230,1, 300, SideEnum.LEFT_CAVITY, true, false,CookParamStateEnum.ROAST),
    /**
     * Only entry flagged subLevel; mode 40 is the sole code that getSubLevelName and getSubLevels
     * answer for.
     */
    MODE_AIR_ROAST("蒸汽嫩烤",40, 150, 30, 50, 200,1, 300, SideEnum.LEFT_CAVITY, true, true,CookParamStateEnum.STEAMANDROAST),
    MODE_AIR_FRY("空气速炸", 42, 220, 30, 200, 230,1, 180, SideEnum.LEFT_CAVITY, true, false,CookParamStateEnum.ROAST),
    MODE_UNFREEZE("解冻", 65, 40, 30, 30, 50,1, 300, SideEnum.RIGHT_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_FERMENTATION("发酵", 66, 35, 60, 30,50,1, 300, SideEnum.RIGHT_CAVITY, true, false,CookParamStateEnum.STEAM),
    MODE_HEAT_PRESERVATION("保温", 68, 60, 60,50, 105,1, 300, SideEnum.RIGHT_CAVITY, true, false,CookParamStateEnum.STEAM);

    companion object {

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
        fun getRightSideType1Items(): ArrayList<CookModeEntity> {
            val list = arrayListOf<CookModeEntity>()
            // Right-cavity steam group in display order; it uses MODE_HIGH_STEAM_RIGHT, so the
            // 101..105 range is offered instead of the left cavity's 101..120.
            val temp = arrayListOf(
                MODE_VAPOR_BAKING,
                MODE_CLASSIC_STEAM,
                MODE_HIGH_STEAM_RIGHT
            )
            for (item in temp) {
                list.add(createModeEntityByEnum(item))
            }
            return list
        }
        
        @JvmStatic
        fun getRightSideType2Items(): ArrayList<CookModeEntity> {
            val list = arrayListOf<CookModeEntity>()
            // The remaining right-cavity modes; together with the first group this covers all six
            // right-side entries.
            val temp = arrayListOf(
                MODE_FERMENTATION,
                MODE_UNFREEZE,
                MODE_HEAT_PRESERVATION
            )
            for (item in temp) {
                list.add(createModeEntityByEnum(item))
            }
            return list
        }
        
        @JvmStatic
        fun getSubLevelName(mode: Int): String? {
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
        fun getEnumByValue(key: Int): X8GCZ01ModeParamEnum {
            // The first match in declaration order wins, so code 4 always returns MODE_HIGH_STEAM
            // for the left cavity; unknown codes return NONE.
            for (item in values()) {
                if (item.mode == key) {
                    return item
                }
            }
            return NONE
        }

        /**
         * Copies the entry's fields but always passes CookParamStateEnum.NONE as the cook type,
         * and subLevel is not passed.
         */
        fun createModeEntityByEnum(enum: X8GCZ01ModeParamEnum): CookModeEntity {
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
                CookParamStateEnum.NONE)
        }

        @JvmStatic
        fun enableItems(): ArrayList<X8GCZ01ModeParamEnum> {
            val list = arrayListOf<X8GCZ01ModeParamEnum>()
            for (item in values()) {
                if (item.enable) {
                    list.add(item)
                }
            }
            return list
        }
    }
}
