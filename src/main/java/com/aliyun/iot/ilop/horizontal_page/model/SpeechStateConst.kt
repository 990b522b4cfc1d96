/*
 * String constants for the voice feature's states, each equal to its own name.
 */
package com.aliyun.iot.ilop.horizontal_page.model

object SpeechStateConst {
    const val WAIT_WAKEUP = "WAIT_WAKEUP"
    const val WAIT_ASR = "WAIT_ASR"
    const val SHOW_TIME = "SHOW_TIME"
}
