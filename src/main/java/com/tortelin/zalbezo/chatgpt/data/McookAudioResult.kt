/*
 * Audio response wrapper: status code defaulting to 0, plus optional payload.
 */
package com.tortelin.zalbezo.chatgpt.data

data class McookAudioResult(
    val status: Int = 0,
    val data: McookAudioData? = null
)
