/*
 * Audio response payload carrying optional words text, null by default.
 */
package com.tortelin.zalbezo.chatgpt.data

data class McookAudioData(
    val words: String? = null
)
