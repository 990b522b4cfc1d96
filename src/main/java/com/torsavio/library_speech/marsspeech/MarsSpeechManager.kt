/*
 * Coordinates wake-word listening, spoken prompts and cloud speech recognition through one shared
 * recorder and a four-value state that callers observe through onStateChanged. The KWS consumer
 * feeds each audio chunk to a rolling wake buffer and to the keyword spotter. A detected keyword
 * is handled in one of two ways: when nothing is playing it goes through speaker verification, and
 * during TTS it is treated as a barge-in. Either way the keyword is answered with a spoken
 * acknowledgement and then an ASR session. TTS, ASR and verification results are posted to the
 * main looper, where a generation counter and identity checks on service instances drop results
 * from sessions that were stopped or replaced.
 */
package com.torsavio.library_speech.marsspeech

import android.Manifest
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.annotation.RequiresPermission
import com.tortelin.mylibrary.cache.CacheUtils
import com.torsavio.library_speech.marsspeech.asr.QwenAsrService
import com.torsavio.library_speech.marsspeech.kws.KwsService
import com.torsavio.library_speech.marsspeech.speaker.VoiceprintService
import com.torsavio.library_speech.marsspeech.tts.SambertTtsService
import com.torsavio.library_speech.marsspeech.util.AudioRecorder

/**
 * 语音交互管理器，串联 KWS -> TTS -> ASR 全流程。
 */
class MarsSpeechManager(private val context: Context) {

    companion object {
        private const val TAG = "MarsSpeechManager"

        // 广播语音模式常量
        const val KEY_BROADCAST_MODE = "device_cloud_voice_broadcast_mode"
        /**
         * This is the default value of the string stored under KEY_BROADCAST_MODE, and it is the
         * only mode in which speak plays audio.
         */
        const val BROADCAST_MODE_VOICE_TEXT = 0   // 语音+文本（默认）
        const val BROADCAST_MODE_TEXT_ONLY = 1    // 仅文本

        // 默认播报模式
        private const val DEFAULT_BROADCAST_MODE = BROADCAST_MODE_VOICE_TEXT

        /**
         * This is compared with currentTtsText after normalizeWakeText strips punctuation and
         * whitespace, so a prompt that contains the phrase broken by commas or spaces still counts
         * as echo.
         */
        private const val WAKE_PHRASE = "你好火星人"

        /** TTS 刚开始后的短暂窗口，窗口内的唤醒被忽略。*/
        private const val BARGE_IN_MUTE_MS = 300L

        /**
         * 唤醒前环形音频缓冲时长（秒）。
         * 用于唤醒说话人声纹校验：保留一小段唤醒语音，再与已注册声纹比对。
         */
        private const val WAKE_BUFFER_SECONDS = 3f
    }

    /**
     * SPEAKING_TTS can hold while the spotter is running, because a keepKwsListening prompt keeps
     * KWS alive without reporting LISTENING_KWS.
     */
    enum class State { IDLE, LISTENING_KWS, RECOGNIZING_ASR, SPEAKING_TTS }

    var state: State = State.IDLE
        private set

    private val mainHandler = Handler(Looper.getMainLooper())

    // 共享录音器
    private val recorder = AudioRecorder()

    // 唤醒缓冲 (用于声纹校验) — 持续环形buffer，KWS consumer 入口 append。
    private val wakeBuffer = WakeAudioBuffer(WAKE_BUFFER_SECONDS)

    // KWS 服务
    private var kws: KwsService? = null

    // KWS 录音 consumer，同时把音频写入唤醒缓冲。
    private var kwsConsumer: AudioRecorder.AudioConsumer? = null

    // 各服务
    private var tts: SambertTtsService? = null
    /**
     * A new instance is created on every startAsr and this field is nulled by stopAsr; ASR
     * callbacks compare against it by identity to tell whether they belong to the live session.
     */
    private var asr: QwenAsrService? = null

    /**
     * 拿到唤醒词后是否应该进入 ASR。
     *
     * 默认放行。
     */
    var canStartAsrAfterWake: (() -> Boolean)? = null

    // 当前正在 stop 的 ASR。stop/onError/onResult 可能有竞态回调，需要按实例去重。
    private var stoppingAsr: QwenAsrService? = null

    /**
     * 当前 TTS 所用的文本（用于唤醒词回声过滤）。
     */
    private var currentTtsText: String = ""

    /**
     * TTS播放完成回调世代号。每次 speak 递增，stopTts 也必须递增。
     * 用于屏蔽被外部 stop 的旧 TTS 在底层停止后补发的完成回调。
     */
    private var speakGeneration: Int = 0

    /**
     * 上一次 TTS 请求开始时的 SystemClock。用于 barge-in 静音窗口。
     */
    private var ttsStartedAt = 0L

    // ---- Callbacks ----
    /** 唤醒词识别消息 */
    var onKwsDetected: ((String) -> Unit)? = null

    /** ASR 识别消息 */
    var onAsrResult: ((String, Boolean) -> Unit)? = null

    /** ASR 服务状态消息 */
    var onAsrStatus: ((String) -> Unit)? = null

    /** ASR 识别错误消息 */
    var onAsrError: ((String) -> Unit)? = null

    /** 错误消息 */
    var onError: ((String) -> Unit)? = null

    /** 当 状态发生变化时，回调事件 */
    var onStateChanged: ((State) -> Unit)? = null

    // ================================================================
    // 初始化
    // ================================================================

    /** 初始化TTS对象
     */
    @Synchronized
    fun initTts() {
        // This is synchronized because startKws calls it on a background thread while speak may
        // call it on the caller's thread; the null check keeps a second service from being built.
        if (tts != null) return
        try {
            val t = SambertTtsService(context)
            t.init()
            // The service is assigned only after init succeeds, so a failed init leaves tts null
            // and the next call retries.
            tts = t
            Log.i(TAG, "TTS ready")
        } catch (e: Exception) {
            Log.e(TAG, "TTS init failed", e)
            onError?.invoke("TTS init failed: ${e.message}")
        }
    }
    /**
     * 释放资源
     */
    fun release() {
        // Release delegates to stopAll, which also discards the TTS service and forces the state
        // to IDLE.
        stopAll()
    }

    // ================================================================
    // 广播语音开关
    // ================================================================
    /**
     * 判断广播模式是否为语音+文本
     */
    private fun isVoiceTextBroadcast(): Boolean {
        // A missing cache or a missing key yields an empty string, which selects the default mode.
        val value = CacheUtils.APP?.get(KEY_BROADCAST_MODE) ?: ""
        // A non-numeric stored value such as "abc" maps to voice+text, while "1" maps to
        // text-only.
        val mode = if (value.isNotEmpty()) value.toIntOrNull() ?: BROADCAST_MODE_VOICE_TEXT else DEFAULT_BROADCAST_MODE
        return mode == BROADCAST_MODE_VOICE_TEXT
    }

    // ================================================================
    // TTS（文字转语音）
    // ================================================================

    /**
     * TTS发音
     * @param text     待合成文字
     * @param speakerId     说话人ID
     * @param keepKwsListening true=唤醒后向用户提问时使用，不停 KWS，让用户随时可打断
     * @param onPlayed 播放完毕后的回调
     */
    fun speak(text: String, speakerId: Int = 0, keepKwsListening: Boolean = false, onPlayed: (() -> Unit)? = null) {
        Log.i(TAG, "speak: text=\"$text\", sid=$speakerId, state=$state, keepKws=$keepKwsListening")

        // onPlayed is still posted, so callers that chain on playback, such as deliverWake
        // starting ASR, continue as if the text had been spoken.
        if (!isVoiceTextBroadcast()) {
            Log.i(TAG, "speak skipped: text-only broadcast mode")
            mainHandler.post { onPlayed?.invoke() }
            return
        }

        // 确保 TTS 已初始化
        val t = tts ?: run {
            initTts()
            tts ?: run {
                onError?.invoke("TTS not initialized")
                mainHandler.post { onPlayed?.invoke() }
                return
            }
        }

        // A request during playback is not queued; it completes at once so its caller is not left
        // waiting.
        if (state == State.SPEAKING_TTS) {
            Log.w(TAG, "TTS is speaking, ignore new speak request")
            // 忽略新语音提交 按理上层调用不应该调用，有要求播放新的文本，需要先 stopTts
            mainHandler.post { onPlayed?.invoke() }
            return
        }
        // 普通播报：暂停 KWS
        // 唤醒提问：keepKwsListening=true，保持 KWS 运行，用户可打断
        if (state == State.LISTENING_KWS && !keepKwsListening) {
            stopKws()
        }
        if (keepKwsListening) {
            // 问题TTS播放期间：开启 AEC；TTS 结束后再恢复。
            recorder.setEchoCancellation(true)
            kws?.requestStreamReset()
        }
        // The state is captured after any stopKws above, so an announcement started from
        // LISTENING_KWS records IDLE here.
        val prevState = state
        state = State.SPEAKING_TTS
        onStateChanged?.invoke(State.SPEAKING_TTS)
        currentTtsText = text
        ttsStartedAt = SystemClock.elapsedRealtime()
        // Pre-increment: the first speak gets 1, and a stopTts or stopAll that moves the counter
        // to 2 makes that playback's completion stale.
        val generation = ++speakGeneration

        t.speak(text, speakerId) {
            Log.i(TAG, "TTS onPlayed, current state=$state, prevState=$prevState, gen=$generation")
            // 回主线程处理结果
            mainHandler.post {
                // Completions from playback that was stopped or superseded are dropped entirely,
                // including their onPlayed.
                if (generation != speakGeneration) {
                    Log.i(TAG, "ignore stale TTS completion, gen=$generation, current=$speakGeneration")
                    return@post
                }

                // 只在状态仍是 SPEAKING_TTS 时才还原
                if (state == State.SPEAKING_TTS) {
                    // For example, an announcement started from IDLE without a spotter returns to
                    // IDLE, while one started from IDLE after startKws created the spotter during
                    // playback ends in LISTENING_KWS.
                    state = if (prevState == State.IDLE && kws != null) State.LISTENING_KWS else prevState
                    onStateChanged?.invoke(state)
                }
                // These are reset whatever the state is, because speak may have turned echo
                // cancellation on for a keepKwsListening prompt.
                recorder.setEchoCancellation(false)
                kws?.requestStreamReset()
                currentTtsText = ""

                onPlayed?.invoke()
            }
        }
    }

    // ================================================================
    // ASR（语音识别）
    // ================================================================

    /**
     * 启动ASR语音识别
     */
    fun startAsr() {
        if (state == State.RECOGNIZING_ASR) {
            Log.d(TAG, "ASR already running, ignore start")
            return
        }
        // stopTts bumps the generation, so the interrupted prompt's onPlayed never fires.
        if (state == State.SPEAKING_TTS) {
            stopTts()   // 提问中用户按麦克风，停 TTS
        }

        // The kws reference is checked as well as the state, because a keepKwsListening prompt
        // leaves the spotter running under SPEAKING_TTS, and stopTts has just moved that state to
        // IDLE.
        if (state == State.LISTENING_KWS || kws != null) {
            stopKws()
        }

        try {
            val a = QwenAsrService()

            val activeAsr = a

            // These flags are local to this session and captured by its callbacks, so each session
            // delivers at most one final result and one error.
            var resultDelivered = false
            var errorDelivered = false

            a.onStatus = { status ->
                mainHandler.post {
                    // A callback counts only if its service is the live one or the one being
                    // stopped; the second case lets a final result that arrives after stopAsr
                    // still reach onAsrResult.
                    if (asr !== activeAsr && stoppingAsr !== activeAsr) {
                        Log.d(TAG, "ignore stale ASR status: $status")
                        return@post
                    }
                    Log.i(TAG, "ASR status: $status")
                    onAsrStatus?.invoke(status)
                }
            }
            a.onResult = { text, isFinal ->
                mainHandler.post {
                    if (asr !== activeAsr && stoppingAsr !== activeAsr) {
                        return@post
                    }

                    if (isFinal) {  // 结束
                        if (resultDelivered) {
                            return@post
                        }
                        resultDelivered = true
                        // A final result closes the stopping window, so any later callback from
                        // this instance fails the identity check.
                        if (stoppingAsr === activeAsr) {
                            stoppingAsr = null
                        }
                    }
                    onAsrResult?.invoke(text, isFinal)
                }
            }
            a.onError = { errorMsg ->
                mainHandler.post {
                    if (asr !== activeAsr && stoppingAsr !== activeAsr) {
                        Log.d(TAG, "ignore stale ASR error: $errorMsg")
                        return@post
                    }
                    if (errorDelivered) {
                        Log.d(TAG, "ignore duplicate ASR error: $errorMsg")
                        return@post
                    }
                    errorDelivered = true

                    Log.e(TAG, "ASR error: $errorMsg")
                    // An error on the live session calls stopAsr, which parks the instance in
                    // stoppingAsr; the next check clears it again, so later callbacks from this
                    // instance are ignored.
                    if (asr === activeAsr) {
                        stopAsr()
                    }
                    if (stoppingAsr === activeAsr) {
                        stoppingAsr = null
                    }
                    onAsrError?.invoke(errorMsg)
                }
            }

            // These fields are set before start() so that callbacks raised during startup pass the
            // identity check.
            asr = a
            stoppingAsr = null
            state = State.RECOGNIZING_ASR
            onStateChanged?.invoke(State.RECOGNIZING_ASR)

            a.start()
            Log.i(TAG, "ASR started (Qwen cloud)")

        } catch (e: Exception) {
            Log.e(TAG, "ASR start failed", e)
            // On failure stopAsr stops any half-built service and returns RECOGNIZING_ASR to IDLE.
            stopAsr()
            onError?.invoke("ASR start failed: ${e.message}")
        }
    }

    // ================================================================
    // KWS
    // ================================================================
    /**
     * 初始化并启动KWS唤醒词
     */
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    fun startKws() {
        if (state == State.LISTENING_KWS) return
        if (state == State.RECOGNIZING_ASR) {
            stopAsr()
        }
        if (kws != null) {
            stopKws()
        }

        // When the spotter restarts during a prompt, echo cancellation stays on, matching the
        // setup speak uses for keepKwsListening.
        recorder.setEchoCancellation(state == State.SPEAKING_TTS)

        VoiceprintService.getInstance().init(context)

        // 在后台线程预初始化 TTS
        Thread { initTts() }.start()

        try {
            val k = KwsService(context.assets)
            k.init()
            k.onKeywordDetected = { keyword ->
                handleKeywordDetected(keyword)
            }
            kws = k

            val consumer = k.getAudioConsumer()
            // Each chunk is appended to the wake buffer before the spotter sees it, so at
            // detection the buffer holds the audio that led up to the keyword.
            val wakeCaptureConsumer = AudioRecorder.AudioConsumer { samples ->
                wakeBuffer.append(samples)
                consumer(samples)
            }
            kwsConsumer = wakeCaptureConsumer
            recorder.addConsumer(wakeCaptureConsumer)
            // The recorder is shared, so it is started only if it is not already capturing.
            if (!recorder.isActive) {
                recorder.start()
            }

            // Only IDLE moves to LISTENING_KWS. Starting during TTS keeps SPEAKING_TTS, so that
            // playback's completion sets the state, taking the running KWS into account.
            if (state == State.IDLE) {
                state = State.LISTENING_KWS
                onStateChanged?.invoke(State.LISTENING_KWS)
            }
            Log.i(TAG, "KWS listening started (standalone), state=$state")

        } catch (e: Exception) {
            Log.e(TAG, "KWS start failed", e)
            onError?.invoke("KWS start failed: ${e.message}\nPlease check assets/kws/ model files")
        }
    }

    /**
     * 唤醒词检测到后的处理
     * @param keyword 唤醒词
     */
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    private fun handleKeywordDetected(keyword: String) {
        // Barge-in is decided by the state at the moment of detection, not by whether audio is
        // still audible.
        val isBargeIn = state == State.SPEAKING_TTS
        Log.i(TAG, "Keyword: $keyword, bargeIn=$isBargeIn")

        if (!isBargeIn) {
            // 非播报中：取出当前唤醒缓冲做声纹校验。
            val audio = wakeBuffer.takeAndClear()
            verifyWakeSpeaker(audio) { matched ->
                mainHandler.post {
                    if (!matched) {
                        Log.i(TAG, "Wake ignored: speaker not matched")
                        // On a mismatch the spotter is torn down and rebuilt, which also clears
                        // the buffer and ends in LISTENING_KWS.
                        restartKws()
                        return@post
                    }
                    deliverWake(keyword)
                }
            }
            return
        }

        // TTS 播报中的 barge-in 场景：静音窗口内或 TTS 文本含唤醒词（回声）时忽略
        val muteWindow = SystemClock.elapsedRealtime() - ttsStartedAt < MarsSpeechManager.BARGE_IN_MUTE_MS
        val ttsContainsWake = normalizeWakeText(currentTtsText).contains(WAKE_PHRASE)
        if (muteWindow || ttsContainsWake) {
            Log.i(TAG, "ignore wake during tts: mute=$muteWindow, echo=$ttsContainsWake")
            mainHandler.post { restartKws() }
            return
        }

        // barge-in 不做声纹校验，清空缓冲后直接打断 TTS
        wakeBuffer.takeAndClear()
        mainHandler.post {
            // stopTts runs first so the interrupted prompt's completion is invalidated and the
            // state leaves SPEAKING_TTS before the spotter is dropped.
            stopTts()
            stopKws()
            deliverWake(keyword)
        }
    }
    /**
     * 唤醒词检测到后的真正处理
     * @param keyword 唤醒词
     */
    private fun deliverWake(keyword: String) {
        onKwsDetected?.invoke(keyword)
        // This bumps the generation, so a pending completion is dropped before the acknowledgement
        // starts; because that acknowledgement is a plain speak, it also stops a running spotter.
        stopTts()  // 停止正在播报的 TTS，再播放应答语
        speak("在的，您请说", onPlayed = {
            if (canStartAsrAfterWake?.invoke() ?: true) {
                startAsr()
            } else {
                Log.i(TAG, "skip startAsr: wake session already closed, state=$state")
            }
        })
    }
    /**
     * 普通重启唤醒 （KWS）识别
     */
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    private fun restartKws() {
        // Both stop and start go through their own state checks, so the result is a fresh spotter
        // and a cleared wake buffer.
        stopKws()
        startKws()
    }

    /**
     * 做声纹校验：唤醒缓冲 -> Voiceprint.extract -> search(threshold)。
     * 在后台线程做避免阻塞 KWS 音频线程。无音频/无注册/模型未就绪 → 直接通过。
     */
    private fun verifyWakeSpeaker(audio: FloatArray, callback: (Boolean) -> Unit) {
        val vp = VoiceprintService.getInstance()
        val enrolled = vp.count()
        val ready = vp.isModelReady
        // The log treats 16000 samples as one second, so 48000 samples are logged as 3000 ms.
        Log.i(TAG, "verifyWakeSpeaker: audioMs=${audio.size * 1000L / 16000}, records=$enrolled, modelReady=$ready")
        if (audio.isEmpty() || enrolled == 0 || !ready) {
            // 没音频 / 没注册 / 模型没就绪 → 放行。
            Log.i(TAG, "verifyWakeSpeaker: pass by default (empty=${audio.isEmpty()}, noRecords=${enrolled == 0}, modelNotReady=${!ready})")
            callback(true)
            return
        }
        // Extraction and search run on a new thread, and callback is invoked on that thread, which
        // is why handleKeywordDetected posts the result back to main.
        Thread {
            val t0 = SystemClock.elapsedRealtime()
            val embedding = vp.extract(audio)
            val matched = if (embedding != null && embedding.isNotEmpty()) vp.search(embedding) else null
            // Only a non-empty embedding with no match rejects the wake; a null or empty embedding
            // passes.
            val passed = (embedding == null || embedding.isEmpty()) || (matched != null)
            Log.i(TAG, "verifyWakeSpeaker: passed=$passed, matched=$matched, dim=${embedding?.size ?: 0}, costMs=${SystemClock.elapsedRealtime() - t0}")
            callback(passed)
        }.start()
    }

    private fun normalizeWakeText(text: String): String {
        // The character class removes both full-width and ASCII punctuation plus whitespace before
        // comparison.
        return text.replace(Regex("[，。！？、,.!?\\s]"), "")
    }

    // ================================================================
    // 清理
    // ================================================================

    /**
     * 停止全部服务并回到 IDLE
     */
    fun stopAll() {
        // This combines the teardown of stopKws, stopAsr and stopTts, but it also releases TTS and
        // sets IDLE unconditionally, firing onStateChanged even when the manager is already idle.
        kws?.stop()
        kwsConsumer?.let { recorder.removeConsumer(it) }
        kwsConsumer = null
        wakeBuffer.clear()
        if (recorder.isActive) recorder.stop()
        recorder.setEchoCancellation(false)
        kws?.release(); kws = null
        asr?.let {
            try {
                it.stop()
            } catch (e: Exception) {
                Log.w(TAG, "ASR stop error", e)
            }
        }
        asr = null
        stoppingAsr = null
        // The bump invalidates any pending TTS completion, just as stopTts does.
        speakGeneration++
        tts?.release()
        // Clearing the field makes the next speak or startKws rebuild the TTS service through
        // initTts.
        tts = null
        state = State.IDLE
        onStateChanged?.invoke(State.IDLE)
        Log.i(TAG, "All stopped")
    }

    fun stopAsr() {
        // The stopped instance is parked in stoppingAsr so that its late final result or error can
        // still be delivered once.
        val stopping = asr
        asr = null
        if (stopping != null) {
            stoppingAsr = stopping
        }
        try { stopping?.stop() } catch (e: Exception) {
            Log.w(TAG, "ASR stop error", e)
        }
        if (state == State.RECOGNIZING_ASR) {
            state = State.IDLE
            onStateChanged?.invoke(State.IDLE)
        }
        Log.i(TAG, "ASR stopped")
    }

    fun stopKws() {
        kws?.stop()
        kwsConsumer?.let { recorder.removeConsumer(it) }
        kwsConsumer = null
        wakeBuffer.clear()
        // Even though the recorder is shared, it stops whenever KWS stops, and its echo
        // cancellation is switched off with it.
        if (recorder.isActive) recorder.stop()
        recorder.setEchoCancellation(false)
        kws?.release()
        kws = null
        if (state == State.LISTENING_KWS) {
            state = State.IDLE
            onStateChanged?.invoke(State.IDLE)
        }
        Log.i(TAG, "KWS stopped")
    }

    fun stopTts() {
        Log.i(TAG, "stopTts: state=$state")
        // The bump makes the completion of whatever was playing stale, so its onPlayed is never
        // called.
        speakGeneration++
        tts?.stop()
        recorder.setEchoCancellation(false)
        kws?.requestStreamReset()
        currentTtsText = ""
        if (state == State.SPEAKING_TTS) {
            state = State.IDLE
            onStateChanged?.invoke(State.IDLE)
        }
        Log.i(TAG, "TTS stopped")
    }
}
