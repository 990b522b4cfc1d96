/*
 * One chat group entry with id and title, both defaulting empty.
 */
package com.tortelin.zalbezo.chatgpt.data

data class McookChatGroupCell(
    val id: String = "",
    val title: String = ""
)
