/*
 * Carries one message's detail with every field required, including plain and HTML content.
 */
package com.torsavio.component_mine.entry

data class MessageInfoEntry(
        val content: String,
        val htmlContent: String,
        val createTime: String,
        val image: String,
        val isNew: Int,
        val module: Int,
        val moduleIcon: String,
        val moduleLink: String,
        val moduleTitle: String,
        val reply: String,
        val type: Int,) {
    // Date part of createTime, before the first space
    var createTimeShow: String? = null
        get() {
            // With no space, the whole createTime is returned; an empty createTime gives an empty
            // result.
            return createTime.split(" ").get(0)
        }
}
