/*
 * Holds one chat exchange as ask, askMore and answer, each nullable and null by default.
 */
package com.tortelin.zalbezo.chatgpt.data

data class McookChatRecord(val ask: String? = null, val askMore: String? = null, val answer: String? = null)
