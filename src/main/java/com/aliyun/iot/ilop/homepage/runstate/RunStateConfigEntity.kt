/*
 * Holds one product's run-state tables and looks up the description or level for a raw state
 * value.
 */
package com.aliyun.iot.ilop.homepage.runstate

class RunStateConfigEntity(
    val productKey: String,
    val productName: String,
    val runStateDesc: ArrayList<StateDesc>,
    val runStateProperties: ArrayList<String>,
    val runStateLevels: ArrayList<RunStateLevel>
) {

    /**
     * Scans every entry without stopping, so with duplicate values the last match wins; no match
     * returns an empty string.
     */
    fun getStateDesc(value: Int): String {
        var desc = ""
        for (item in runStateDesc) {
            if (item.value == value) {
                desc = item.desc
            }
        }
        return desc
    }

    /**
     * Same scan as getStateDesc: the last matching level wins, and 0 comes back when nothing
     * matches.
     */
    fun getStateLevel(value: Int): Int {
        var level = 0
        for (item in runStateLevels) {
            if (item.value == value) {
                level = item.level
            }
        }
        return level
    }

}
