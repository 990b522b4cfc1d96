/*
 * Defines the cooking modes of a related stove model, each with a mode code, default and allowed
 * temperature and time, cavity side, enabled flag and steam/roast category. Companion helpers copy
 * these constants into CookModeEntity lists through createModeEntityByEnum. The helpers filter by
 * enable, use a fixed subset, or return a single mode for the right side. getEnumByValue maps a
 * code back to its constant with a NONE fallback, and getCookParamStateByArray merges the modes of
 * several stages into one category.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

enum class ET50BCZModeParamEnum(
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
     * Most entries here allow times up to 300; MODE_AIR_FRY stops at 180.
     */
    MODE_CLASSIC_STEAM(
        "经典蒸",
        0x01,
        100,
        30,
        40,
        100,
        1,
        300,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false,
        CookParamStateEnum.STEAM
    ),


    /**
     * This is the only entry on LEFT_CAVITY, and its 101–120 range starts just above the classic
     * steam maximum of 100.
     */
    HIGH_TEMP_STEAM("高温蒸",
        0x04,
        120,
        20,
        101,
        120,
        1,
        300,
        side = SideEnum.LEFT_CAVITY,
        enable = true,
        false, CookParamStateEnum.STEAM),


    MODE_AIR_ROAST("蒸汽烤",
        0x28,
        150,
        60,
        50,
        200,
        1,
        300,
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


    MODE_HOTWIND_BBQ("热风烧烤",
        0x23,
        200,
        60,
        50,
        230,
        1,
        300,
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
        300,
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
        300,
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
        300,
        side = SideEnum.SINGLE_CAVITY,
        enable = true,
        false, CookParamStateEnum.ROAST);

    companion object {

        @JvmStatic
        fun enableItems(): ArrayList<ET50BCZModeParamEnum> {
            val x10Modes = ArrayList<ET50BCZModeParamEnum>()
            for (mode in ET50BCZModeParamEnum.values()) {
                if (mode.enable) {
                    x10Modes.add(mode)
                }
            }
            return x10Modes
        }

        @JvmStatic
        fun getModeItems(): ArrayList<CookModeEntity> {
            val x10Modes = ArrayList<CookModeEntity>()
            for (mode in ET50BCZModeParamEnum.values()) {
                x10Modes.add(createModeEntityByEnum(mode))
            }
            return x10Modes
        }

        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity> {
            val x10Modes = ArrayList<CookModeEntity>()
            for (mode in ET50BCZModeParamEnum.values()) {
                if (mode.enable) {
                    x10Modes.add(createModeEntityByEnum(mode))
                }
            }
            return x10Modes
        }

        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity> {
            val x10Modes = ArrayList<CookModeEntity>()
            x10Modes.add(createModeEntityByEnum(ET50BCZModeParamEnum.MODE_CLASSIC_STEAM))
            return x10Modes
        }


        /**
         * Collects steam and roast flags from each stage's category and combines them; a single
         * STEAMANDROAST stage is enough to return STEAMANDROAST, and an empty list returns NONE.
         */
        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum {
            var hasMayBeSteam = false
            var hasMayBeRoas = false
            for (item in dataList) {
                // Any category other than the three handled below leaves both flags unchanged.
                when (X5BCZ03ModeParamEnum.getEnumByValue(item.mode).cookType) {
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
         * subLevel is not carried over; cookType is passed by position after the named arguments.
         */
        fun createModeEntityByEnum(enum: ET50BCZModeParamEnum): CookModeEntity {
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
                enable = enum.enable,
                enum.cookType
            )
        }


        @JvmStatic
        fun getType1ModeItems(): ArrayList<CookModeEntity> {
            val x10Modes = ArrayList<CookModeEntity>()
            // Five modes in a hand-picked order that differs from declaration order;
            // HIGH_TEMP_STEAM, MODE_STEREO_WIND_ROAST and MODE_HEAT_PRESERVATION_DRYING are left
            // out.
            for (mode in arrayListOf(
                MODE_CLASSIC_STEAM,
                MODE_HOTWIND_BBQ,
                MODE_UP_AND_DOWN_HEATING,
                MODE_AIR_ROAST,
                MODE_AIR_FRY
            )) {
                x10Modes.add(createModeEntityByEnum(mode))
            }
            return x10Modes
        }

        @JvmStatic
        fun getType2ModeItems(): ArrayList<CookModeEntity> {
            val x10Modes = ArrayList<CookModeEntity>()
            // Iterates an empty list, so the result is always empty.
            for (mode in arrayListOf<ET50BCZModeParamEnum>()) {
                x10Modes.add(createModeEntityByEnum(mode))
            }
            return x10Modes
        }

        @JvmStatic
        fun getEnumByValue(key: Int): ET50BCZModeParamEnum {
            for (enum in ET50BCZModeParamEnum.values()) {
                if (enum.mode == key) {
                    return enum
                }
            }
            return NONE
        }


    }
}
