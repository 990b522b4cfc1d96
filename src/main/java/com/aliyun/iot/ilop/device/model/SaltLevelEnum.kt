/*
 * Maps a salt level code from 1 to 6 to the constants H1 to H6, whose labels match their names.
 */
package com.aliyun.iot.ilop.device.model

/**
0x01表示H1
0x02表示H2
0x03表示H3
0x04表示H4
0x05表示H5
0x06表示H6
 */
enum class SaltLevelEnum(val value: Int, val desc: String) {
    H1(1, "H1"),
    H2(2, "H2"),
    H3(3, "H3"),
    H4(4, "H4"),
    H5(5, "H5"),
    H6(6, "H6");

    companion object {
        fun getEnumByValue(value: Int): SaltLevelEnum {

            for (sle in SaltLevelEnum.values()) {
                if (sle.value == value) {
                    return sle
                }
            }

            // Codes outside 1 to 6, including 0, give H1.
            return SaltLevelEnum.H1
        }
    }
}
