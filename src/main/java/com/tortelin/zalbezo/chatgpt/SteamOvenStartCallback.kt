/*
 * Applies the reply to a steam oven start or appointment: the message becomes the presenter's
 * current AI message and is redrawn, a result message is appended, and one action round is saved.
 * Running status is set only on success. The device link comes from the presenter's deviceIotId,
 * not from the reply entity.
 */
package com.tortelin.zalbezo.chatgpt

import com.tortelin.zalbezo.aivoice.DeviceCommandEntity
import com.tortelin.zalbezo.chatgpt.model.McookMessage

// 蒸烤箱启动/预约的结果回调：成功时更新状态并追加用户动作；有设备时结果消息带“查看设备”入口。
class SteamOvenStartCallback(private val message: McookMessage, private val presenter: McookGptPresenter, private val isAppoint: Boolean) : (Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit {
    override fun invoke(success: Boolean, needConfirm: Boolean, device: DeviceCommandEntity?, reason: String?) {
        if (success) {
            message.steamOvenStatus = McookMessage.STEAM_OVEN_RUNNING
        }
        presenter.currentAiMsg = message
        presenter.view.notifyMessageChanged(message)
        val userMsg = if (success) presenter.appendUserAction(if (isAppoint) "开始预约" else "开始运行") else null
        val deviceId = presenter.deviceIotId()
        // A card needs a known iotId and then appears on success or on a failure that still names
        // a device; a failure with device null gets none.
        val hasCard = deviceId.isNotEmpty() && (success || device != null)
        // A non-empty reason wins even on success; otherwise the text follows success and
        // isAppoint.
        val text = if (reason.isNullOrEmpty()) { if (success) { if (isAppoint) "蒸烤箱已开始预约。" else "蒸烤箱已开始运行。" } else "操作失败" } else reason
        val resultMsg = presenter.buildResultMessage(text, if (hasCard) "查看设备" else "", if (hasCard) deviceId else "")
        presenter.view.appendMessage(resultMsg)
        // A success saves the user action with the updated oven message, not the result message; a
        // failure pairs pendingAsk with the result message.
        if (userMsg != null) {
            presenter.saveActionRound(userMsg, message)
        } else {
            val ask = presenter.pendingAsk
            if (ask != null) {
                presenter.saveActionRound(ask, resultMsg)
            }
        }
    }
}
