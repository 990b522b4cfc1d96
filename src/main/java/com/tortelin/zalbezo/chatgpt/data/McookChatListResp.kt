package com.tortelin.zalbezo.chatgpt.data

/**
 * McookChatList 响应模型：status + data
 */
data class McookChatListResp(
    val status: Int = 0,
    val data: McookChatListData? = null
)
