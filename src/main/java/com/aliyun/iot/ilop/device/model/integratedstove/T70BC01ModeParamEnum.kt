/*
 * Describes each T70BC01 cooking mode as an enum constant holding its display name, mode code,
 * default and allowed temperature and time, cavity side, enabled flag and cook type. The companion
 * maps a numeric mode code back to its constant and turns constants into CookModeEntity objects
 * through createModeEntityByEnum. Every list method builds a new ArrayList on each call, filtered
 * by side, by the enabled flag or by a fixed order. getCookParamStateByArray merges the cook types
 * of a multi-stage program into one overall type.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * mode:模式
 * default_temp:默认温度
 * default_time:默认时间
 * min_temp:最小温度
 * max_temp:最大温度
 * min_time:最小时间
 * max_time:最大时间
 */
enum class T70BC01ModeParamEnum(val name_cn:String,val mode:Int,val default_temp:Int,
                                val default_time:Int,val min_temp:Int,val max_temp:Int, val min_time:Int,val max_time:Int,val side: SideEnum,val enable: Boolean,val subLevel:Boolean,val cookType:CookParamStateEnum) {
    /**
     * Fallback entry with all-zero values, side NULL and enable false; getEnumByValue returns it
     * for any unmatched code, and the side and enable filters leave it out.
     */
    NONE("",0,0,0,0,0,0,0, SideEnum.NULL,false,false,CookParamStateEnum.NONE),
    MODE_CLASSIC_STEAM("经典蒸",0x01,100,30,40,100,1,180, SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.STEAM),
    /**
     * Fast steam's range of 101 to 120 begins just above classic steam's cap of 100, so the two
     * steam modes' temperature ranges do not overlap.
     */
    MODE_FAST_STEAM("快速蒸",0x02,120,20,101,120,1,180, SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.STEAM),
    MODE_HOTWIND_BBQ("热风烧烤",0x23,200,60,50,230,1,180, SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.ROAST),
    MODE_UP_AND_DOWN_HEATING("上下加热",0x24,180,120,50,230,1,180, SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.ROAST),
    MODE_STEREO_WIND_ROAST("立体热风",0x26,180,120,50,230,1,180, SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.ROAST),
    MODE_AIR_ROAST("蒸汽烤",0x28,150,60,50,200,1,180, SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.STEAMANDROAST),
    MODE_AIR_FRY("空气炸",0x2a,220,15,200,230,1,180, SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.ROAST),
    MODE_HEAT_PRESERVATION_DRYING("保温烘干",0x48,60,30,50,120,1,180, SideEnum.SINGLE_CAVITY,true,false,CookParamStateEnum.ROAST);

    companion object{
        @JvmStatic
        fun getSubLevels(mode: Int):SubModeLevelEntity?{
            return null
        }

        @JvmStatic
        fun getSubLevelName(mode: Int): String?{
            return null
        }

        /**
         * @param key:模式值
         * @return 模式枚举
         */
        @JvmStatic
        fun getEnumByValue(key: Int): T70BC01ModeParamEnum {

            // Starts as NONE, so a key that matches no entry, such as 0x05, yields NONE rather
            // than null; key 0 also yields NONE because NONE's own code is 0.
            var retValue:T70BC01ModeParamEnum = NONE
            values().forEach { item ->
                if(item.mode == key){
                    retValue = item
                    // return@forEach ends only this lambda call, not the loop, so scanning goes
                    // on; if two entries shared a code the last would win, though the codes here
                    // are unique.
                    return@forEach
                }
            }
            return retValue
        }

        /**
         * @param enum:模式枚举
         * @return 模式类实体
         */
        fun createModeEntityByEnum(enum:T70BC01ModeParamEnum): CookModeEntity {
            // Copies every constructor value except subLevel.
            return CookModeEntity(enum.name_cn, enum.mode, enum.default_temp, enum.default_time,enum.min_temp,enum.max_temp,enum.min_time,enum.max_time,enum.side,enum.enable,enum.cookType)
        }

        @JvmStatic
        fun enableItems(): ArrayList<T70BC01ModeParamEnum> {
            val arrayList = ArrayList<T70BC01ModeParamEnum>()
            // Only NONE has enable false, so this returns the eight real modes in declaration
            // order.
            values().forEach {
                if(it.enable){
                    arrayList.add(it)
                }
            }
            return arrayList
        }

        @JvmStatic
        fun getType1ModeItems(): ArrayList<CookModeEntity> {
            val arrayList = ArrayList<T70BC01ModeParamEnum>()
            arrayList.add(MODE_CLASSIC_STEAM)
            arrayList.add(MODE_FAST_STEAM)
            arrayList.add(MODE_HOTWIND_BBQ)
            arrayList.add(MODE_UP_AND_DOWN_HEATING)
            arrayList.add(MODE_STEREO_WIND_ROAST)
            arrayList.add(MODE_AIR_ROAST)
            arrayList.add(MODE_AIR_FRY)
            arrayList.add(MODE_HEAT_PRESERVATION_DRYING)

            val list = ArrayList<CookModeEntity>()
            arrayList.forEach {
                list.add(createModeEntityByEnum(it))
            }

            return list
        }

        @JvmStatic
        fun getType2ModeItems(): ArrayList<CookModeEntity> {
            val arrayList = ArrayList<T70BC01ModeParamEnum>()

            val list = ArrayList<CookModeEntity>()
            arrayList.forEach {
                list.add(createModeEntityByEnum(it))
            }

            return list
        }

        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity> {
            val list = ArrayList<CookModeEntity>()
            values().forEach {
                // Left-side items are the SINGLE_CAVITY entries, which are all eight real modes;
                // NONE drops out because its side is NULL.
                if(it.side == SideEnum.SINGLE_CAVITY){
                    list.add(createModeEntityByEnum(it))
                }

            }

            return list
        }

        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity> {
            val list = ArrayList<CookModeEntity>()
            values().forEach {
                // No entry in this enum has side RIGHT_CAVITY, so this returns an empty list.
                if(it.side == SideEnum.RIGHT_CAVITY){
                    list.add(createModeEntityByEnum(it))
                }
            }

            return list
        }

        @JvmStatic
        fun getModeItems(): ArrayList<CookModeEntity> {
            val list = ArrayList<CookModeEntity>()
            // Unlike the filtered lists, this keeps NONE, so the first entity has an empty name
            // and code 0.
            values().forEach {
                list.add(createModeEntityByEnum(it))
            }

            return list
        }

        /**
         * 根据多段烹饪数据判断整体烹饪类型
         */
        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum {
            // Each stage's mode code is looked up for its cook type and sets one or both flags,
            // and the pair is then reduced to one state. For example, stages 0x01 (STEAM) and 0x23
            // (ROAST) give STEAMANDROAST, a single 0x28 stage also gives STEAMANDROAST, and an
            // empty list or only unknown codes give NONE.
            var flagSteam = false
            var flagRoast = false
            dataList.forEach {
                when (getEnumByValue(it.getMode()).cookType) {
                    CookParamStateEnum.STEAM -> flagSteam = true
                    CookParamStateEnum.ROAST -> flagRoast = true
                    CookParamStateEnum.STEAMANDROAST -> {
                        flagSteam = true
                        flagRoast = true
                    }
                    else -> {
                    }
                }
            }
            return if (flagSteam && flagRoast) CookParamStateEnum.STEAMANDROAST
            else if (flagSteam && !flagRoast) CookParamStateEnum.STEAM
            else if (!flagSteam && flagRoast) CookParamStateEnum.ROAST
            else CookParamStateEnum.NONE
        }
    }
}
