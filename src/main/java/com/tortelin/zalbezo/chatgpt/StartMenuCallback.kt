/*
 * Adapts the one-key start listener to a Kotlin callback: success passes true with an empty
 * reason, failure passes false with the given reason.
 */
package com.tortelin.zalbezo.chatgpt

import com.tortelin.mylibrary.dev.OneKeyStartCallback

class StartMenuCallback(private val callback: (ok: Boolean, reason: String) -> Unit) : OneKeyStartCallback {
    override fun onOneKeyStartSuccess() {
        callback(true, "")
    }

    override fun onOneKeyStartFailed(reason: String) {
        callback(false, reason)
    }
}
