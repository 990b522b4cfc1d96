/*
 * Describes each T70BCZ01 cooking mode as an enum constant holding its display name, mode code,
 * default and allowed temperature and time, cavity side, enabled flag and cook type. The modes are
 * split over two cavities: seven LEFT_CAVITY modes and one RIGHT_CAVITY mode. The companion maps
 * mode codes back to constants and builds new CookModeEntity lists through createModeEntityByEnum,
 * filtered by side, by a fixed order or by identity. getCookParamStateByArray reduces a
 * multi-stage program to one overall cook type.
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
enum class T70BCZ01ModeParamEnum(val name_cn:String,val mode:Int,val default_temp:Int,
                                 val default_time:Int,val min_temp:Int,val max_temp:Int, val min_time:Int,val max_time:Int,val side: SideEnum,val enable: Boolean,val subLevel:Boolean,val cookType:CookParamStateEnum) {
    /**
     * Fallback entry with all-zero values, side NULL and enable false; unknown codes resolve to
     * it, and the side filters skip it.
     */
    NONE("",0,0,0,0,0,0,0, SideEnum.NULL,false,false,CookParamStateEnum.NONE),
    MODE_CLASSIC_STEAM("经典蒸",0x01,100,20,30,100,1,300, SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.STEAM),
    /**
     * High-temperature steam covers 101 to 120, just above classic steam's cap of 100. Steam modes
     * here allow up to 300 minutes, while the roast modes stop at 180.
     */
    HIGH_TEMP_STEAM("高温蒸",0x04,120,10,101,120,1,300, SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.STEAM),
    MODE_HOTWIND_BBQ("热风烘烤",0x23,180,30,50,230,1,180, SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.ROAST),
    MODE_UP_AND_DOWN_HEATING("上下烤",0x24,160,30,50,230,1,180, SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.ROAST),
    MODE_AIR_ROAST("蒸汽嫩烤",0x28,180,30,50,230,1,180, SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.STEAMANDROAST),
    MODE_AIR_FRY("空气炸",0x2a,200,15,100,230,1,180, SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.ROAST),
    MODE_TEMP_DRYING("腔体保温",0x48,60,120,50,120,1,300, SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.ROAST),
    /**
     * The only RIGHT_CAVITY entry; getRightSideItems selects it by identity.
     */
    QUICK_STEAM("便捷速蒸",0x64,100,20,30,100,1,300, SideEnum.RIGHT_CAVITY,true,false,CookParamStateEnum.STEAM);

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
        fun getEnumByValue(key: Int): T70BCZ01ModeParamEnum {

            // Starts as NONE, so an unmatched key, or key 0, returns NONE instead of null.
            var retValue:T70BCZ01ModeParamEnum = NONE
            values().forEach { item ->
                if(item.mode == key){
                    retValue = item
                    // Ends only this lambda call, so the loop keeps scanning; with duplicate codes
                    // the last match would be returned.
                    return@forEach
                }
            }
            return retValue
        }

        /**
         * @param enum:模式枚举
         * @return 模式类实体
         */
        fun createModeEntityByEnum(enum: T70BCZ01ModeParamEnum): CookModeEntity {
            // Copies every constructor value except subLevel.
            return CookModeEntity(enum.name_cn, enum.mode, enum.default_temp, enum.default_time,enum.min_temp,enum.max_temp,enum.min_time,enum.max_time,enum.side,enum.enable,enum.cookType)
        }

        @JvmStatic
        fun enableItems(): ArrayList<T70BCZ01ModeParamEnum> {
            val arrayList = ArrayList<T70BCZ01ModeParamEnum>()
            values().forEach {
                if(it.enable){
                    arrayList.add(it)
                }
            }
            return arrayList
        }

        @JvmStatic
        fun getType1ModeItems(): ArrayList<CookModeEntity> {
            val arrayList = ArrayList<T70BCZ01ModeParamEnum>()
            // This list holds five left-cavity modes in this order, leaving out HIGH_TEMP_STEAM,
            // MODE_TEMP_DRYING and QUICK_STEAM.
            arrayList.add(MODE_CLASSIC_STEAM)
            arrayList.add(MODE_HOTWIND_BBQ)
            arrayList.add(MODE_UP_AND_DOWN_HEATING)
            arrayList.add(MODE_AIR_ROAST)
            arrayList.add(MODE_AIR_FRY)

            val list = ArrayList<CookModeEntity>()
            arrayList.forEach {
                list.add(createModeEntityByEnum(it))
            }

            return list
        }

        @JvmStatic
        fun getType2ModeItems(): ArrayList<CookModeEntity> {
            val arrayList = ArrayList<T70BCZ01ModeParamEnum>()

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
                // Checks both side and enable; with the current entries this yields the seven left
                // modes from MODE_CLASSIC_STEAM to MODE_TEMP_DRYING.
                if(it.side == SideEnum.LEFT_CAVITY && it.enable){
                    list.add(createModeEntityByEnum(it))
                }

            }

            return list
        }

        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity> {
            val list = ArrayList<CookModeEntity>()

            values().forEach {
                // Matches one constant by identity rather than by side, so another RIGHT_CAVITY
                // entry would not appear here unless this test changes.
                if(it == QUICK_STEAM){
                    list.add(createModeEntityByEnum(it))
                }
            }

            return list
        }

        @JvmStatic
        fun getModeItems(): ArrayList<CookModeEntity> {
            val list = ArrayList<CookModeEntity>()
            // Keeps NONE as well, so the first entity has an empty name and code 0.
            values().forEach {
                list.add(createModeEntityByEnum(it))
            }

            return list
        }

        /**
         * 根据多段烹饪数据判断整体烹饪类型
         */
        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum {
            // Each stage's cook type sets one or both flags, and the pair is then reduced to one
            // state. For example, a STEAM stage plus a ROAST stage gives STEAMANDROAST, only STEAM
            // stages give STEAM, and an empty list gives NONE.
            var flagSteam = false
            var flagRoast = false
            dataList.forEach {
                when (X5BCZ03ModeParamEnum.getEnumByValue(it.getMode()).cookType) {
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
