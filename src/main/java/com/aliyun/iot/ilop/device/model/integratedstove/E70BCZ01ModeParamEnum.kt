/*
 * Defines the mode table for a second stove model with the same fields and companion helpers as
 * the first file. Here the modes sit on the left cavity, and the right cavity offers only classic
 * steam. Constants become CookModeEntity lists through createModeEntityByEnum. Mode codes map back
 * to constants with NONE as the fallback. A list of multi-stage entries reduces to one steam/roast
 * category. Every list method builds and returns a new list on each call.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * @Description: 默认参数
 */
enum class E70BCZ01ModeParamEnum(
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
     * Fallback for unknown codes; its NULL side and false enable flag keep it out of the left-side
     * and enabled lists, but getModeItems includes it.
     */
    NONE("",0,0,0,0,0,0,0, SideEnum.NULL,false, false, CookParamStateEnum.NONE),
    MODE_CLASSIC_STEAM("经典蒸",1,100,30,40,100,1,180, SideEnum.LEFT_CAVITY,true, false, CookParamStateEnum.STEAM),                   // 经典蒸
    /**
     * Code 4, with a range of 101 to 120 that begins just above classic steam's maximum of 100.
     */
    HIGH_TEMP_STEAM("高温蒸",4,120,20,101,120,1,180, SideEnum.LEFT_CAVITY,true, false, CookParamStateEnum.STEAM),                        // 高温蒸
    MODE_HOTWIND_BBQ("热风烧烤",35, 200, 60,50,230,1,180, SideEnum.LEFT_CAVITY,true, false, CookParamStateEnum.ROAST),            //  热风烧烤
    MODE_UP_AND_DOWN_HEATING("上下加热",36, 180, 120,50,230,1,180, SideEnum.LEFT_CAVITY,true, false, CookParamStateEnum.ROAST),    // 上下加热
    MODE_STEREO_WIND_ROAST("立体热风",38, 180, 120,50,230,1,180, SideEnum.LEFT_CAVITY,true, false, CookParamStateEnum.ROAST),      // 立体热风
    MODE_AIR_ROAST("蒸汽烤",40, 150, 60,50,200,1,180, SideEnum.LEFT_CAVITY,true, false, CookParamStateEnum.STEAMANDROAST),                      // 蒸汽烤
    MODE_AIR_FRY("空气炸",42, 220, 15,200,230,1,180, SideEnum.LEFT_CAVITY,true, false, CookParamStateEnum.ROAST),                        // 空气炸
    /**
     * Keeps code 72, which the other model's drying mode also uses.
     */
    MODE_TEMP_DRYING("保温烘干",72, 60,30 ,50,120,1, 180, SideEnum.LEFT_CAVITY,true, false, CookParamStateEnum.ROAST),                               // 保温烘干
    ;


    companion object {
        /**
         *  返回所有子级（无）
        * */
        @JvmStatic
        fun getSubLevels(mode:Int): SubModeLevelEntity? {
            // Always null; no constant has a sub-level.
            return null
        }

        /**
         * 二级档位名称（无）
        * */
        @JvmStatic
        fun getSubLevelName(mode:Int):String? {
            return null
        }
        @JvmStatic
        // 获取所有模式列表（含NONE）
        fun getModeItems(): ArrayList<CookModeEntity>{
            val modeEntityList = arrayListOf<CookModeEntity>()
            for(i in enumValues<E70BCZ01ModeParamEnum>()){
                // Includes NONE first, giving nine entries in declaration order.
                modeEntityList.add(createModeEntityByEnum(i))
            }
            return modeEntityList
        }

        @JvmStatic // 获取第一类模式列表
        fun getType1ModeItems(): ArrayList<CookModeEntity>{
            // Six modes; HIGH_TEMP_STEAM and MODE_TEMP_DRYING are left out, so this list is
            // shorter than the enabled set.
            val modeList = arrayListOf(
                MODE_CLASSIC_STEAM,
                MODE_HOTWIND_BBQ,
                MODE_UP_AND_DOWN_HEATING,
                MODE_STEREO_WIND_ROAST,
                MODE_AIR_ROAST,
                MODE_AIR_FRY,
            )
            val modeEntityList = arrayListOf<CookModeEntity>()
            for(i in modeList){
                modeEntityList.add(createModeEntityByEnum(i))
            }
            return modeEntityList
        }

        @JvmStatic // 获取第二类模式列表(空)
        fun getType2ModeItems(): ArrayList<CookModeEntity>{
            val modeList = arrayListOf<E70BCZ01ModeParamEnum>()
            val modeEntityList = arrayListOf<CookModeEntity>()
            // The source list is empty, so the loop never runs and the result is always empty.
            for(i in modeList){
                modeEntityList.add(createModeEntityByEnum(i))
            }
            return modeEntityList
        }

        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity>{
            val modeList = arrayListOf<E70BCZ01ModeParamEnum>()
            val modeEntityList = arrayListOf<CookModeEntity>()
            for(i in enumValues<E70BCZ01ModeParamEnum>()){
                // Requires both the left side and the enable flag; all eight constants except NONE
                // pass.
                if(i.side == SideEnum.LEFT_CAVITY && i.enable){
                    modeList.add(i)
                }
            }
            for(i in modeList){
                modeEntityList.add(createModeEntityByEnum(i))
            }
            return modeEntityList
        }

        // 获取右侧模式列表(仅经典蒸)
        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity>{
            val modeEntityList = arrayListOf<CookModeEntity>()
            // Always exactly one entry, the same classic steam mode with code 1 that also heads
            // the left-side list.
            modeEntityList.add(createModeEntityByEnum(MODE_CLASSIC_STEAM))
            return modeEntityList
        }


        @JvmStatic
        fun enableItems(): ArrayList<E70BCZ01ModeParamEnum>{
            val items:ArrayList<E70BCZ01ModeParamEnum> = arrayListOf()
            for(i in enumValues<E70BCZ01ModeParamEnum>()){
                // Every constant except NONE is enabled, giving eight enum values.
                if(i.enable){
                    items.add(i)
                }
            }
            return items
        }

        fun createModeEntityByEnum(modeEnum: E70BCZ01ModeParamEnum): CookModeEntity{
            // Arguments are passed positionally to the CookModeEntity constructor; subLevel is not
            // passed on.
            return CookModeEntity(modeEnum.name_cn, modeEnum.mode,modeEnum.default_temp,modeEnum.default_time,modeEnum.min_temp,modeEnum.max_temp,modeEnum.min_time,modeEnum.max_time, modeEnum.side,modeEnum.enable, modeEnum.cookType )
        }

        @JvmStatic
        fun getEnumByValue(key:Int): E70BCZ01ModeParamEnum{
            // Returns the first constant whose code matches; codes outside the table, such as 2,
            // give NONE.
            for(i in E70BCZ01ModeParamEnum.values()){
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
                // Stages whose code is unknown resolve to NONE and fall into the else branch, so
                // they add no flag.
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
            // Example: stages with modes 4 and 72 give STEAMANDROAST; mode 40 alone also gives
            // STEAMANDROAST; mode 1 alone gives STEAM; an empty list gives NONE.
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
