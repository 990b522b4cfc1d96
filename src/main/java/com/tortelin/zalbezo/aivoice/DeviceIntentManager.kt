/*
 * Keeps an in-memory cache of device intents and command records and matches recognised speech
 * against it. init fetches both lists in one request on an IO thread and stores them on the main
 * thread. Until that succeeds, match and findCommand return null. match normalises the prompt and
 * each informal expression the same way and returns the first exact equality as an intent code.
 * findCommand then resolves a code, optionally narrowed by device category, to its command record.
 */
package com.tortelin.zalbezo.aivoice

import android.util.Log

import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.page.SimpleObsever

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 设备意图本地缓存管理器
 */
object DeviceIntentManager {

    private const val TAG = "DeviceIntentManager"

    /** 意图非正式表达 -> 意图编码 的本地索引 */
    @Volatile
    private var intentList: List<DeviceIntentEntity>? = null

    /** 命令字列表 */
    @Volatile
    private var commandList: List<DeviceCommandEntity>? = null

    /**
     * Only a successful load sets this, and nothing clears it, so once it is true init does
     * nothing further.
     */
    @Volatile
    private var isReady: Boolean = false

    /**
     * Marks a request in flight so that overlapping init calls are skipped.
     */
    @Volatile
    private var loading: Boolean = false

    private const val WAKE_WORD = "你好火星人"

    /**
     * 文本归一化：去除标点、空白，便于匹配
     * 同时去除开头的唤醒词"你好火星人"。
     */
    private fun normalize(text: String): String {
        // Punctuation and whitespace are removed first, so a wake word followed by a comma or
        // space is still found at the start. For example, "你好火星人，打开空调。" becomes "打开空调".
        var result = text.replace(Regex("[，。！？、,.!?\\s]"), "")
        if (result.startsWith(WAKE_WORD)) {
            result = result.removePrefix(WAKE_WORD)
        }
        return result
    }

    /**
     * 预加载并缓存所有设备意图数据
     *
     * 已就绪或正在加载时直接跳过，保证不会重复请求。
     */
    fun init() {
        if (isReady || loading) return
        loading = true
        val map = HashMap<String,Any>()
        ServiceManager.createNew(IDeviceIntentService::class.java)
            .requestAll(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(object: SimpleObsever<DeviceCommandAllEntity>(){
                // The lists keep whatever they held before, and calling onFinish clears loading,
                // so init can be called again after a failure.
                override fun onError(e: Throwable) {
                    Log.e(TAG, "load intent cache error: ${e.message}")
                    onFinish()
                }

                override fun onFinish() {
                    loading = false
                }

                // Both lists are replaced and the ready flag is raised together. A null list in
                // the response makes the matching lookup return null.
                override fun onResponse(t: DeviceCommandAllEntity) {
                    intentList = t.intents
                    commandList = t.commands
                    isReady = true
                    Log.i(TAG, "intent cache ready: intents=${intentList?.size}, commands=${commandList?.size}")
                }

            })

    }

    /**
     * 缓存是否已准备好（可用于 UI 展示等）
     */
    fun isReady(): Boolean = isReady

    /**
     * 按意图编码查找到对应的全部字段信息，
     * 设备类型匹配的优先，找不到时只按意图编码匹配
     */
    fun findCommand(device_category: String?, intentCode: String?): DeviceCommandEntity? {
        if (intentCode.isNullOrEmpty()) return null
        val list = commandList ?: return null
        if (!device_category.isNullOrEmpty()){
            // With records (open, fan) and (open, ac), asking for ("ac", open) returns the ac
            // record. Asking for ("tv", open) or (null, open) falls through to the fan record, the
            // first code match in list order.
            list.firstOrNull { it.intentCode == intentCode && it.deviceType == device_category}?.let { return it }
        }
        // 按 intent_code 精确匹配字段
        return list.firstOrNull { it.intentCode == intentCode }
    }

    /**
     * 对语音本地匹配
     *
     * @param prompt 语音识别到的原始文本
     * @return 命中的意图；未命中返回 null
     */
    fun match(prompt: String): DeviceControlManager.DeviceIntent? {
        if (prompt.isBlank()) return null
        val list = intentList ?: return null
        if (list.isEmpty()) return null

        val normalizedText = normalize(prompt)
        // A prompt made only of the wake word and punctuation ends up empty here and matches
        // nothing.
        if (normalizedText.isEmpty()) return null

        // Expressions are normalised again on every call. Entries without a code or expression are
        // skipped, and if several normalise to the same text, the earliest in the list wins.
        for (entity in list) {
            val code = entity.intentCode ?: continue
            val expr = entity.informalExpression ?: continue
            val normalizedExpr = normalize(expr)

            // 归一化后完全一致（精确匹配）
            if (normalizedExpr == normalizedText) {
                // Every exact hit is a match with the full score of 100.
                return DeviceControlManager.DeviceIntent(
                    intentCode = code,
                    matchScore = 100,
                    isMatch = true
                )
            }
        }

        return null
    }


}
