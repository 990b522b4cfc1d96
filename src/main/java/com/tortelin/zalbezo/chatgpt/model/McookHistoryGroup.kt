/*
 * Groups history titles under one time string; both fields default to empty, and the list's
 * elements are also Serializable.
 */
package com.tortelin.zalbezo.chatgpt.model

import java.io.Serializable

data class McookHistoryGroup(var time: String = "", var title: List<McookHistoryTitle> = emptyList()) : Serializable
