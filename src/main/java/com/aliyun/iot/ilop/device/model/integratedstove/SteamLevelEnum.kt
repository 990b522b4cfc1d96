/*
 * Defines three steam levels, each with display text, a description and a default flag, and builds
 * the item list that a level picker shows.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

enum class SteamLevelEnum private constructor(val value: Int, val showText: String, val desc: String, val isDefault: Boolean) {

    ONE(1, "1档", "补充少量蒸汽，使食物外焦里嫩", false),
    TWO(2, "2档", "补充中等蒸汽，使食物嫩滑爽口", true),
    THREE(3, "3档", "补充较多蒸汽，使食物软嫩多汁", false);

    companion object {

        fun getLevelInfoByValue(level: Int): SteamLevelEnum? {
            for (range in values()) {
                if (range.value === level) {
                    return range
                }
            }
            // Unlike the other lookups in this package, an unknown level returns null, so callers
            // must handle that case.
            return null
        }

        fun getShowLevels(): SubModeLevelEntity {
            val array = ArrayList<SubModeItemEntity>()
            values().forEach {
                // isDefault is copied into isSelect, so TWO starts selected. A new list is built
                // in declaration order on every call.
                array.add(SubModeItemEntity(it.value, it.showText, it.desc, it.isDefault))
            }

            return SubModeLevelEntity("蒸汽", array)
        }
    }

}
