/*
 * Finishes a start made from recipe parameters: the message becomes the presenter's current AI
 * message and is redrawn, then a result message is appended. The round is saved against the new
 * user action or, on failure, the pending ask.
 */
package com.tortelin.zalbezo.chatgpt

import com.tortelin.zalbezo.chatgpt.model.McookMessage
import com.tortelin.mylibrary.dev.DeviceInfoBean

// 菜谱参数启动的结果回调：成功时更新蒸烤箱状态并追加用户动作，随后追加结果消息并保存本轮。
class CookParamStartCallback(private val message: McookMessage, private val presenter: McookGptPresenter, private val targetDevice: DeviceInfoBean) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, reason: String) {
        if (success) {
            message.steamOvenStatus = McookMessage.STEAM_OVEN_RUNNING
        }
        presenter.currentAiMsg = message
        presenter.view.notifyMessageChanged(message)
        val userMsg = if (success) presenter.appendUserAction("开始运行") else null
        val text = if (success) "蒸烤箱已开始运行。" else reason.ifBlank { "启动失败" }
        val resultLink = if (success) "查看设备" else ""
        // The link target is the device iotId, or empty when it is null; a failure carries neither
        // link text nor target.
        val resultUrl = if (success) targetDevice.iotId ?: "" else ""
        val resultMsg = presenter.buildResultMessage(text, resultLink, resultUrl)
        presenter.view.appendMessage(resultMsg)
        // Success pairs the result with the user action just appended; failure falls back to
        // pendingAsk, and nothing is saved when that is null too.
        val ask = userMsg ?: presenter.pendingAsk
        if (ask != null) {
            presenter.saveActionRound(ask, resultMsg)
        }
    }
}
