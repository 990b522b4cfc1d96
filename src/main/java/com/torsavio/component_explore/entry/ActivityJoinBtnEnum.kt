/*
 * Maps each numeric button code from 1 to 6 to its label and to whether the join button can be
 * pressed.
 */
package com.torsavio.component_explore.entry

enum class ActivityJoinBtnEnum(val type: Int, val text: String, val enable: Boolean) {
    UNSTART(1, "活动未开始", false),
    JOIN_SUCCESS(2, "报名成功", false),
    TO_JOIN(3, "立即报名", true),
    JOIN_OVER(4, "报名已满额", false),
    JOIN_DEADLINE(5, "已截止报名", false),
    ACTIVITY_FINISH(6, "活动已结束", false);

    companion object {
        fun getEnableByType(type: Int): Boolean {
            // An unknown code yields false, so the button stays disabled; only TO_JOIN (3) is
            // enabled.
            return values().firstOrNull { it.type == type }?.enable ?: false
        }

        fun getTextByType(type: Int): String {
            // An unknown code yields an empty label.
            return values().firstOrNull { it.type == type }?.text ?: ""
        }
    }
}
