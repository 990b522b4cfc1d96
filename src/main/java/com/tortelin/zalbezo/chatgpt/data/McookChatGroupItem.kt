/*
 * One date bucket holding that date's chat group entries, possibly null.
 */
package com.tortelin.zalbezo.chatgpt.data

data class McookChatGroupItem(
    val date: String = "",
    val chatGroupList: List<McookChatGroupCell>? = null
)
