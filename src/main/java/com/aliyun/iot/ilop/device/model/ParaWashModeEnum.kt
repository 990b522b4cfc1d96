/*
 * Describes the selectable wash programs. Each entry carries a numeric code, a label, a cell type
 * key, selected and unselected icons, the ordered wash steps it runs, two durations, a temperature
 * text and a short note on what the program suits. The companion maps either the cell type key or
 * the numeric code back to an entry, with a different fallback for unknown input in each case.
 */
package com.aliyun.iot.ilop.device.model

import com.aliyun.iot.ilop.R

/**
 * value is a var with a default of 0, but every entry passes its own code explicitly, from 1 to 8.
 */
enum class ParaWashModeEnum(
    var value: Int = 0,
     val desc: String,
    val cellType: String,
    val selectIcon: Int,
    val unSelectIcon: Int,
    val runSteps: Array<DataWashStepEnum>,
    val time:Int,
    val halfTime:Int,
    val temperature:String,
    val modeIntroduce:String
) {

    STRONG(
        1,"超强洗","pattern1",
        R.drawable.template_icon_strongwash_select,
        R.drawable.template_icon_strongwash_unselect,
        arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.COLD_RINSE,
            DataWashStepEnum.HOT_RINSE,
            DataWashStepEnum.DRYING
        ),
        165,
        109,
        "72",
        "高黏性的淀粉类食物残留"
    ),
    ENERGY(
        2,"节能洗", "pattern2",
        R.drawable.template_icon_energywash_select,
        R.drawable.template_icon_energywash_unselect,
        arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.COLD_RINSE,
            DataWashStepEnum.HOT_RINSE,
            DataWashStepEnum.DRYING
        ),
        210,
        140,
        "54",
        "部分风干的常见食物残留"
    ),
    DAILY(
        3,"日常洗", "pattern3",
        R.drawable.template_icon_daliywash_select,
        R.drawable.template_icon_daliywash_unselect,
        arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.COLD_RINSE,
            DataWashStepEnum.HOT_RINSE,
            DataWashStepEnum.DRYING
        ),
        120,
        85,
        "65",
        "微粘的新鲜食物残留"
    ),
    /**
     * FAST skips the cold rinse and drying steps and shows "--" instead of a temperature, as
     * PRERINSE, DRYING and SMART_WASH also do.
     */
    FAST(
        4,"超快洗", "pattern4",
        R.drawable.template_icon_fastwash_select,
        R.drawable.template_icon_fastwash_unselect,
        arrayOf(
            DataWashStepEnum.PRE_WASH, DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.HOT_RINSE
        ),
        30,
        24,
        "--",
        "新鲜的，很轻微的食物残留"
    ),
    GLASS(
        5,"玻璃洗", "pattern5",
        R.drawable.template_icon_glasswash_select,
        R.drawable.template_icon_glasswash_unselect,
        arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.COLD_RINSE,
            DataWashStepEnum.HOT_RINSE,
            DataWashStepEnum.DRYING
        ),
        85,
        54,
        "55",
        "精致的餐具,新鲜的轻柔食物残留"
    ),
    PRERINSE(
        6,"预冲洗","pattern6",
        R.drawable.template_icon_prerinsewash_select,
        R.drawable.template_icon_prerinsewash_unselect,
        arrayOf(DataWashStepEnum.PRE_WASH), 18,
        10,
        "--",
        "新鲜的，轻柔的食物污染"
    ),
    /**
     * DRYING runs only HARD_DRYING and has a halfTime of 0.
     */
    DRYING(
        7,"独立烘干", "pattern7",
        R.drawable.template_icon_dryingwash_select,
        R.drawable.template_icon_dryingwash_unselect,
        arrayOf(
            DataWashStepEnum.HARD_DRYING
        ), 30,
        0,
        "--",
        "更好的干燥餐具"
    ),
    /**
     * SMART_WASH repeats DRYING's cell type, icons, steps, timings and text; only its code 8 and
     * its label differ.
     */
    SMART_WASH(
        8,"智能洗", "pattern7",
        R.drawable.template_icon_dryingwash_select,
        R.drawable.template_icon_dryingwash_unselect,
        arrayOf(
            DataWashStepEnum.HARD_DRYING
        ), 30,
        0,
        "--",
        "更好的干燥餐具"
    )
    ;

    companion object {
        /**
         * Returns the first entry in declaration order whose cellType matches, or null. "pattern7"
         * therefore always resolves to DRYING, never to SMART_WASH.
         */
        fun getEnumByType(cellType: String): ParaWashModeEnum? {
            ParaWashModeEnum.values().forEach {
                if (cellType == it.cellType)
                    return it
            }
            return null
        }

         /**
          * Unlike getEnumByType, an unknown code falls back to STRONG instead of null, so callers
          * get a program even for codes outside 1 to 8.
          */
         fun getEnumByValue(value: Int): ParaWashModeEnum {
             ParaWashModeEnum.values().forEach {
                if (value==it.value) return it
            }
            return STRONG
        }

    }
}
