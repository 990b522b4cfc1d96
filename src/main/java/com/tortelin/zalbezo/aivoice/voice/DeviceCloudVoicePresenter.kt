/*
 * Drives the device and cloud voice page. loadData pushes the stored switch and broadcast mode to
 * the View at once, then fills the voiceprint list once the voiceprint system reports ready.
 * Deletes and renames go to VoiceprintService and are followed by a fresh list read from the
 * Model.
 */
package com.tortelin.zalbezo.aivoice.voice

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.tortelin.zalbezo.aivoice.MarsSpeechService
import com.tortelin.zalbezo.aivoice.voice.DeviceCloudVoiceContract.Model
import com.tortelin.zalbezo.aivoice.voice.DeviceCloudVoiceContract.Presenter
import com.tortelin.zalbezo.aivoice.voice.DeviceCloudVoiceContract.View
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.library_speech.marsspeech.speaker.VoiceprintService

/**
 * 「设备与云控语音」页业务逻辑（MVP Presenter）。
 * 唯一持有 Model 的地方；View 仅负责渲染与发指令。
 */
class DeviceCloudVoicePresenter(view: View) :
    ViewPresenter<View, Model>(view), Presenter {

    /**
     * Returns a new Model per call. It keeps no state of its own, so separate instances see the
     * same stored values.
     */
    override fun getModel(): Model = DeviceCloudVoiceModel()

    /**
     * Bound to the main looper so the ensureReady callback hands its list to the View on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun unsubscribe() {
        TODO("Not yet implemented")
    }

    override fun loadData() {
        // 开关 / 播报模式：读 Model，同步到 View
        view?.setCloudVoiceEnabled(model.cloudVoiceEnabled)
        view?.setBroadcastMode(model.broadcastMode)
        // 声纹：确保声纹系统就绪后再取列表，回到主线程刷新
        VoiceprintService.getInstance().ensureReady(context) {
            mainHandler.post { view?.setVoiceprintList(model.voiceprintList) }
        }
    }

    /**
     * The switch is saved before acting on it. Turning off stops MarsSpeechService directly, with
     * no View update.
     */
    override fun toggleCloudVoice(enabled: Boolean) {
        model.cloudVoiceEnabled = enabled
        if (enabled) {
            // 服务启动交由宿主页，通过 View 方法委托
            view?.requestStartVoiceService()
        } else {
            MarsSpeechService.stop(context)
        }
    }

    override fun selectBroadcastMode(mode: Int) {
        model.broadcastMode = mode
        view?.setBroadcastMode(mode)
    }

    override fun deleteVoiceprint(id: Int) {
        VoiceprintService.getInstance().remove(id)
        view?.setVoiceprintList(model.voiceprintList)
    }

    override fun renameVoiceprint(id: Int, name: String) {
        VoiceprintService.getInstance().rename(id, name)
        view?.setVoiceprintList(model.voiceprintList)
    }

    override fun isVoiceprintNameTaken(excludeId: Int, name: String): Boolean =
        VoiceprintService.getInstance().isNameTaken(name, excludeId)

    override fun addVoiceprint() {
        // 数量上限由 Model 提供的 voiceprintCount 判定（View 层不持 Model 不做逻辑）
        if (model.voiceprintCount >= DeviceCloudVoiceModel.MAX_VOICEPRINT_COUNT) return
        context.startActivity(Intent(context, VoiceprintEnrollActivity::class.java))
    }
}
