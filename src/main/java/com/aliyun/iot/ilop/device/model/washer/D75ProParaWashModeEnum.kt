package com.aliyun.iot.ilop.device.model.washer

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.DataWashStepEnum

/**
 * D75 Pro洗碗机洗涤模式枚举: the same eight programs, codes, times, temperatures and options as the D75
 * (D75ParaWashModeEnum); the wash pages name a program by its code or by its title (desc).
 */
enum class D75ProParaWashModeEnum(val value: Int,
                               val desc: String,
                               val cellType: String,
                               val runSteps:Array<DataWashStepEnum>,
                               val time:Int,
                               val halfTime:Int,
                               val temperature:String,
                               val modeIntroduce:String,//模式介绍
                               val selectIcon:Int,
                               val unSelectIcon: Int,
                               val isSuperDryingSupport: Boolean,
                               val isSuperDegermingSupport: Boolean,
                               val isHalfCleaningSupport: Boolean
                               ){

    STRONG(1,"超强洗", "d75pro_pattern1", arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.COLD_RINSE,
            DataWashStepEnum.HOT_RINSE,
            DataWashStepEnum.DRYING), 165,110, "70",
            "高黏淀粉类食物残留", R.mipmap.home_icon_cqx_white,R.mipmap.home_icon_cqx_blue,
            true,true, true),

    ENERGY(2,"节能洗", "d75pro_pattern2", arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.COLD_RINSE,
            DataWashStepEnum.HOT_RINSE,
            DataWashStepEnum.DRYING), 210,150, "54",
            "风干的常见食物残留", R.mipmap.home_icon_jnx_white,R.mipmap.home_icon_jnx_blue,
            true,true, true),

    DAILY(3,"日常洗", "d75pro_pattern3", arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.COLD_RINSE,
            DataWashStepEnum.HOT_RINSE,
            DataWashStepEnum.DRYING), 120,85, "65",
            "微黏新鲜食物残留", R.mipmap.home_icon_rcx_white,R.mipmap.home_icon_rcx_blue,
            true,true , true),

    FAST(4,"超快洗", "d75pro_pattern4", arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.HOT_RINSE), 30,24, "--",
            "轻微黏污快洗不烘", R.mipmap.home_icon_ckx_white,R.mipmap.home_icon_ckx_blue,
            true,false, true),

    GLASS(5,"玻璃洗", "d75pro_pattern5", arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.COLD_RINSE,
            DataWashStepEnum.HOT_RINSE,
            DataWashStepEnum.DRYING), 85,55, "55",
            "精致餐具，轻微食物残留", R.mipmap.home_icon_blx_white,R.mipmap.home_icon_blx_blue,
            true,false , true),

    PRERINSE(6,"预冲洗", "d75pro_pattern6", arrayOf(DataWashStepEnum.PRE_WASH), 18,10, "--",
            "轻柔食物污染，仅冲洗", R.mipmap.home_icon_ycx_white,R.mipmap.home_icon_ycx_blue,
            false,false , true),

    DRYING(7,"独立烘干", "d75pro_pattern7", arrayOf(
            DataWashStepEnum.HARD_DRYING), 30,0, "--",
            "", R.mipmap.home_icon_hg_white,R.mipmap.home_icon_hg_blue,
            false,false , false),

    SMART_WASH(8,"智能洗", "d75pro_pattern8", arrayOf(
            DataWashStepEnum.PRE_WASH,
            DataWashStepEnum.MAIN_WASH,
            DataWashStepEnum.COLD_RINSE,
            DataWashStepEnum.HOT_RINSE,
            DataWashStepEnum.DRYING), 190,190, "75",
            "智能匹配洗涤程序", R.mipmap.home_icon_znx_white,R.mipmap.home_icon_znx_blue,
            true,false , false);

    companion object{
        /**
         * An unmatched code falls back to STRONG, as on the D75.
         */
        fun getEnumByValue(value: Int): D75ProParaWashModeEnum {
            for (mode in values()) {
                if (value == mode.value) {
                    return mode
                }
            }
            return STRONG
        }

        /**
         * The program whose title is the given one (the wash page's cells carry it), or null.
         */
        fun getEnumByName(name: String): D75ProParaWashModeEnum? {
            return values().firstOrNull { it.desc == name }
        }
    }
}
