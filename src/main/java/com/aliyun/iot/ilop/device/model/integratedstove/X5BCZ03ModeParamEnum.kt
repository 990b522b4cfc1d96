/*
 * Holds the fixed table of cooking modes for one stove model, where each entry pairs a numeric
 * mode code with default, minimum and maximum temperature and time, a cavity side, an enabled flag
 * and a cook type. Companion helpers pick or filter entries and turn each one, in order, into a
 * CookModeEntity through createModeEntityByEnum, so every list a caller receives is newly built.
 * Lookups map a mode code back to its entry and fall back to NONE. That lookup is how the cook
 * types of several stages are combined into one state. Nothing is kept between calls.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity

/**
 * In every entry the default temperature and time lie inside that entry's own minimum and maximum,
 * so new entries should keep that. Mode codes must also stay distinct, because getEnumByValue
 * returns the first entry whose code matches.
 */
enum class X5BCZ03ModeParamEnum(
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
    val cookType: CookParamStateEnum) {
    /**
     * NONE is the fallback for unknown codes. With zero values, no side, enable false and cook
     * type NONE, it sets no flag when stages are combined, but getModeItems still includes it.
     */
    NONE("", 0, 0, 0, 0, 0, 0, 0,SideEnum.NULL, false,false,CookParamStateEnum.NONE),
    MODE_CLASSIC_STEAM("经典蒸", 1, 100, 20, 30, 100, 1, 300, SideEnum.LEFT_CAVITY, true,false,CookParamStateEnum.STEAM),
    HIGH_TEMP_STEAM("高温蒸", 4, 120, 10, 101, 120, 1, 300, SideEnum.LEFT_CAVITY,true,false,CookParamStateEnum.STEAM),
    MODE_HOTWIND_BBQ("热风烘烤", 35, 180, 30, 50, 230, 1, 180, SideEnum.LEFT_CAVITY, true,false,CookParamStateEnum.ROAST),
    MODE_UP_AND_DOWN_HEATING("上下烤", 36, 160, 30, 50, 230, 1, 180, SideEnum.LEFT_CAVITY, true,false,CookParamStateEnum.ROAST),
    MODE_AIR_ROAST("蒸汽嫩烤", 40, 180, 30, 50, 230, 1, 180, SideEnum.LEFT_CAVITY, true,false,CookParamStateEnum.STEAMANDROAST),
    MODE_AIR_FRY("空气炸", 42, 200, 15, 100, 230, 1, 180, SideEnum.LEFT_CAVITY, true,false,CookParamStateEnum.ROAST),
    MODE_TEMP_DRYING("腔体保温", 72, 60, 120, 50, 120, 1, 300, SideEnum.LEFT_CAVITY, true,false,CookParamStateEnum.ROAST),
    QUICK_STEAM("便捷速蒸", 100, 100, 20, 30, 100, 1, 300, SideEnum.RIGHT_CAVITY, true,false,CookParamStateEnum.STEAM);

    companion object {

        @JvmStatic
        fun getType1ModeItems(): ArrayList<CookModeEntity> {
            val arrayList: ArrayList<X5BCZ03ModeParamEnum> = arrayListOf()
            arrayList.add(MODE_CLASSIC_STEAM)
            arrayList.add(MODE_HOTWIND_BBQ)
            arrayList.add(MODE_UP_AND_DOWN_HEATING)
            arrayList.add(MODE_AIR_ROAST)
            arrayList.add(MODE_AIR_FRY)


            val resArr : ArrayList<CookModeEntity> = arrayListOf()
            arrayList.forEach {
                resArr.add(createModeEntityByEnum(it))
            }
            return resArr
        }

        @JvmStatic
        fun getType2ModeItems(): ArrayList<CookModeEntity> {
            val arrayList: ArrayList<X5BCZ03ModeParamEnum> = arrayListOf()

            val resArr : ArrayList<CookModeEntity> = arrayListOf()
            arrayList.forEach {
                resArr.add(createModeEntityByEnum(it))
            }
            return resArr
        }

        @JvmStatic
        fun getModeItems(): ArrayList<CookModeEntity> {
            // Copies every entry in declaration order without checking enable, so the result
            // starts with NONE.
            val arrayList: ArrayList<X5BCZ03ModeParamEnum> = arrayListOf()
            values().forEach {
                arrayList.add(it)
            }
            val resArr : ArrayList<CookModeEntity> = arrayListOf()
            arrayList.forEach {
                resArr.add(createModeEntityByEnum(it))
            }
            return resArr
        }

        @JvmStatic
        fun getLeftSideItems(): ArrayList<CookModeEntity> {
            // Keeps enabled left-cavity entries in declaration order, which gives seven modes.
            // NONE is excluded both by its side and by its flag, and QUICK_STEAM by its side.
            val arrayList: ArrayList<X5BCZ03ModeParamEnum> = arrayListOf()
            values().forEach {
                if (it.side == SideEnum.LEFT_CAVITY && it.enable) {
                    arrayList.add(it)
                }
            }

            val resArr : ArrayList<CookModeEntity> = arrayListOf()
            arrayList.forEach {
                resArr.add(createModeEntityByEnum(it))
            }
            return resArr
        }

        @JvmStatic
        fun getRightSideItems(): ArrayList<CookModeEntity> {
            val arrayList: ArrayList<X5BCZ03ModeParamEnum> = arrayListOf()
            // QUICK_STEAM is the only entry whose side is RIGHT_CAVITY.
            arrayList.add(QUICK_STEAM)

            val resArr : ArrayList<CookModeEntity> = arrayListOf()
            arrayList.forEach {
                resArr.add(createModeEntityByEnum(it))
            }
            return resArr
        }

        @JvmStatic
        fun getSubLevels(mode: Int): SubModeLevelEntity? {
            return null
        }

        @JvmStatic
        fun getSubLevelName(mode: Int): String? {
            return null
        }

        @JvmStatic
        fun getEnumByValue(key:Int): X5BCZ03ModeParamEnum {
            // A linear scan over all entries. An unknown key such as 99 yields NONE rather than
            // null, so callers detect a miss by comparing with NONE.
            values().forEach {
                if (it.mode == key) {
                    return it
                }
            }
            return NONE
        }

        @JvmStatic
        fun enableItems(): ArrayList<X5BCZ03ModeParamEnum> {
            // Returns the enum entries themselves, not CookModeEntity objects. Every entry except
            // NONE passes the filter.
            val arrayList: ArrayList<X5BCZ03ModeParamEnum> = arrayListOf()
            values().forEach {
                if (it.enable) {
                    arrayList.add(it)
                }
            }
            return arrayList
        }

        // Combines the cook types of all stages into one overall state
        fun getCookParamStateByArray(dataList:ArrayList<MultiStageContentShowEntity>) : CookParamStateEnum {
            // STEAMANDROAST raises both flags. For example, stages with modes 1 and 35 give STEAM
            // plus ROAST, so the result is STEAMANDROAST, and a single stage of mode 40 gives the
            // same. An empty list, or one holding only unknown codes, gives NONE.
            var steamFlag = false
            var roastFlag = false
            dataList.forEach {
                val stateEnum = getEnumByValue(it.mode).cookType
                if (stateEnum == CookParamStateEnum.STEAM) {
                    steamFlag = true
                } else if (stateEnum == CookParamStateEnum.ROAST) {
                    roastFlag = true
                } else if (stateEnum == CookParamStateEnum.STEAMANDROAST) {
                    steamFlag = true
                    roastFlag = true
                }
            }

            if (steamFlag && roastFlag) {
                return CookParamStateEnum.STEAMANDROAST
            } else if (steamFlag && !roastFlag) {
                return CookParamStateEnum.STEAM
            } else if (!steamFlag && roastFlag) {
                return CookParamStateEnum.ROAST
            } else {
                return CookParamStateEnum.NONE
            }
        }

        fun createModeEntityByEnum(modeEnum: X5BCZ03ModeParamEnum) : CookModeEntity {
            // Arguments are passed by position in the enum's field order, leaving out subLevel.
            // Any reordering of CookModeEntity's parameters must be matched here.
            return CookModeEntity(modeEnum.name_cn, modeEnum.mode, modeEnum.default_temp,
                modeEnum.default_time, modeEnum.min_temp, modeEnum.max_temp, modeEnum.min_time,
                modeEnum.max_time, modeEnum.side,modeEnum.enable,modeEnum.cookType)
        }
    }
}
