/*
 * Defines the cooking modes of a two-cavity integrated-stove model: seven left-cavity modes and
 * one right-cavity quick steam, each with a mode code, display name, default, min and max
 * temperature and time, side, enable flag, sub-level flag and cook type. The companion object
 * resolves mode codes via getEnumByValue, which falls back to NONE, builds CookModeEntity lists
 * per menu style or cavity through createModeEntityByEnum, and reduces a multi-stage list to one
 * CookParamStateEnum. Nothing is cached; every list is rebuilt on each call.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * The steam-only modes allow a time of up to 300 while the others stop at 180; each default lies
 * inside its entry's range, e.g. air fry 200 within 100 to 230.
 */
enum class F59BCZ01ModeParamEnum (val name_cn: String,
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
                                                    val cookType: CookParamStateEnum) {

    /**
     * Fallback for unknown codes; its false enable flag and NULL side keep it out of the side and
     * enabled lists, though getModeItems includes it.
     */
    NONE("", 0, 0, 0 , 0, 0,0, 0, SideEnum.NULL, false, false, CookParamStateEnum.NONE),
    //经典蒸
    MODE_CLASSIC_STEAM(
            "经典蒸", 1, 100, 20,
            30, 100,1, 300,
            SideEnum.LEFT_CAVITY, true, false, CookParamStateEnum.STEAM),
    //高温蒸
    HIGH_TEMP_STEAM(
            "高温蒸", 4, 120, 10,
            101, 120,1, 300,
            SideEnum.LEFT_CAVITY, true,false,CookParamStateEnum.STEAM),
    //热风烘烤
    MODE_HOTWIND_BBQ(
            "热风烘烤", 35, 180, 30,
            50, 230, 1, 180,
            SideEnum.LEFT_CAVITY,true,false, CookParamStateEnum.ROAST),
    //上下加热
    MODE_UP_AND_DOWN_HEATING(
            "上下烤", 36,  160, 30,
            50, 230,1, 180,
            SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.ROAST),
    //蒸汽嫩烤
    MODE_AIR_ROAST(
            "蒸汽嫩烤", 40,180, 30,
            50, 230,1, 180,
            SideEnum.LEFT_CAVITY,true, false, CookParamStateEnum.STEAMANDROAST),
    //空气炸
    MODE_AIR_FRY(
            "空气炸", 42, 200, 15,
            100, 230,1, 180,
            SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.ROAST),
    //保温烘干
    MODE_HEAT_PRESERVATION_DRYING(
            "保温烘干", 72, 60, 30,
            50, 120,1, 180,
            SideEnum.LEFT_CAVITY,true, false,CookParamStateEnum.ROAST),
    //便捷速蒸
    QUICK_STEAM(
            "便捷速蒸", 100, 100, 20,
            30, 100,1, 300,
            SideEnum.RIGHT_CAVITY, true,false,CookParamStateEnum.STEAM);

    companion object {


        /**
         * 根据key获取枚举
         */
        @JvmStatic
        fun getEnumByValue(key: Int): F59BCZ01ModeParamEnum {
            // Returns the first entry whose mode equals key, so 100 gives QUICK_STEAM and an
            // unmatched code such as 2 gives NONE.
            val values = F59BCZ01ModeParamEnum.values()
            for (value in values) {
                if (value.mode == key)
                    return value
            }
            return NONE
        }

        @JvmStatic
        fun getSubLevels(mode: Int): SubModeLevelEntity?{
            // Always null; every entry has subLevel false.
            return null
        }

        @JvmStatic
        fun getSubLevelName(mode: Int): String? {
            return null
        }

        /**
         * 经典样式
         */
        @JvmStatic
        fun getType1ModeItems(): ArrayList<CookModeEntity> {
            // A five-mode subset: high-temperature steam, drying and quick steam are not offered
            // in this style.
            val items = arrayListOf(
                    MODE_CLASSIC_STEAM,
                    MODE_HOTWIND_BBQ,
                    MODE_UP_AND_DOWN_HEATING,
                    MODE_AIR_ROAST,
                    MODE_AIR_FRY
            )

            val res: ArrayList<CookModeEntity> = ArrayList()
            items.forEach {
                res.add(createModeEntityByEnum(it))
            }
            return res
        }

        /**
         * 普通样式
         */
        @JvmStatic
        fun getType2ModeItems(): ArrayList<CookModeEntity> {
            // Empty, so an empty list is returned.
            val items = arrayListOf<F59BCZ01ModeParamEnum>()
            val res: ArrayList<CookModeEntity> = ArrayList()
            items.forEach {
                res.add(createModeEntityByEnum(it))
            }
            return res
        }


        /**
         * 获取左腔item
         */
        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity> {
            val res: ArrayList<CookModeEntity> = ArrayList()
            values().forEach {
                // Checks enable as well as side, though every LEFT_CAVITY entry is enabled, giving
                // seven items.
                if (it.side == SideEnum.LEFT_CAVITY && it.enable ) {
                    res.add(createModeEntityByEnum(it))
                }
            }
            return res
        }

        @JvmStatic
        fun enableItems(): ArrayList<F59BCZ01ModeParamEnum> {
            val list = ArrayList<F59BCZ01ModeParamEnum>()
            val values = values()
            for (value in values) {
                if (value.enable) {
                    list.add(value)
                }
            }
            return list
        }


        /**
         * 获取右腔item
         */
        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity> {
            val res: ArrayList<CookModeEntity> = ArrayList()
            // Built directly from QUICK_STEAM, the only RIGHT_CAVITY entry, rather than by
            // filtering.
            res.add(createModeEntityByEnum(QUICK_STEAM))
            return res
        }

        @JvmStatic
        fun getModeItems(): ArrayList<CookModeEntity>{
            val res: ArrayList<CookModeEntity> = ArrayList()
            // Includes NONE along with all eight modes.
            values().forEach {
                res.add(createModeEntityByEnum(it))
            }
            return res
        }

        /**
         * 根据 多段item 遍历通道工作状态
         */
        public fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum {
            // chamberA marks a steam stage and chamberB a roast stage; e.g. modes 1 and 100 set
            // only chamberA and give STEAM, while 4 and 42 give STEAMANDROAST.
            var chamberA = false
            var chamberB = false
            dataList.forEach {
                // Unknown mode codes map to NONE and fall into the ignored else branch.
                val itemType = F59BCZ01ModeParamEnum.getEnumByValue(it.mode).cookType
                when (itemType) {
                    CookParamStateEnum.STEAM -> {
                        chamberA = true
                    }
                    CookParamStateEnum.ROAST -> {
                        chamberB = true
                    }
                    CookParamStateEnum.STEAMANDROAST -> {
                        // Mode 40 anywhere in the list returns at once without reading later
                        // items.
                        return CookParamStateEnum.STEAMANDROAST
                    }
                    else -> {
                    }
                }
            }
            return if (chamberA && chamberB){
                CookParamStateEnum.STEAMANDROAST
            } else if (chamberA && !chamberB){
                CookParamStateEnum.STEAM
            } else if (!chamberA && chamberB){
                CookParamStateEnum.ROAST
            } else CookParamStateEnum.NONE
        }

        public fun createModeEntityByEnum(modeEnum: F59BCZ01ModeParamEnum): CookModeEntity{
            // subLevel is the only field not passed on.
            return CookModeEntity(modeEnum.name_cn,modeEnum.mode,modeEnum.default_temp,
                    modeEnum.default_time,
                    modeEnum.min_temp,
                    modeEnum.max_temp,
                    modeEnum.min_time,
                    modeEnum.max_time,
                    modeEnum.side, modeEnum.enable, modeEnum.cookType)
        }
    }
}
