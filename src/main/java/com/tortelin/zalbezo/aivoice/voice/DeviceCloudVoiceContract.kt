/*
 * Declares the MVP pieces for the device and cloud voice page. The View renders state and forwards
 * user actions to the Presenter. The Presenter reads and writes persisted settings and voiceprint
 * data only through the Model, then pushes results back through the View setters.
 */
package com.tortelin.zalbezo.aivoice.voice

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BasePresenter
import com.tortelin.mylibrary.base.BaseView

/**
 * 「设备与云控语音」页的 MVP 接口定义。
 */
interface DeviceCloudVoiceContract {

    /** 一条声纹的 UI 展示数据（与底层 VoiceprintRecord 解耦） */
    data class VoiceprintItem(val id: Int, val name: String)

    interface Model : BaseModel {
        /** 云控语音开关（持久化到 CloudVoiceSettings），供 Presenter 读写 */
        var cloudVoiceEnabled: Boolean
        /** 当前播报模式，持久化到 CacheUtils */
        var broadcastMode: Int
        /**
         * Current number of stored voiceprints. The Presenter compares it with a limit before it
         * opens enrollment.
         */
        val voiceprintCount: Int
        val voiceprintList: List<VoiceprintItem>
    }

    interface Presenter : BasePresenter {
        fun loadData()
        fun toggleCloudVoice(enabled: Boolean)
        fun selectBroadcastMode(mode: Int)
        fun deleteVoiceprint(id: Int)
        /** 重命名指定声纹 */
        fun renameVoiceprint(id: Int, name: String)
        /** 名字是否与其它声纹重复（排除 excludeId 对应的声纹） */
        fun isVoiceprintNameTaken(excludeId: Int, name: String): Boolean
        /**
         * Opens enrollment only while the count is below the limit, so it may do nothing.
         */
        fun addVoiceprint()
    }

    interface View : BaseView {
        /** 列表有刷新（增/删/改名） */
        fun setVoiceprintList(list: List<VoiceprintItem>)
        /** 开关状态初始化/同步 */
        fun setCloudVoiceEnabled(enabled: Boolean)
        /** 播报模式初始化/同步 */
        fun setBroadcastMode(mode: Int)
        /** 请求宿主开启语音服务（开关打开时调用） */
        fun requestStartVoiceService()
    }
}
