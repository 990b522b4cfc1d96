/*
 * Maps the stove/oven's integer cooking-mode codes to enum constants and sorts modes into
 * CookParamStateEnum categories. It can sort a single mode or a whole list of multi-stage steps.
 * getEnumByValue turns a raw code into a constant. getCookParamState classifies one code.
 * getCookParamStateByArray runs that classification on every step and merges the results.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp

/**
 * Codes are sparse and do not follow ordinal order, so conversions must go through value and never
 * through ordinal.
 */
enum class RStOvModeEnum private constructor(val value: Int, val desc: String) {

    MODE_NOT_DEFINED(0, "未设定"),

    MODE_CLASSIC_STEAM(1, "经典蒸"),
    MODE_XIAN_STEAM(3, "鲜嫩蒸"),
    MODE_FAST_STEAM(4, "高温蒸"),
    MODE_HOTWIND_BBQ(35, "热风烧烤"),
    MODE_UP_AND_DOWN_ROAST(36, "上下加热"),
    MODE_STEREO_WIND_ROAST(38, "立体热风"),
    MODE_VAPOR_BAKING(40, "蒸汽烤"),
    MODE_AIR_FRY(42, "空气炸"),

    MODE_UNFREEZE(65, "解冻"),
    MODE_FERMENTATION(66, "发酵"),
    MODE_HEAT_PRESERVATION(68, "保温"),
    MODE_DRYING(69, "烘干"),
    MODE_INSULATION_AND_DRYING(72, "保温烘干"),
    MODE_FRESH_APPOINT(81, "保鲜预约"),
    MODE_ONE_KEY_COOK(82, "一键烹饪"),
    MODE_LOW_TEMP_STEEP(83, "低温浸泡"),
    MODE_FROZEN_FRESH(84, "冰镇提鲜"),
    MODE_FROZEN_SAVE_FRESH(85, "制冷保鲜"),

    MODE_CONVENIENT_STEAM(100, "便捷蒸");

    companion object {

        /**
         * 判断模式类型
         */
        fun getEnumByValue(mode: Int): RStOvModeEnum {
            for (status in values()) {
                if (status.value === mode) {
                    return status
                }
            }
            // Any code with no matching constant, such as 2, falls back to MODE_NOT_DEFINED
            // instead of throwing.
            return MODE_NOT_DEFINED
        }

        /**
         * 获取烹饪参数状态
         */
        fun getCookParamState(paramModeValue: Int): CookParamStateEnum {
            // Only 0 gives NONE and only 100 gives STEAM. Every other code gives ROAST, including
            // codes with no constant, so 35 gives ROAST and so does 999.
            return if (MODE_NOT_DEFINED.value === paramModeValue) {
                CookParamStateEnum.NONE
            } else if (MODE_CONVENIENT_STEAM.value === paramModeValue) {
                CookParamStateEnum.STEAM
            } else {
                CookParamStateEnum.ROAST
            }
        }

        /**
         * 获取多段式数据的参数状态
         */
        fun getCookParamStateByArray(dataList: ArrayList<MultiStageContentSimpleProp>): CookParamStateEnum {
            var isContainerSteam = false
            var isContainerRoast = false
            // An empty list leaves both flags false, so the result is NONE.
            for (step in dataList) {
                if (getCookParamState(step.mode) == CookParamStateEnum.STEAM) {
                    isContainerSteam = true
                } else if (getCookParamState(step.mode) == CookParamStateEnum.ROAST) {
                    isContainerRoast = true
                } else if (getCookParamState(step.mode) == CookParamStateEnum.STEAMANDROAST) {
                    isContainerSteam = true
                    isContainerRoast = true
                }
            }

            // With steps of modes 100 and 35, both flags are set, giving STEAMANDROAST. With steps
            // 100 and 0, only the steam flag is set, giving STEAM.
            return if (isContainerSteam && isContainerRoast) {
                CookParamStateEnum.STEAMANDROAST
            } else if (isContainerSteam && !isContainerRoast) {
                CookParamStateEnum.STEAM
            } else if (!isContainerSteam && isContainerRoast) {
                CookParamStateEnum.ROAST
            } else {
                CookParamStateEnum.NONE
            }
        }

    }
}
