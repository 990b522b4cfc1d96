/*
 * Wraps dated group buckets; null when the response omits them.
 */
package com.tortelin.zalbezo.chatgpt.data

data class McookChatGroupData(
    val data: List<McookChatGroupItem>? = null
)
