/*
 * Holds a fixed table of cooking modes, each with a device mode code, default temperature and
 * time, allowed temperature and time ranges, the cavity it runs in and an enabled flag. The
 * companion looks up a constant by its code and turns constants into CookModeEntity objects, split
 * into a left cavity list and a right cavity list. Every entity built here carries
 * CookParamStateEnum.NONE as its state.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class X50ModeParamEnum(
        val name_cn: String,
        val mode: Int,
        val default_temp: Int,
        val default_time: Int,
        val min_temp: Int,
        val max_temp: Int,
        val min_time: Int,
        val max_time: Int,
        val side: SideEnum,
        val enable: Boolean
) {
    /**
     * Fallback constant with code 0 and all-zero values; getEnumByValue returns it for codes no
     * other constant has, and its NULL side keeps it out of both cavity lists.
     */
    NONE("", 0, 0, 0, 0, 0, 0, 0, SideEnum.NULL, false),

    MODE_CLASSIC_STEAM("经典蒸", 0x01, 100, 30, 40, 100, 1, 300, SideEnum.LEFT_CAVITY, true),
    MODE_FAST_STEAM("高温蒸", 0x02, 120, 20, 101, 120, 1, 300, SideEnum.LEFT_CAVITY, true),

    /**
     * 蒸汽烤	温度：150℃，时间：60分钟
     */
    MODE_VAPOR_BAKING("蒸汽烤", 0x28, 150, 60, 50, 200, 1, 300, SideEnum.LEFT_CAVITY, true),

    /**
     * 空气炸	温度：220℃，时间：15分钟
     */
    MODE_AIR_FRY("空气炸", 0x2A, 220, 15, 200, 230, 1, 180, SideEnum.LEFT_CAVITY, true),

    /**
     * 热风烧烤	温度：200℃，时间：60分钟
     */
    MODE_HOTWIND_BBQ("热风烧烤", 0x23, 200, 60, 50, 230, 1, 300, SideEnum.LEFT_CAVITY, true),


    /**
     * 立体热风	温度：180℃，时间：120分钟
     */
    MODE_STEREO_WIND_ROAST("立体热风", 0x26, 180, 120, 50, 230, 1, 300, SideEnum.LEFT_CAVITY, true),

    /**
     * 上下加热	温度：180℃，时间：120分钟
     */
    MODE_UP_AND_DOWN_HEATING("上下加热", 0x24, 180, 120, 50, 230, 1, 300, SideEnum.LEFT_CAVITY, true),

    /**
     * 保温烘干	温度：60℃，时间：30分钟
     * --- 范围：温度50-120℃
     * --- 时间范围：1—300分钟
     */
    MODE_INSULATION_AND_DRYING("保温烘干", 0x48, 60, 30, 50, 120, 1, 300, SideEnum.LEFT_CAVITY, true),

    /**
     * 便捷蒸（右腔）	温度：100℃，时间：30分钟
     * --- 温度范围：40-100℃	运行时间：1—300分钟
     */
    MODE_CONVINIENT_STEAM("便捷蒸", 0x64, 100, 30, 40, 100, 1, 300, SideEnum.RIGHT_CAVITY, true),
    ;

    companion object {

        /**
         * Copies the constant's fields in declaration order; this table has no cook-type column,
         * so the state argument is fixed at NONE.
         */
        fun createModeEntityByEnum(xmpe: X50ModeParamEnum): CookModeEntity {
            return CookModeEntity(xmpe.name_cn, xmpe.mode, xmpe.default_temp, xmpe.default_time,
                    xmpe.min_temp, xmpe.max_temp, xmpe.min_time, xmpe.max_time, xmpe.side, xmpe.enable,
                    CookParamStateEnum.NONE)
        }

        @JvmStatic
        fun getEnumByValue(key: Int): X50ModeParamEnum {
            for (xmpe in values()) {
                if (xmpe.mode == key) {
                    return xmpe
                }
            }
            return NONE
        }

        /**
         * 获取左腔模式
         */
        @JvmStatic
        fun getLeftSideItems(): java.util.ArrayList<CookModeEntity> {
            val dataList = java.util.ArrayList<CookModeEntity>()

            // Filters only on side, not on enable, so a disabled left-cavity constant would still
            // be listed.
            for (xmpe in values()) {
                if (xmpe.side == SideEnum.LEFT_CAVITY) {
                    dataList.add(createModeEntityByEnum(xmpe))
                }
            }
            return dataList
        }

        @JvmStatic
        fun enableItems(): java.util.ArrayList<X50ModeParamEnum> {
            val dataList = java.util.ArrayList<X50ModeParamEnum>()

            for (xmpe in values()) {
                if (xmpe.enable) {
                    dataList.add(xmpe)
                }
            }
            return dataList
        }

        /**
         * 获取右腔模式
         */
        @JvmStatic
        fun getRightSideItems(): java.util.ArrayList<CookModeEntity> {
            val dataList = java.util.ArrayList<CookModeEntity>()

            // Only MODE_CONVINIENT_STEAM has RIGHT_CAVITY, so this yields a single entity.
            for (xmpe in values()) {
                if (xmpe.side == SideEnum.RIGHT_CAVITY) {
                    dataList.add(createModeEntityByEnum(xmpe))
                }
            }
            return dataList
        }
    }
}
