/*
 * Reply to a chat save, with an untyped Gson data element and two nullable text fields; status
 * defaults to zero.
 */
package com.tortelin.zalbezo.chatgpt.data

import com.google.gson.JsonElement

data class McookSaveChatResp(val status: Int = 0, val data: JsonElement? = null, val msg: String? = null, val message: String? = null)
