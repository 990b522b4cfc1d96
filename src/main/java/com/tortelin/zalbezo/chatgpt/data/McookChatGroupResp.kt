package com.tortelin.zalbezo.chatgpt.data

/**
 * 会话分组列表响应
 * status: Int, data: McookChatGroupData?
 */
data class McookChatGroupResp(
    val status: Int = 0,
    val data: McookChatGroupData? = null
)
