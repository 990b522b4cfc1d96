/*
 * Lists the scene kinds, each with a numeric id, string code, title and type flag, where type 1
 * marks a linkage scene and 0 an active one.
 */
package com.aliyun.iot.ilop.template.page.smartscene.data

// 场景管理枚举
enum class SceneManageEnum(val id: Int, val code: String, val title: String, val type: Int) {

    /**
     * getEnumByValue returns this entry when no id matches; its type is 0, so it never counts as
     * linkage.
     */
    NONE(0, "", "", 0),

    /* ------------- 主动式场景 ------------*/

    // 早晚餐预约
    FOOD_ORDER(1, "FOOD_ORDER", "早/晚餐预约", 0),
    // 右灶定时
    RIGHT_STOVE_TIME(2, "RIGHT_STOVE_TIME", "右灶定时", 0),
    // 蒸馒头
    STEAM_BREAD(3, "STEAM_BREAD", "蒸馒头", 0),
    // 快速复热
    QUICK_WARM(4, "QUICK_WARM", "快速复热", 0),
    // 出差
    OUT_WORK(5, "OUT_WORK", "出差", 0),

    /* ------------- 智能联动 ------------*/

    // 烟灶联动
    HOOD_STOVE_AUTO(6, "HOOD_STOVE_AUTO", "烟灶联动", 1),
    // 灶灯联动
    STOVE_LIGHT(8, "STOVE_LIGHT", "灶灯联动", 1),
    // 烟机延时关闭
    HOOD_CLOSE(9, "HOOD_CLOSE", "烟机延时关闭", 1),
    // 谷电洗碗
    NIGHT_WASH(10, "NIGHT_WASH", "谷电洗碗", 0),
    // 餐具消毒
    WASH_SANITIZE(11, "WASH_SANITIZE", "餐具消毒", 0),
    // 灶暖联动
    STOVE_WARM(12, "LIGHT_WARM", "灶暖联动", 1);



    /**
     * getIsAutoMode matches on code, not on the enum name, so STOVE_WARM is found by "LIGHT_WARM";
     * an unknown code gives a null type and therefore false.
     */
    companion object {
        // 根据id 获取枚举类
        fun getEnumByValue(id: Int): SceneManageEnum = SceneManageEnum.values().firstOrNull { it.id == id } ?: SceneManageEnum.NONE

        // 根据code 获取是否是主动式(false) / 智能联动(true)
        fun getIsAutoMode(code: String) : Boolean = SceneManageEnum.values().firstOrNull { it.code == code }?.type == 1
    }

}
