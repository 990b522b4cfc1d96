/*
 * Lists the X5 cooking modes, each with a display name, device mode code, default and allowed
 * temperature and time, cavity side and enabled flag, plus a NONE placeholder. The companion
 * converts entries to CookModeEntity, always with cook state NONE because this table has no
 * category. It also splits the entries by cavity side, and getEnumByValue maps a code back to its
 * entry.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

/**
 * X5 烹饪模式参数定义
 */
enum class X5ModeParamEnum(
    val name_cn: String, val mode: Int,
    val default_temp: Int,
    val default_time: Int,
    val min_temp: Int, val max_temp: Int,
    val min_time: Int, val max_time: Int,
    val side: SideEnum, val enable: Boolean
) {

    /**
     * Its side is NULL, so neither side list picks it up; getEnumByValue returns it for unknown
     * codes.
     */
    NONE("", 0, 0, 0, 0, 0, 0, 0, SideEnum.NULL, false),
    MODE_CLASSIC_STEAM(
        "经典蒸",
        1,
        100,
        30,
        40,
        100,
        1,
        300,
        SideEnum.LEFT_CAVITY,
        true
    ),
    MODE_FAST_STEAM("高温蒸", 2, 120, 20, 101, 120, 1, 300, SideEnum.LEFT_CAVITY, true),
    MODE_VAPOR_BAKING(
        "蒸汽烤",
        40,
        150,
        60,
        50,
        200,
        1,
        300,
        SideEnum.LEFT_CAVITY,
        true
    ),
    MODE_AIR_FRY("空气炸", 42, 220, 30, 200, 230, 1, 180, SideEnum.LEFT_CAVITY, true),
    MODE_HOTWIND_BBQ(
        "热风烧烤",
        35,
        200,
        15,
        50,
        230,
        1,
        300,
        SideEnum.LEFT_CAVITY,
        true
    ),
    MODE_STEREO_WIND_ROAST(
        "立体热风",
        38,
        180,
        120,
        50,
        230,
        1,
        300,
        SideEnum.LEFT_CAVITY,
        true
    ),
    MODE_UP_AND_DOWN_HEATING(
        "上下加热",
        36,
        180,
        120,
        50,
        230,
        1,
        300,
        SideEnum.LEFT_CAVITY,
        true
    ),
    MODE_INSULATION_AND_DRYING(
        "保温烘干",
        72,
        60,
        30,
        50,
        120,
        1,
        300,
        SideEnum.LEFT_CAVITY,
        true
    ),
    /**
     * Shares its display name with MODE_CLASSIC_STEAM, but code 100 and RIGHT_CAVITY keep the two
     * apart in lookups and side lists.
     */
    MODE_CONVINIENT_STEAM(
        "经典蒸",
        100,
        100,
        30,
        40,
        100,
        1,
        300,
        SideEnum.RIGHT_CAVITY,
        true
    );

    companion object {
        @JvmStatic
        fun enableItems(): ArrayList<X5ModeParamEnum> {
            val arr = ArrayList<X5ModeParamEnum>()
            for (xmpe in values()) {
                if (xmpe.enable) {
                    arr.add(xmpe)
                }
            }
            return arr
        }

        /**
         * The CookParamStateEnum argument is fixed to NONE because entries here carry no cook
         * category.
         */
        fun createModeEntityByEnum(xmpe: X5ModeParamEnum): CookModeEntity {
            return CookModeEntity(
                xmpe.name_cn,
                xmpe.mode,
                xmpe.default_temp,
                xmpe.default_time,
                xmpe.min_temp, xmpe.max_temp,
                xmpe.min_time, xmpe.max_time,
                xmpe.side,
                xmpe.enable,
                CookParamStateEnum.NONE
            )
        }

        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity> {
            // Filters on side only, not on enable. With the current table this gives the eight
            // left-cavity modes in declaration order.
            val arr = ArrayList<CookModeEntity>()
            for (xmpe in values()) {
                if (xmpe.side == SideEnum.LEFT_CAVITY) {
                    arr.add(createModeEntityByEnum(xmpe))
                }
            }
            return arr
        }

        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity> {
            // Only MODE_CONVINIENT_STEAM uses the right cavity, so this returns a one-item list.
            val arr = ArrayList<CookModeEntity>()
            for (xmpe in values()) {
                if (xmpe.side == SideEnum.RIGHT_CAVITY) {
                    arr.add(createModeEntityByEnum(xmpe))
                }
            }
            return arr
        }

        @JvmStatic
        fun getEnumByValue(key: Int): X5ModeParamEnum {
            // Returns the first entry whose mode equals key, or NONE when nothing matches. Codes 1
            // and 100 resolve to different entries even though they share a display name.
            for (xmpe in values()) {
                if (xmpe.mode == key) {
                    return xmpe
                }
            }
            return NONE
        }
    }
}
