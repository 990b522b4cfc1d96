/*
 * Defines the mode table for one stove model: each constant holds a display name, a mode code,
 * default, minimum and maximum temperature and time, a side, an enabled flag, a sub-level flag and
 * a steam or roast category. The companion turns constants into CookModeEntity lists through
 * createModeEntityByEnum. It also maps a mode code back to its constant, falling back to NONE. It
 * folds a list of multi-stage entries into one combined steam/roast category. No member keeps
 * state; every list method builds and returns a new list on each call.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * @Description: 默认参数
 */
enum class E70BC01ModeParamEnum(
    val name_cn: String,
    val mode: Int,                      // 模式
    val default_temp: Int,              // 默认温度
    val default_time: Int,              // 默认时间
    val min_temp: Int,                  // 最低温度
    val max_temp: Int,                  // 最高温度
    val min_time: Int,                  // 最小时间（min）
    val max_time: Int,                  // 最大时间（min）
    val side: SideEnum,                 // 主页面分类
    val enable: Boolean,                // 是否启用
    val subLevel: Boolean,                      // 是否有档位
    val cookType:CookParamStateEnum     // 蒸和烤
) {
    /**
     * Fallback constant that getEnumByValue returns for unknown codes; its NULL side keeps it out
     * of the side lists and its false enable flag keeps it out of enableItems, but getModeItems
     * still includes it.
     */
    NONE("",0,0,0,0,0,0,0, SideEnum.NULL,false, false, CookParamStateEnum.NONE),
    // 蒸
    MODE_CLASSIC_STEAM("经典蒸",1,100,30,40,100,1,180, SideEnum.SINGLE_CAVITY,true, false, CookParamStateEnum.STEAM),                   // 经典蒸
    /**
     * The minimum of 101 starts one degree above classic steam's maximum of 100, so the two steam
     * modes cover 40 to 120 without overlapping.
     */
    MODE_FAST_STEAM("快速蒸",2,120,20,101,120,1,180, SideEnum.SINGLE_CAVITY,true, false, CookParamStateEnum.STEAM),                        // 快速蒸
    // 烤
    MODE_HOTWIND_BBQ("热风烧烤",35, 200, 60,50,230,1,180, SideEnum.SINGLE_CAVITY,true, false, CookParamStateEnum.ROAST),            //  热风烧烤
    MODE_UP_AND_DOWN_HEATING("上下加热",36, 180, 120,50,230,1,180, SideEnum.SINGLE_CAVITY,true, false, CookParamStateEnum.ROAST),    // 上下加热
    MODE_STEREO_WIND_ROAST("立体热风",38, 180, 120,50,230,1,180, SideEnum.SINGLE_CAVITY,true, false, CookParamStateEnum.ROAST),      // 立体热风
    // 蒸烤
    MODE_AIR_ROAST("蒸汽烤",40, 150, 60,50,200,1,180, SideEnum.SINGLE_CAVITY,true, false, CookParamStateEnum.STEAMANDROAST),                      // 蒸汽烤
    /**
     * Air fry has a narrow range of 200 to 230 degrees with a default of 220.
     */
    MODE_AIR_FRY("空气炸",42, 220, 15,200,230,1,180, SideEnum.SINGLE_CAVITY,true, false, CookParamStateEnum.ROAST),                        // 空气炸
    // 保温烘干
    MODE_HEAT_PRESERVATION_DRYING("保温烘干",72, 60,30 ,50,120,1, 180, SideEnum.SINGLE_CAVITY,true, false, CookParamStateEnum.ROAST),
    /**
     * Declaration order here sets the order of every list built from enumValues.
     */
    ;
    companion object {
        /**
         *  返回所有子级（无）
        * */
        @JvmStatic
        fun getSubLevels(mode:Int): SubModeLevelEntity? {
            // Always null, matching the false subLevel on every constant.
            return null
        }

        /**
         * 二级档位名称（无）
        * */
        @JvmStatic
        fun getSubLevelName(mode:Int):String? {
            // Always null, so callers must handle a missing sub-level name.
            return null
        }
        @JvmStatic
        // 获取所有模式列表（含NONE）
        fun getModeItems(): ArrayList<CookModeEntity>{
            val modeEntityList = arrayListOf<CookModeEntity>()
            // Walks every constant in declaration order, NONE first, giving nine entries.
            for(i in enumValues<E70BC01ModeParamEnum>()){
                modeEntityList.add(createModeEntityByEnum(i))
            }
            return modeEntityList
        }

        @JvmStatic // 获取第一类模式列表
        fun getType1ModeItems(): ArrayList<CookModeEntity>{
            // Fixed list of the eight enabled modes in declaration order; NONE is left out.
            val modeList = arrayListOf(
                MODE_CLASSIC_STEAM,
                MODE_FAST_STEAM,
                MODE_HOTWIND_BBQ,
                MODE_UP_AND_DOWN_HEATING,
                MODE_STEREO_WIND_ROAST,
                MODE_AIR_ROAST,
                MODE_AIR_FRY,
                MODE_HEAT_PRESERVATION_DRYING
            )
            val modeEntityList = arrayListOf<CookModeEntity>()
            for(i in modeList){
                modeEntityList.add(createModeEntityByEnum(i))
            }
            return modeEntityList
        }

        @JvmStatic // 获取第二类模式列表(空)
        fun getType2ModeItems(): ArrayList<CookModeEntity>{
            // Always a new, empty list.
            return arrayListOf<CookModeEntity>()
        }

        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity>{
            val modeList = arrayListOf<E70BC01ModeParamEnum>()
            val modeEntityList = arrayListOf<CookModeEntity>()
            for(i in enumValues<E70BC01ModeParamEnum>()){
                // Every constant except NONE is SINGLE_CAVITY, so this yields the same eight
                // modes; the enable flag is not checked here.
                if(i.side == SideEnum.SINGLE_CAVITY){
                    modeList.add(i)
                }
            }
            for(i in modeList){
                modeEntityList.add(createModeEntityByEnum(i))
            }
            return modeEntityList
        }

        // 获取右侧模式列表(空)
        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity>{
            val modeList = arrayListOf<E70BC01ModeParamEnum>()
            val modeEntityList = arrayListOf<CookModeEntity>()
            for(i in enumValues<E70BC01ModeParamEnum>()){
                // No constant uses RIGHT_CAVITY, so this always returns an empty list.
                if(i.side == SideEnum.RIGHT_CAVITY){
                    modeList.add(i)
                }
            }
            for(i in modeList){
                modeEntityList.add(createModeEntityByEnum(i))
            }
            return modeEntityList
        }


        @JvmStatic
        fun enableItems(): ArrayList<E70BC01ModeParamEnum>{
            val items:ArrayList<E70BC01ModeParamEnum> = arrayListOf()
            for(i in enumValues<E70BC01ModeParamEnum>()){
                // Every constant except NONE is enabled; the result is enum values, not
                // CookModeEntity objects.
                if(i.enable){
                    items.add(i)
                }
            }
            return items
        }

        fun createModeEntityByEnum(modeEnum: E70BC01ModeParamEnum): CookModeEntity{
            // Arguments are passed positionally in the order the CookModeEntity constructor
            // expects; subLevel is not passed on.
            return CookModeEntity(modeEnum.name_cn, modeEnum.mode,modeEnum.default_temp,modeEnum.default_time,modeEnum.min_temp,modeEnum.max_temp,modeEnum.min_time,modeEnum.max_time, modeEnum.side,modeEnum.enable, modeEnum.cookType )
        }

        @JvmStatic
        fun getEnumByValue(key:Int):E70BC01ModeParamEnum{
            // Linear scan over all constants; the first matching mode code wins, and an unknown
            // code such as 3 falls through to NONE instead of null.
            for(i in E70BC01ModeParamEnum.values()){
                if(i.mode == key){
                    return i
                }
            }
            return NONE
        }

        // 根据模式数组 返回当前烹饪的模式属于什么模式
        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentShowEntity>): CookParamStateEnum{
            var isSteam = false
            var isRoast = false
            for(i in dataList){
                // A code with no matching constant resolves to NONE, whose NONE category falls
                // into the empty else branch and sets no flag.
                when(getEnumByValue(i.mode).cookType){
                    CookParamStateEnum.STEAM->{
                        isSteam = true
                    }
                    CookParamStateEnum.ROAST->{
                        isRoast = true
                    }
                    CookParamStateEnum.STEAMANDROAST->{
                        isSteam = true
                        isRoast = true
                    }
                    else->{
                    }
                }
            }
            // Example: stages with modes 1 and 35 set both flags and give STEAMANDROAST; a single
            // stage of mode 40 gives the same result; mode 42 alone gives ROAST; an empty list
            // gives NONE.
            return if(!isSteam && !isRoast){
                CookParamStateEnum.NONE
            } else if(isSteam && isRoast){
                CookParamStateEnum.STEAMANDROAST
            } else if(isSteam && !isRoast){
                CookParamStateEnum.STEAM
            } else if(!isSteam && isRoast){
                CookParamStateEnum.ROAST
            } else{
                CookParamStateEnum.NONE
            }
        }
    }
}
