/*
 * Describes each dishwasher wash program: its numeric mode code, display name, a cellType key, the
 * ordered wash steps it runs, durations, temperature label, icons and which extra options it
 * supports. Two lookups resolve entries from outside data. getEnumByType matches the cellType
 * string and returns null when nothing matches, while getEnumByValue matches the numeric code and
 * falls back to STRONG.
 */
package com.aliyun.iot.ilop.device.model.washer

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.DataWashStepEnum

/**
 * temperature is kept as text so that modes without a set temperature can show "--". runSteps
 * lists steps in run order, so FAST ends on HOT_RINSE with no DRYING step.
 */
enum class D60ParaWashModeEnum constructor(
    val value: Int,
    val desc: String,
    val cellType: String,
    val runSteps: Array<DataWashStepEnum>,
    val time: Int,
    val halfTime: Int,
    val temperature: String,
    val modeIntroduce: String,
    val selectIcon: Int,
    val unSelectIcon: Int,
    val isSuperDryingSupport: Boolean,
    val isSuperDegermingSupport: Boolean,
    val isHalfCleaningSupport: Boolean) {

    STRONG(0x01, "超强洗","d60_pattern1", arrayOf(DataWashStepEnum.PRE_WASH, DataWashStepEnum.MAIN_WASH, DataWashStepEnum.COLD_RINSE, DataWashStepEnum.HOT_RINSE, DataWashStepEnum.DRYING),
        165, 110, "72", "高黏淀粉类食物残留", R.mipmap.home_icon_cqx_white, R.mipmap.home_icon_cqx_blue,
        true, true, true),
    ENERGY(0x02, "节能洗", "d60_pattern2",arrayOf(DataWashStepEnum.PRE_WASH, DataWashStepEnum.MAIN_WASH, DataWashStepEnum.COLD_RINSE, DataWashStepEnum.HOT_RINSE, DataWashStepEnum.DRYING),
        210, 150, "55", "风干的常见食物残留", R.mipmap.home_icon_jnx_white, R.mipmap.home_icon_jnx_blue,
        true, true, true),
    DAILY(0x03, "日常洗", "d60_pattern3",arrayOf(DataWashStepEnum.PRE_WASH, DataWashStepEnum.MAIN_WASH, DataWashStepEnum.COLD_RINSE, DataWashStepEnum.HOT_RINSE, DataWashStepEnum.DRYING),
        120, 85, "65", "微黏新鲜食物残留", R.mipmap.home_icon_rcx_white, R.mipmap.home_icon_rcx_blue,
        true, true, true),
    FAST(0x04, "超快洗", "d60_pattern4",arrayOf(DataWashStepEnum.PRE_WASH, DataWashStepEnum.MAIN_WASH, DataWashStepEnum.HOT_RINSE),
        30, 24, "--", "轻微黏污快洗不烘", R.mipmap.home_icon_ckx_white, R.mipmap.home_icon_ckx_blue,
        true, false, true),
    GLASS(0x05, "玻璃洗", "d60_pattern5",arrayOf(DataWashStepEnum.PRE_WASH, DataWashStepEnum.MAIN_WASH, DataWashStepEnum.COLD_RINSE, DataWashStepEnum.HOT_RINSE, DataWashStepEnum.DRYING),
        85, 55, "55", "精致餐具，轻微食物残留", R.mipmap.home_icon_blx_white, R.mipmap.home_icon_blx_blue,
        true, false, true),
    /**
     * DRYING runs only HARD_DRYING, has halfTime 0 and supports none of the three extra options.
     */
    DRYING(0x07, "独立烘干", "d60_pattern7", arrayOf(DataWashStepEnum.HARD_DRYING),
        30, 0, "--", "", R.mipmap.home_icon_hg_white, R.mipmap.home_icon_hg_blue,
        false ,false ,false),
    /**
     * SMART_WASH has time and halfTime both set to 190, yet it does not support half cleaning.
     */
    SMART_WASH(0x08, "智能洗", "d60_pattern8", arrayOf(DataWashStepEnum.PRE_WASH, DataWashStepEnum.MAIN_WASH, DataWashStepEnum.COLD_RINSE, DataWashStepEnum.HOT_RINSE, DataWashStepEnum.DRYING),
        190, 190, "75", "智能匹配洗涤程序", R.mipmap.home_icon_znx_white, R.mipmap.home_icon_znx_blue,
        true , false, false);

    /**
     * 静态方法
     */
    companion object {
        /**
         * Compares cellType strings exactly, so "d60_pattern7" gives DRYING and an unknown key
         * gives null, which callers must handle.
         */
        fun getEnumByType(cellType: String): D60ParaWashModeEnum? {
            for (dpwme in D60ParaWashModeEnum.values()) {
                if(dpwme.cellType == cellType){
                    return dpwme
                }
            }
            return null
        }

        /**
         * No mode uses code 0x06, so getEnumByValue(6), like any other unknown code, returns
         * STRONG instead of null.
         */
        fun getEnumByValue(value: Int): D60ParaWashModeEnum {
            for (dpwme in D60ParaWashModeEnum.values()) {
                if (dpwme.value == value) {
                    return dpwme
                }
            }
            return STRONG
        }
    }
}
