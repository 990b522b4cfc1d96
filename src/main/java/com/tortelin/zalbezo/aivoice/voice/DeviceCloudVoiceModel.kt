/*
 * Implements the contract's Model with live lookups. Every property read goes straight to
 * CloudVoiceSettings, CacheUtils or VoiceprintService, so nothing is cached here and each read
 * reflects the current stored state.
 */
package com.tortelin.zalbezo.aivoice.voice

import com.tortelin.mylibrary.cache.CacheUtils
import com.torsavio.library_speech.marsspeech.speaker.VoiceprintService

/**
 * Model：持久化（CloudVoiceSettings / CacheUtils）与声纹数据的真实来源（VoiceprintService）。
 * Presenter 只读写该接口，保持与 Activity 解耦。
 */
class DeviceCloudVoiceModel : DeviceCloudVoiceContract.Model {

    override var cloudVoiceEnabled: Boolean
        get() = CloudVoiceSettings.INSTANCE.isEnabled
        set(value) { CloudVoiceSettings.INSTANCE.isEnabled = value }

    /**
     * The mode is stored as a string, and a missing or non-numeric value reads back as 0. For
     * example, stored "2" gives 2 and stored "x" gives 0.
     */
    override var broadcastMode: Int
        get() = CacheUtils.APP.get(KEY_BROADCAST_MODE)?.toIntOrNull() ?: DEFAULT_BROADCAST_MODE
        set(value) { CacheUtils.APP.put(KEY_BROADCAST_MODE, value.toString()) }

    override val voiceprintCount: Int
        get() = VoiceprintService.getInstance().count()

    override val voiceprintList: List<DeviceCloudVoiceContract.VoiceprintItem>
        get() = VoiceprintService.getInstance().getRecords()
            .map { DeviceCloudVoiceContract.VoiceprintItem(it.id, it.name) }

    companion object {
        private const val KEY_BROADCAST_MODE = "device_cloud_voice_broadcast_mode"
        private const val DEFAULT_BROADCAST_MODE = 0

        /** 声纹上限（4） */
        const val MAX_VOICEPRINT_COUNT = 4
    }
}
