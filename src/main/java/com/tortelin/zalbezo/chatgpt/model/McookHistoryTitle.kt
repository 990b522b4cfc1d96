/*
 * One history entry, described by id, value and type strings that all default to empty.
 */
package com.tortelin.zalbezo.chatgpt.model

import java.io.Serializable

data class McookHistoryTitle(var id: String = "", var value: String = "", var type: String = "") : Serializable
