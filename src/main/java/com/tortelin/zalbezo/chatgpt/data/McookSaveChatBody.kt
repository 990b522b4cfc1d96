/*
 * Request body for saving a chat: ask, answer and groupId are required, and askMore may be left
 * null.
 */
package com.tortelin.zalbezo.chatgpt.data

data class McookSaveChatBody(val ask: String, val askMore: String? = null, val answer: String, val groupId: String)
