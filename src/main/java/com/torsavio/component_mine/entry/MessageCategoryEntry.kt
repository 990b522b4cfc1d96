/*
 * Holds one message category row whose fields all default to empty or zero; its two getters ignore
 * their backing fields and derive display values from createTime and isNew.
 */
package com.torsavio.component_mine.entry

data class MessageCategoryEntry(
        val content: String = "",
        val createTime: String = "",
        val isNew: Int = 0,
        val module: Int = 0,
        val moduleIcon: String = "",
        val moduleLink: String = "",
        val moduleTitle: String = "",
        val reply: String = "",) {
    // Month-day part of createTime ("yyyy-MM-dd ..." -> "MM-dd"), empty when too short
    var createTimeShow: String? = null
        get() {
            // Length must exceed 10, so a bare 10-character date gives an empty string, while a
            // longer timestamp gives indices 5 through 9.
            return if (createTime.length > 10) createTime.substring(5, 10) else ""
        }

    var showNew: Boolean? = null
        get() {
            // Only 1 counts as new; 0 or any other value gives false.
            return isNew == 1
        }
}
