/*
 * Maps a volume gear code from 0 to 2 to lowest, middle or highest by linear search.
 */
package com.aliyun.iot.ilop.device.model

/**
0：最低
1：中等
2：最高
 */
enum class VolumeGearEnum(val value: Int, val des: String) {
    LOWEST(0, "最低"),
    MIDDLE(1, "中等"),
    HIGHEST(2, "最高");

    companion object {
        fun getEnumByValue(value: Int): VolumeGearEnum {

            for (vge in VolumeGearEnum.values()) {
                if (vge.value == value) {
                    return vge
                }
            }

            // Unknown codes fall back to HIGHEST, not LOWEST.
            return VolumeGearEnum.HIGHEST
        }
    }

}
