package com.aliyun.iot.ilop.device.model

/**
点火默认档位
0：停止
1：1档
2：2档
3：3档
4：4档
5：5档
6：6档
7：8档
8：9档
9：7档
10：10档
11：11档
20：T70爆炒
 */
enum class HoodStoveLinkEnum(val value: Int, val des: String) {
    STOP(0, "停止"),
    ONE(1, "1档"),
    TWO(2, "2档"),
    THREE(3, "3档"),
    FOUR(4, "4档"),
    FIVE(5, ""),
    SIX(6, ""),
    EIGHT(7, ""),
    NINE(8, ""),
    SEVEN(9, ""),
    TEN(10, ""),
    ELEVEN(11, ""),
    T12(12, ""),
    T20(20, "T70爆炒");

    companion object {
        /**
         * Unmatched codes, such as 13 to 19 or negatives, return STOP instead of throwing.
         */
        fun getEnumByValue(value: Int): HoodStoveLinkEnum {

            for (hsle in HoodStoveLinkEnum.values()) {
                if (hsle.value == value) {
                    return hsle
                }
            }

            return HoodStoveLinkEnum.STOP
        }
    }
}
