/*
 * Lists the cooking modes of one integrated-stove model as enum entries, each holding a mode code,
 * display name, default, minimum and maximum temperature and time, cavity side, enable flag,
 * sub-level flag and cook type. The companion object looks entries up by mode code, turns them
 * into CookModeEntity objects through createModeEntityByEnum for the various menus, and folds a
 * list of multi-stage items into one overall CookParamStateEnum. Lookups go through
 * getEnumByValue, which falls back to NONE, so callers always get a non-null entry. Nothing is
 * cached; each call builds a new list.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * Each entry's default temperature and time lie inside its own min and max range, e.g. classic
 * steam defaults to 100 within 40 to 100 and to 30 within 1 to 180; the steam modes split
 * temperature so classic steam ends at 100 and fast steam starts at 101.
 */
enum class F59BC01ModeParamEnum (val name_cn: String,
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
     * Fallback for unknown mode codes; its NULL side and false enable flag keep it out of the side
     * and enabled lists, but getModeItems still includes it.
     */
    NONE("", 0, 0, 0 , 0, 0,0, 0, SideEnum.NULL, false, false, CookParamStateEnum.NONE),
    //经典蒸
    MODE_CLASSIC_STEAM(
            "经典蒸", 1, 100, 30,
            40, 100,1, 180,
            SideEnum.SINGLE_CAVITY, true, false, CookParamStateEnum.STEAM),
    //快速蒸
    MODE_FAST_STEAM(
            "快速蒸", 2, 120, 20,
            101, 120,1, 180,
            SideEnum.SINGLE_CAVITY, true,false,CookParamStateEnum.STEAM),
    //热风烧烤
    MODE_HOTWIND_BBQ(
            "热风烧烤", 35, 200, 60,
            50, 230, 1, 180,
            SideEnum.SINGLE_CAVITY,true,false, CookParamStateEnum.ROAST),
    //上下加热
    MODE_UP_AND_DOWN_HEATING(
            "上下加热", 36,  180, 120,
            50, 230,1, 180,
            SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.ROAST),
    //立体热风
    MODE_STEREO_WIND_ROAST(
            "立体热风", 38, 180, 120,
            50, 230,1, 180,
            SideEnum.SINGLE_CAVITY,true,false, CookParamStateEnum.ROAST),
    //蒸汽烤
    MODE_AIR_ROAST(
            "蒸汽烤", 40,150, 60,
            50, 200,1, 180,
            SideEnum.SINGLE_CAVITY,true, false, CookParamStateEnum.STEAMANDROAST),
    //空气炸
    MODE_AIR_FRY(
            "空气炸", 42, 220, 15,
            200, 230,1, 180,
            SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.ROAST),
    //保温烘干
    MODE_HEAT_PRESERVATION_DRYING(
            "保温烘干", 72, 60, 30,
            50, 120,1, 180,
            SideEnum.SINGLE_CAVITY,true, false,CookParamStateEnum.ROAST);


    companion object {


        /**
         * 根据key获取枚举
         */
        @JvmStatic
        fun getEnumByValue(key: Int): F59BC01ModeParamEnum {
            // Linear scan returning the first entry whose mode equals key; an unmatched key such
            // as 3 gives NONE, and key 0 matches NONE itself.
            val values = F59BC01ModeParamEnum.values()
            for (value in values) {
                if (value.mode == key)
                    return value
            }
            return NONE
        }

        @JvmStatic
        fun getSubLevels(mode: Int): SubModeLevelEntity?{
            // Always null, and every entry here has subLevel set to false.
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
            // The order of this list is the order of the returned entities; NONE is left out.
            val items = arrayListOf(
                    MODE_CLASSIC_STEAM,
                    MODE_FAST_STEAM,
                    MODE_HOTWIND_BBQ,
                    MODE_UP_AND_DOWN_HEATING,
                    MODE_STEREO_WIND_ROAST,
                    MODE_AIR_ROAST,
                    MODE_AIR_FRY,
                    MODE_HEAT_PRESERVATION_DRYING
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
            // The list is empty, so this returns an empty ArrayList.
            val items = arrayListOf<F59BC01ModeParamEnum>()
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
                // Every entry except NONE uses SINGLE_CAVITY, so this yields all eight modes in
                // declaration order.
                if (it.side == SideEnum.SINGLE_CAVITY ) {
                    res.add(createModeEntityByEnum(it))
                }
            }
            return res
        }

        @JvmStatic
        fun enableItems(): ArrayList<F59BC01ModeParamEnum> {
            val list = ArrayList<F59BC01ModeParamEnum>()
            val values = values()
            for (value in values) {
                // Only NONE has enable false, so the result is every real mode.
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
            values().forEach {
                // No entry here uses RIGHT_CAVITY, so the result is empty.
                if (it.side == SideEnum.RIGHT_CAVITY) {
                    res.add(createModeEntityByEnum(it))
                }
            }
            return res
        }

        @JvmStatic
        fun getModeItems(): ArrayList<CookModeEntity>{
            val res: ArrayList<CookModeEntity> = ArrayList()
            // Unlike the side lists, this includes NONE, converted like any other entry.
            values().forEach {
                res.add(createModeEntityByEnum(it))
            }
            return res
        }

        /**
         * 根据 多段item 遍历通道工作状态
         */
        public fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum {
            // chamberA records a steam stage and chamberB a roast stage; e.g. modes 1 then 35 set
            // both and give STEAMANDROAST, while an empty list gives NONE.
            var chamberA = false
            var chamberB = false
            dataList.forEach {
                // Unknown mode codes resolve to NONE, whose cook type falls into the else branch
                // and is ignored.
                val itemType = F59BC01ModeParamEnum.getEnumByValue(it.mode).cookType
                when (itemType) {
                    CookParamStateEnum.STEAM -> {
                        chamberA = true
                    }
                    CookParamStateEnum.ROAST -> {
                        chamberB = true
                    }
                    CookParamStateEnum.STEAMANDROAST -> {
                        // A combined stage settles the answer at once, so the rest of the list is
                        // not read.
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

        public fun createModeEntityByEnum(modeEnum: F59BC01ModeParamEnum): CookModeEntity{
            // Copies every field except subLevel into the entity.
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
