/*
 * Defines the cooking modes of one stove model as constants, each with a mode code, default
 * temperature and time, allowed temperature and time ranges, cavity side, an enabled flag and a
 * steam/roast category. The companion builds CookModeEntity lists from these constants by copying
 * fields through createModeEntityByEnum, filtered by enable or side or taken from a fixed list.
 * getEnumByValue maps a mode code back to its constant, with NONE as the fallback, and
 * getCookParamStateByArray uses that lookup to merge a list of stage entries into a single
 * category.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * Entries pass their values by position in the order name, code, default temp, default time, min
 * temp, max temp, min time, max time; subLevel is false in every entry.
 */
enum class ET50BCModeParamEnum(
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
     * Fallback for unknown codes, with code 0 and enable false, so enableItems leaves it out but
     * getModeItems still includes it.
     */
    NONE(
        "",
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        side = SideEnum.NULL,
        enable = false,
        false, CookParamStateEnum.NONE
    ),


    /**
     * Classic steam covers 40–100 and fast steam covers 101–120, so the two steam temperature
     * ranges meet without overlapping.
     */
    MODE_CLASSIC_STEAM(
        "经典蒸",
        0x01,
        100,
        30,
        40,
        100,
        1,
        180,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false,
        CookParamStateEnum.STEAM
    ),
    MODE_FAST_STEAM("快速蒸",
        0x02,
        120,
        20,
        101,
        120,
        1,
        180,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false, CookParamStateEnum.STEAM),


    MODE_HOTWIND_BBQ("热风烧烤",
        0x23,
        200,
        60,
        50,
        230,
        1,
        180,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false, CookParamStateEnum.ROAST),


    MODE_UP_AND_DOWN_HEATING("上下加热",
        0x24,
        180,
        120,
        50,
        230,
        1,
        180,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false, CookParamStateEnum.ROAST),


    MODE_STEREO_WIND_ROAST("立体热风",
        0x26,
        180,
        120,
        50,
        230,
        1,
        180,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false, CookParamStateEnum.ROAST),


    /**
     * This is the only entry of category STEAMANDROAST, so a stage using it sets both flags in
     * getCookParamStateByArray.
     */
    MODE_AIR_ROAST("蒸汽烤",
        0x28,
        150,
        60,
        50,
        200,
        1,
        180,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false, CookParamStateEnum.STEAMANDROAST),


    MODE_AIR_FRY("空气炸",
        0x2A,
        220,
        15,
        200,
        230,
        1,
        180,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false, CookParamStateEnum.ROAST),


    MODE_HEAT_PRESERVATION_DRYING("保温烘干",
        0x48,
        60,
        30,
        50,
        120,
        1,
        180,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false, CookParamStateEnum.ROAST);

    companion object {

        @JvmStatic
        fun enableItems(): ArrayList<ET50BCModeParamEnum> {
            val x10Modes = ArrayList<ET50BCModeParamEnum>()
            for (mode in ET50BCModeParamEnum.values()) {
                if (mode.enable) {
                    x10Modes.add(mode)
                }
            }
            return x10Modes
        }

        @JvmStatic
        fun getModeItems(): ArrayList<CookModeEntity> {
            val x10Modes = ArrayList<CookModeEntity>()
            for (mode in ET50BCModeParamEnum.values()) {
                x10Modes.add(createModeEntityByEnum(mode))
            }
            return x10Modes
        }


        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity> {
            val x10Modes = ArrayList<CookModeEntity>()
            for (mode in ET50BCModeParamEnum.values()) {
                // Every entry except NONE is SINGLE_CAVITY, so this returns the same eight modes
                // as enableItems.
                if (mode.side == SideEnum.SINGLE_CAVITY) {
                    x10Modes.add(createModeEntityByEnum(mode))
                }
            }
            return x10Modes
        }


        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity> {
            val x10Modes = ArrayList<CookModeEntity>()
            for (mode in ET50BCModeParamEnum.values()) {
                // No entry here uses RIGHT_CAVITY, so this list comes back empty.
                if (mode.side == SideEnum.RIGHT_CAVITY) {
                    x10Modes.add(createModeEntityByEnum(mode))
                }
            }
            return x10Modes
        }


        /**
         * Sets a flag for each category seen across the stages, then combines them; for example,
         * stages 0x01 and 0x23 give STEAM plus ROAST, which returns STEAMANDROAST, and an empty
         * list returns NONE.
         */
        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum {
            var hasMayBeSteam = false
            var hasMayBeRoas = false
            for (item in dataList) {
                // An unknown code resolves to NONE, whose category falls into the else branch and
                // sets no flag.
                when (ET50BCModeParamEnum.getEnumByValue(item.mode).cookType) {
                    CookParamStateEnum.STEAM -> {
                        hasMayBeSteam = true
                    }

                    CookParamStateEnum.ROAST -> {
                        hasMayBeRoas = true
                    }

                    CookParamStateEnum.STEAMANDROAST -> {
                        hasMayBeSteam = true
                        hasMayBeRoas = true
                    }

                    else -> {
                        //do nothing exec here
                    }
                }

            }
            return if (hasMayBeSteam && hasMayBeRoas) {
                CookParamStateEnum.STEAMANDROAST
            } else if (hasMayBeSteam) {
                CookParamStateEnum.STEAM
            } else if (hasMayBeRoas) {
                CookParamStateEnum.ROAST
            } else {
                CookParamStateEnum.NONE
            }
        }

        @JvmStatic
        fun getSubLevelName(mode: Int): String? {
            return null
        }

        @JvmStatic
        fun getSubLevels(mode: Int): SubModeLevelEntity? {
            return null
        }

        /**
         * Copies every field except subLevel; cookType is passed by position after the named
         * arguments.
         */
        fun createModeEntityByEnum(enum: ET50BCModeParamEnum): CookModeEntity {
            return CookModeEntity(
                name_cn = enum.name_cn,
                mode = enum.mode,
                default_temp = enum.default_temp,
                default_time = enum.default_time,
                min_temp = enum.min_temp,
                max_temp = enum.max_temp,
                min_time = enum.min_time,
                max_time = enum.max_time,
                side = enum.side,
                enable = enum.enable, enum.cookType
            )
        }


        @JvmStatic
        fun getType1ModeItems(): ArrayList<CookModeEntity> {
            val x10Modes = ArrayList<CookModeEntity>()
            // The fixed list matches the declaration order minus NONE, so it gives the same eight
            // modes as enableItems.
            for (mode in arrayListOf(
                MODE_CLASSIC_STEAM,
                MODE_FAST_STEAM,
                MODE_HOTWIND_BBQ,
                MODE_UP_AND_DOWN_HEATING,
                MODE_STEREO_WIND_ROAST,
                MODE_AIR_ROAST,
                MODE_AIR_FRY,
                MODE_HEAT_PRESERVATION_DRYING
            )) {
                x10Modes.add(createModeEntityByEnum(mode))
            }
            return x10Modes
        }

        @JvmStatic
        fun getType2ModeItems(): ArrayList<CookModeEntity> {
            return arrayListOf()
        }

        @JvmStatic
        fun getEnumByValue(key: Int): ET50BCModeParamEnum {
            for (enum in ET50BCModeParamEnum.values()) {
                if (enum.mode == key) {
                    return enum
                }
            }
            return NONE
        }


    }
}
