/*
 * Lists appliance operating modes by numeric code and derives a cook category from one mode or
 * from a list of multi-stage steps. getEnumByValue turns a code into a mode, getCookParamState
 * sorts a code into steam, roast, steam-and-roast or none, and getCookParamStateByArray merges
 * that result over every step.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp

//operating mode，大家电运行的模式
enum class LStOvModeEnum(val value: Int, val desc: String) {
    MODE_NOT_DEFINED(0, "未设定"),
    MODE_CLASSIC_STEAM(1, "经典蒸"),
    MODE_FAST_STEAM(2, "高温蒸"),
    /**
     * Value 4 appears twice; lookup scans in declaration order, so getEnumByValue(4) returns this
     * entry and never MODE_FAST_STEAM_2.
     */
    MODE_FAST_STEAM_4(4,"高温蒸"),
    MODE_CLASSIC_FAST_STEAM_4(5, "经典快蒸"),
    MODE_XIAN_STEAM(3, "鲜嫩蒸"),
    MODE_FAST_STEAM_2(4, "高温蒸"),
    MODE_HOTWIND_BBQ(35, "热风烧烤"),
    MODE_UP_AND_DOWN_ROAST(36, "上下加热"),
    MODE_STEREO_WIND_ROAST(38, "立体热风"),
    MODE_VAPOR_BAKING(40, "蒸汽烤"),
    MODE_AIR_FRY(42, "空气炸"),
    MODE_DEGREASE_STEAM_ROAST(43, "脱脂蒸烤"),
    MODE_MICROWAVE_HOT(48, "微波加热"),
    MODE_MICROWAVE_WITH_STEAM(49, "微波助蒸"),
    MODE_MICROWAVE_WITH_ROAST(50, "微波助烤"),
    DEGASSING(0x38,"餐具消毒"),
    MODE_UNFREEZE(65, "解冻"),
    MODE_FERMENTATION(66, "发酵"),
    MODE_HEAT_PRESERVATION(68, "保温"),
    MODE_DRYING(69, "烘干"),
    MODE_INSULATION_AND_DRYING(72, "保温烘干"),
    MODE_DISINFECT(73, "餐具消毒"),
    MODE_DRYING_FRUIT(77, "烘果干"),
    MODE_VAPOR_COOK(78, "蒸汽炖"),
    MODE_ONE_KEY_COOK(82, "一键烹饪");

    companion object {
        fun getEnumByValue(value: Int): LStOvModeEnum {
            for (lsome in values()) {
                if (lsome.value == value) {
                    return lsome
                }
            }
            return MODE_NOT_DEFINED
        }

        fun getCookParamState(value: Int): CookParamStateEnum {
            // Only codes 1 and 2 count as steam and 40 as steam-and-roast; every other nonzero
            // code, known or not, falls into ROAST.
            return if (MODE_NOT_DEFINED.value == value) {
                CookParamStateEnum.NONE
            } else if (MODE_CLASSIC_STEAM.value == value || MODE_FAST_STEAM.value == value) {
                CookParamStateEnum.STEAM
            } else if (MODE_VAPOR_BAKING.value == value) {
                CookParamStateEnum.STEAMANDROAST
            } else {
                CookParamStateEnum.ROAST
            }
        }

        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentSimpleProp>): CookParamStateEnum {
            // The flags record which heating kinds appear in any step; a step whose mode is 0 maps
            // to NONE and sets neither flag.
            var steam = false
            var roast = false
            for (prop in dataList) {
                if (getCookParamState(prop!!.mode) === CookParamStateEnum.STEAM) {
                    steam = true
                } else if (getCookParamState(prop.mode) === CookParamStateEnum.ROAST) {
                    roast = true
                } else if (getCookParamState(prop.mode) === CookParamStateEnum.STEAMANDROAST) {
                    steam = true
                    roast = true
                }
            }
            // For example modes [1, 35] set both flags and give STEAMANDROAST, [2] gives STEAM,
            // and an empty list gives NONE.
            return if (steam && roast) {
                CookParamStateEnum.STEAMANDROAST
            } else if (steam && !roast) {
                CookParamStateEnum.STEAM
            } else if (!steam && roast) {
                CookParamStateEnum.ROAST
            } else {
                CookParamStateEnum.NONE
            }
        }
    }
}
