/*
 * Page of chat records with paging fields; total defaults to -1.
 */
package com.tortelin.zalbezo.chatgpt.data

data class McookChatListData(
    val data: List<McookChatRecord>? = null,
    val page: Int = 1,
    val pageSize: Int = 0,
    val total: Int = -1
)
