/*
 * Wraps a device command callback so only the first result reaches it. The guard is a shared
 * BooleanRef, so every holder of that ref sees the completion.
 */
package com.tortelin.zalbezo.chatgpt

import com.tortelin.zalbezo.aivoice.DeviceCommandEntity
import kotlin.jvm.internal.Ref

// 指令单次回调收口 -> 吞噬迟到/重复结果并取消超时兜底。
class OnceDeviceCommandCallback(private val finished: Ref.BooleanRef, private val presenter: McookGptPresenter, private val callback: (ok: Boolean, needConfirm: Boolean, entity: DeviceCommandEntity?, reason: String?) -> Unit) : (Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit {
    override fun invoke(ok: Boolean, needConfirm: Boolean, entity: DeviceCommandEntity?, reason: String?) {
        if (finished.element) {
            return
        }
        // Set before cancelling the timeout and forwarding, so a second result arriving during the
        // callback is still dropped.
        finished.element = true
        presenter.cancelCommandTimeout()
        callback(ok, needConfirm, entity, reason)
    }
}
