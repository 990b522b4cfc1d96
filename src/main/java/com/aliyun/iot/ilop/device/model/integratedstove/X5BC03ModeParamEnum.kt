/*
 * Defines the mode table for another stove model, adding a sub-level flag and a cook type of
 * steam, roast or both to each mode's code, defaults, ranges, cavity and enabled flag. The
 * companion resolves a code to its constant, builds CookModeEntity lists for the left cavity, for
 * all modes or for a fixed subset, and reports which mode has an extra steam level setting and
 * under which key. getCookParamStateByArray folds the modes of a multi-stage list into one
 * combined cook type by looking each code up through getEnumByValue.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * subLevel is true only on MODE_AIR_ROAST, and cookType decides how a mode counts when the stages
 * of a list are combined.
 */
enum class X5BC03ModeParamEnum(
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
     * Returned for unknown codes; its NONE cook type means it adds nothing when stages are
     * combined.
     */
    NONE("", 0, 0, 0, 0, 0, 0, 0, SideEnum.NULL, false, false, CookParamStateEnum.NONE),

    /**
     * 经典蒸	温度：100℃  时间：20分钟  温度范围：35-120℃  时间范围：1-180min
     */
    MODE_CLASSIC_STEAM("经典快蒸", 0x05, 100, 20, 35, 120, 1, 180, SideEnum.LEFT_CAVITY, true, false, CookParamStateEnum.STEAM),

    /**
     * 热风烤	温度：180℃，时间：30分钟  温度范围：50-230℃  时间范围：1-180min
     */
    MODE_HOTWIND_BBQ("热风烘烤", 0x23, 180, 30, 50, 230, 1, 180, SideEnum.LEFT_CAVITY, true, false, CookParamStateEnum.ROAST),

    /**
     * 上下匀烤	温度：160℃，时间：30分钟  温度范围：50-230℃  时间范围：1-180min
     */
    MODE_UP_AND_DOWN_HEATING("上下匀烤", 0x24, 160, 30, 50, 230, 1, 180, SideEnum.LEFT_CAVITY, true, false, CookParamStateEnum.ROAST),

    /**
     *  蒸汽嫩烤	温度：180℃，时间：30分钟  温度范围：50-230℃  时间范围：1-180min
     *
     * --- 带二级功能：LSteamGear（蒸汽等级）
     */
    MODE_AIR_ROAST("蒸汽嫩烤", 0x28, 180, 30, 50, 230, 1, 180, SideEnum.LEFT_CAVITY, true, true, CookParamStateEnum.STEAMANDROAST),

    /**
     * 空气速炸	温度：200℃，时间：15分钟  温度范围：100-230℃  时间范围：1-180min
     */
    MODE_AIR_FRY("空气速炸", 0x2A, 200, 15, 100, 230, 1, 180, SideEnum.LEFT_CAVITY, true, false, CookParamStateEnum.ROAST),

    /**
     * 面点发酵	温度：35℃，时间：60分钟  温度范围：35-45℃  时间范围：1—480分钟
     */
    MODE_FERMENTATION("面点发酵", 0x42, 35, 60, 35, 45, 1, 480, SideEnum.LEFT_CAVITY, true, false, CookParamStateEnum.ROAST),

    /**
     * 腔体保温	温度：80℃，时间：120分钟  温度范围：40-90℃  时间范围：1—300分钟
     */
    MODE_TEMP_DRYING("腔体保温", 0x48, 80, 120, 40, 90, 1, 300, SideEnum.LEFT_CAVITY, true, false, CookParamStateEnum.ROAST),

    /**
     * 餐具消毒	温度：150℃，时间：40分钟  温度范围：120-150℃  时间范围：1—180分钟
     */
    DEGASSING("餐具消毒", 0x49, 150, 40, 120, 150, 1, 180, SideEnum.LEFT_CAVITY, true, false, CookParamStateEnum.ROAST),
    ;

    companion object {

        fun createModeEntityByEnum(xbcmpe: X5BC03ModeParamEnum): CookModeEntity {
            // Passes the constant's own cookType through as the entity's state.
            return CookModeEntity(
                    xbcmpe.name_cn,
                    xbcmpe.mode,
                    xbcmpe.default_temp,
                    xbcmpe.default_time,
                    xbcmpe.min_temp,
                    xbcmpe.max_temp,
                    xbcmpe.min_time,
                    xbcmpe.max_time,
                    xbcmpe.side,
                    xbcmpe.enable,
                    xbcmpe.cookType
            )
        }

        @JvmStatic
        fun getEnumByValue(key: Int): X5BC03ModeParamEnum {
            // First match in declaration order, e.g. 0x49 gives DEGASSING, and a code absent from
            // the table gives NONE.
            for (xbcmpe in values()) {
                if (xbcmpe.mode == key) {
                    return xbcmpe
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

            for (xbcmpe in values()) {
                // Both side and enable must hold; NONE fails both, and every other constant here
                // is an enabled left-cavity mode, so all eight modes are listed.
                if (xbcmpe.side == SideEnum.LEFT_CAVITY && xbcmpe.enable) {
                    dataList.add(createModeEntityByEnum(xbcmpe))
                }
            }
            return dataList
        }

        /**
         * 获取右腔模式（该机型无右腔模式）
         */
        @JvmStatic
        fun getRightSideItems(): java.util.ArrayList<CookModeEntity> {
            // No constant uses RIGHT_CAVITY, so an empty list is returned without scanning.
            val dataList = java.util.ArrayList<CookModeEntity>()

            return dataList
        }

        /**
         * 获取模式
         */
        @JvmStatic
        fun getModeItems(): java.util.ArrayList<CookModeEntity> {
            val dataList = java.util.ArrayList<CookModeEntity>()
            // No filter is applied, so the NONE constant is included as the first entity.
            for (xbcmpe in values()) {
                dataList.add(createModeEntityByEnum(xbcmpe))
            }

            return dataList
        }

        @JvmStatic
        fun getSubLevels(mode: Int): SubModeLevelEntity? {
            // Keyed on MODE_AIR_ROAST's code (0x28) rather than on the subLevel flag; every other
            // code has no sub-level and gets null.
            if (mode == MODE_AIR_ROAST.mode) {
                return SteamLevelEnum.getShowLevels()
            }
            return null
        }

        @JvmStatic
        fun getSubLevelName(mode: Int): String? {
            // Returns the property key that goes with the levels from getSubLevels, so the two
            // methods must test the same mode.
            if (mode == MODE_AIR_ROAST.mode) {
                return "LSteamGear"
            }
            return null
        }

        @JvmStatic
        fun enableItems(): java.util.ArrayList<X5BC03ModeParamEnum> {
            val dataList = java.util.ArrayList<X5BC03ModeParamEnum>()

            for (xbcmpe in values()) {
                if (xbcmpe.enable) {
                    dataList.add(xbcmpe)
                }
            }
            return dataList
        }

        /**
         * 获取模式
         */
        @JvmStatic
        fun getType1ModeItems(): java.util.ArrayList<CookModeEntity> {
            val dataList = java.util.ArrayList<CookModeEntity>()

            // Fixed order for this list: five of the eight modes, leaving out MODE_FERMENTATION,
            // MODE_TEMP_DRYING and DEGASSING.
            val subs = arrayListOf(
                    MODE_CLASSIC_STEAM,
                    MODE_HOTWIND_BBQ,
                    MODE_UP_AND_DOWN_HEATING,
                    MODE_AIR_ROAST,
                    MODE_AIR_FRY,
            )

            subs.forEach {
                dataList.add(createModeEntityByEnum(it))
            }

            return dataList
        }

        /**
         * 获取模式
         */
        @JvmStatic
        fun getType2ModeItems(): java.util.ArrayList<CookModeEntity> {
            val dataList = java.util.ArrayList<CookModeEntity>()

            // The list starts and stays empty, so this method returns an empty list.
            val subs = arrayListOf<X5BC03ModeParamEnum>()

            subs.forEach {
                dataList.add(createModeEntityByEnum(it))
            }

            return dataList
        }

        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum {
            var containsSteam = false
            var containsBake = false

            // A STEAMANDROAST mode sets both flags; a code missing from the table resolves to NONE
            // and sets neither.
            dataList.forEach {
                val type = getEnumByValue(it.mode).cookType
                if (type == CookParamStateEnum.STEAM) {
                    containsSteam = true
                } else if (type == CookParamStateEnum.ROAST) {
                    containsBake = true
                } else if (type == CookParamStateEnum.STEAMANDROAST) {
                    containsSteam = true
                    containsBake = true
                }
            }

            // Combines the two flags, e.g. stages 0x05 and 0x23 give STEAMANDROAST, 0x23 and 0x42
            // give ROAST, and an empty list gives NONE.
            if (containsSteam && containsBake) {
                return CookParamStateEnum.STEAMANDROAST
            } else if (containsSteam && !containsBake) {
                return CookParamStateEnum.STEAM
            } else if (!containsSteam && containsBake) {
                return CookParamStateEnum.ROAST
            } else {
                return CookParamStateEnum.NONE
            }
        }
    }
}
