/*
 * Pairs each hood-speed hint code with its display text and maps a code or a text back to its
 * entry, falling back to NONE when nothing matches.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

enum class HoodSpeedHintEnum(val value: Int, val desc: String) {
//0，“”；
//2，“灶具工作中，建议保持烟机开启，便于散热哦~”；
//3、“”；
    NONE(0, ""),
    STEAM_ROAST_WORKING(1, ""),
    STOVE_WORKING(2, "灶具工作中，建议保持烟机开启，便于散热哦~"),
    DELAY_TIME(3, ""),
    STOVE_WORK_TYPE2(4, "灶具工作中，需散热，烟机不可关闭");
    companion object{
         /**
          * Scans values() linearly and returns the first entry whose code matches, so an unknown
          * code such as 7 yields NONE.
          */
         fun getEnumByValue(value:Int):HoodSpeedHintEnum{
             for (item in values()) {
                 if (item.value == value) {
                     return item
                 }
             }
             return NONE
        }
        fun getEnumByDesc(desc:String):HoodSpeedHintEnum{
            for (item in values()) {
                if (item.desc == desc) {
                    return item
                }
            }
            return NONE
        }
    }
}
