/*
 * Streams 16 kHz mono PCM to a remote speech recognition service over a WebSocket and reports the
 * recognized text through callbacks posted to the main thread. start() resets the per-task flags,
 * opens the socket and can attach a microphone consumer. onOpen sends run-task, and audio from the
 * microphone or writeAudio() is queued in pendingPcm until the task-started event sets taskStarted
 * and flushes the queue. A finish request made before task-started is held in pendingFinish, while
 * stop() sends finish-task at most once, stops recording and closes the socket after a delay. The
 * @Volatile flags are shared by the caller, the socket listener and the audio consumer.
 */
package com.torsavio.library_speech.marsspeech.asr

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.RequiresPermission
import com.torsavio.library_speech.marsspeech.util.AudioRecorder
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.json.JSONArray
import org.json.JSONObject

/**
 * 阿里云 Qwen ASR 实时语音识别服务
 *
 * 协议参考:
 *   WebSocket URL: wss://dashscope.aliyuncs.com/api-ws/v1/inference
 *   Authorization: bearer <API_KEY>
 *   Model: qwen-audio-3.0-asr-flash-streaming
 *
 * 流程:
 *   1. start() → 创建 WebSocket, 连接后发送 run-task
 *   2. 收到 task-started 前音频先暂存, 收到后发送音频
 *   3. 收到 result-generated → 回调 onResult(text, isFinal)
 *   4. finishTask() 或 stop() → 发送 finish-task
 *   5. 收到 task-finished → 回调 onFinished()
 */
class QwenAsrService(
    private val apiKey: String = "YOUR_QWEN_API_KEY",
    private val recordMic: Boolean = true,
) {
    companion object {
        private const val TAG = "MarsSpeechQwenAsrService"
        private const val WS_URL = "wss://dashscope.aliyuncs.com/api-ws/v1/inference"
        private const val MODEL = "qwen-audio-3.0-asr-flash-streaming"
        /**
         * One chunk of 1600 float samples becomes 3200 bytes of 16-bit PCM, so writeAudio with
         * 4000 samples queues chunks of 1600, 1600 and 800 samples.
         */
        private const val WRITE_CHUNK_SAMPLES = 1600 // 100ms @ 16kHz
        /**
         * Caps the queue kept before task-started: 10 s × 16000 samples × 2 bytes gives 320000
         * bytes, past which the oldest chunks are dropped.
         */
        private const val MAX_PENDING_SECONDS = 10
    }

    /**
     * All user callbacks are posted here, so they run on the main thread whichever thread received
     * the socket event.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val recorder = AudioRecorder()

    /**
     * Replaced on each start(); the delayed close in stop() clears it only if no newer socket has
     * taken its place.
     */
    private var webSocket: WebSocket? = null
    private var client: OkHttpClient? = null
    /**
     * Non-null while this service is attached to the recorder; beginRecording checks it so it
     * never registers twice.
     */
    private var consumer: AudioRecorder.AudioConsumer? = null
    @Volatile private var taskStarted = false
    /**
     * Checked and set under finishLock, so finish-task is sent at most once per task; only start()
     * resets it.
     */
    @Volatile private var finishSent = false
    @Volatile private var stopped = false
    /** task-started 之前请求了 finish-task，待 started 后发送 */
    @Volatile private var pendingFinish = false
    /**
     * A fresh UUID for each start(), sent in run-task and finish-task; a task-finished event
     * carrying another id is ignored.
     */
    private var taskId = ""

    /**
     * 麦克风与业务侧可能早于 task-started 就产生 PCM，
     * 此处暂存并在 started 后冲刷。
     */
    private val pendingPcm = ArrayDeque<ByteArray>()
    /**
     * Running byte total of pendingPcm, kept in step with it under pendingLock.
     */
    private var pendingBytes = 0
    private val pendingLock = Any()
    private val finishLock = Any()
    /**
     * Serializes flushes, so every chunk drained by one flush is sent before another flush can
     * send newer chunks, which keeps the audio in order.
     */
    private val flushLock = Any()

    /** 识别过程中实时回调识别文本 */
    var onResult: ((text: String, isFinal: Boolean) -> Unit)? = null
    /** 任务完成回调 */
    var onFinished: (() -> Unit)? = null
    /** 状态回调，用于更新 UI */
    var onStatus: ((status: String) -> Unit)? = null
    /** 错误回调 */
    var onError: ((error: String) -> Unit)? = null
    

    /**
     * 开始识别流程：连接 WebSocket → run-task → 录音 → 收到 task-started → 发音频
     * 录音由 [AudioRecorder] 管理，录音已在进行时不会再次启动麦克风。
     */
    fun start() {
        // Rejects an empty key and the constructor's default value before any state is touched.
        if (apiKey.isEmpty() || apiKey == "YOUR_QWEN_API_KEY") {
            onError?.invoke("请在 local.properties 中设置 qwen.api.key")
            return
        }

        stopped = false
        taskStarted = false
        finishSent = false
        pendingFinish = false
        taskId = UUID.randomUUID().toString()

        // 1. 创建 WebSocket，在 onOpen 中发送 run-task
        webSocket?.close(1000, "normal closure")
        // A new client is built for each start; the 15 s ping keeps the socket alive while waiting
        // for server events.
        client = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .pingInterval(15, TimeUnit.SECONDS)
            .build()
        val request = Request.Builder()
            .url(WS_URL)
            .header("Authorization", "bearer $apiKey")
            .build()

        // The listener callbacks only log, forward text to handleMessage, or post to mainHandler;
        // binary frames from the server are ignored.
        webSocket = client?.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(ws: WebSocket, response: Response) {
                Log.i(TAG, "WebSocket connected")
                // run-task must go first; until the server answers with task-started, audio is
                // only queued.
                sendRunTask(ws)
            }

            @RequiresPermission(Manifest.permission.RECORD_AUDIO)
            override fun onMessage(ws: WebSocket, text: String) {
                handleMessage(text)
            }

            override fun onMessage(ws: WebSocket, bytes: ByteString) {}

            override fun onFailure(ws: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "WebSocket failure", t)
                // A failure both reports the error and detaches from the recorder, which also
                // drops any queued audio.
                mainHandler.post {
                    onError?.invoke("连接失败: ${t.message}")
                    stopRecording()
                }
            }

            override fun onClosed(ws: WebSocket, code: Int, reason: String) {
                Log.w(TAG, "WebSocket closed: $code $reason")
                mainHandler.post { onStatus?.invoke("连接关闭") }
            }
        })

        mainHandler.post { onStatus?.invoke("连接中...") }
        Log.i(TAG, "Qwen ASR connecting, taskId=$taskId")

        // 在 start() 内直接开始录音
        if (recordMic) {
            // Recording starts right away, before the socket is open, which is why captured audio
            // is queued rather than sent.
            beginRecording()
        }
    }

    /**
     * 开始录音并把音频发给服务端（带缓冲直到 task-started）。
     */
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    private fun beginRecording() {
        if (consumer != null) return
        val c = AudioRecorder.AudioConsumer { samples ->
            if (stopped || webSocket == null) return@AudioConsumer
            // Each batch is converted and queued first, then flushed only after task-started, so
            // order is kept whether or not the task has begun.
            try {
                val pcm = toPcm16(samples)
                enqueuePending(pcm)
                if (taskStarted) flushPendingPcm()
            } catch (e: Exception) {
                Log.e(TAG, "Send audio error", e)
            }
        }
        consumer = c
        recorder.addConsumer(c)
        try {
            // The recorder may already be running for another consumer, so it is started only when
            // idle.
            if (!recorder.isActive) {
                recorder.start()
            }
            Log.i(TAG, "Audio recording started for Qwen ASR")
        } catch (e: Exception) {
            Log.e(TAG, "Start recording failed", e)
            // On failure the consumer is removed again, so a later start() can register a new one.
            stopRecording()
            mainHandler.post {
                onError?.invoke("无法启动录音: ${e.message}")
            }
        }
    }

    /**
     * 结束任务并发送 finish-task
     */
    fun finishTask() {
        synchronized(finishLock) {
            // After stop(), or once finish-task is out, further calls do nothing; before
            // task-started the request is parked in pendingFinish and sent by the task-started
            // handler.
            if (stopped || finishSent) return
            if (taskStarted) {
                sendFinishTask()
            } else {
                pendingFinish = true
            }
        }
    }

    /**
     * 停止并清理所有资源
     */
    fun stop() {
        // Set first, so the audio consumer and the flush loop stop sending before finish-task goes
        // out.
        stopped = true
        stopRecording()
        // Unlike finishTask, this sends without waiting for task-started; finishSent still limits
        // it to one send.
        sendFinishTask()
        // 延迟关闭 WebSocket，等待 task-finished
        val ws = webSocket
        mainHandler.postDelayed({
            ws?.close(1000, "normal closure")
            if (webSocket === ws) {
                webSocket = null
                client = null
            }
        }, 2000)
        Log.i(TAG, "Qwen ASR stopped")
    }

    fun release() {
        stop()
    }

    /** 手动批量写入音频（分块发送） */
    fun writeAudio(samples: FloatArray) {
        // Audio written after stop() or after finish-task is dropped.
        if (stopped || finishSent) return
        if (samples.isEmpty()) return
        var offset = 0
        while (offset < samples.size) {
            // The last chunk takes whatever remains, so no chunk exceeds WRITE_CHUNK_SAMPLES.
            val toSend = minOf(WRITE_CHUNK_SAMPLES, samples.size - offset)
            val chunk = samples.copyOfRange(offset, offset + toSend)
            val pcm = toPcm16(chunk)
            enqueuePending(pcm)
            offset += toSend
        }
        // If the task has not started, the chunks stay queued until the task-started handler
        // flushes them.
        if (taskStarted) flushPendingPcm()
    }

    // ======================== 内部方法 ========================

    private fun getMaxPendingBytes(): Int =
        MAX_PENDING_SECONDS * 16000 * 2

    private fun clearPending() {
        synchronized(pendingLock) {
            pendingPcm.clear()
            pendingBytes = 0
        }
    }

    private fun enqueuePending(pcm: ByteArray) {
        synchronized(pendingLock) {
            pendingPcm.addLast(pcm)
            pendingBytes += pcm.size
            val cap = getMaxPendingBytes()
            // Drops from the head, so the newest audio survives; with 320000 bytes queued, adding
            // a 3200-byte chunk removes the oldest chunks until the total is at most 320000, and a
            // single chunk larger than the cap empties the queue.
            while (pendingBytes > cap && pendingPcm.isNotEmpty()) {
                val removed = pendingPcm.removeFirst()
                pendingBytes -= removed.size
            }
        }
    }

    private fun flushPendingPcm() {
        synchronized(flushLock) {
        // The queue is drained into a local list under pendingLock, so sending happens outside
        // that lock and producers can keep enqueuing meanwhile.
        val chunks = synchronized(pendingLock) {
            val list = ArrayList<ByteArray>(pendingPcm.size)
            while (pendingPcm.isNotEmpty()) list.add(pendingPcm.removeFirst())
            pendingBytes = 0
            list
        }
        for (pcm in chunks) {
            // After stop(), the remaining drained chunks are discarded rather than sent.
            if (stopped) continue
            try {
                sendPcm(pcm)
            } catch (e: Exception) {
                Log.e(TAG, "Flush audio error", e)
            }
        }
        Log.i(TAG, "Flushed ${chunks.size} pending audio chunks on task-started")
        }
    }

    private fun stopRecording() {
        // Removes only this service's consumer, then stops the shared recorder if it is still
        // active.
        consumer?.let { recorder.removeConsumer(it) }
        consumer = null
        // Queued audio that has not been sent yet is discarded.
        clearPending()
        if (recorder.isActive) {
            recorder.stop()
        }
    }

    private fun sendRunTask(ws: WebSocket) {
        val runTask = JSONObject().apply {
            put("header", JSONObject().apply {
                put("action", "run-task")
                put("task_id", taskId)
                put("streaming", "duplex")
            })
            put("payload", JSONObject().apply {
                put("task_group", "audio")
                put("task", "asr")
                put("function", "recognition")
                put("model", MODEL)
                put("parameters", JSONObject().apply {
                    put("format", "pcm")
                    // The declared pcm format at 16000 Hz matches what toPcm16 produces, 16-bit
                    // little-endian samples.
                    put("sample_rate", 16000)
                    put("language_hints", JSONArray().put("zh").put("en"))
                })
                put("input", JSONObject())
            })
        }
        ws.send(runTask.toString())
        Log.d(TAG, "Sent run-task")
    }

    private fun sendFinishTask() {
        synchronized(finishLock) {
            if (finishSent) return
            // The flag is set before the socket check, so with no socket the finish counts as sent
            // and is not retried.
            finishSent = true
            val ws = webSocket ?: return
            val finishTask = JSONObject().apply {
                put("header", JSONObject().apply {
                    put("action", "finish-task")
                    put("task_id", taskId)
                    put("streaming", "duplex")
                })
                put("payload", JSONObject().apply {
                    put("input", JSONObject())
                })
            }
            ws.send(finishTask.toString())
            Log.d(TAG, "Sent finish-task")
        }
    }

    private fun sendPcm(pcm: ByteArray) {
        // The whole array goes out as one binary frame; nothing is sent if the socket has been
        // cleared.
        webSocket?.send(pcm.toByteString(0, pcm.size))
    }

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    private fun handleMessage(text: String) {
        try {
            val json = JSONObject(text)
            // Messages without a header object, and events not matched below, are ignored.
            val header = json.optJSONObject("header") ?: return
            val event = header.optString("event")

            when (event) {
                "task-started" -> {
                    // Set before flushing so new recorder audio is flushed in order behind the
                    // queued audio.
                    taskStarted = true
                    Log.i(TAG, "Task started, sending audio")
                    mainHandler.post { onStatus?.invoke("识别中...") }
                    // The queued audio is flushed before the deferred finish-task is sent, so
                    // finish-task follows all of that audio.
                    flushPendingPcm()
                    if (pendingFinish) {
                        pendingFinish = false
                        sendFinishTask()
                    }
                }

                "result-generated" -> {
                    // A missing payload, output or sentence object ends handling of this message
                    // without a callback.
                    val sentence = json.optJSONObject("payload")
                        ?.optJSONObject("output")
                        ?.optJSONObject("sentence") ?: return
                    val text = sentence.optString("text", "")
                    val isFinal = sentence.optBoolean("sentence_end", false)
                    val isHeartbeat = sentence.optBoolean("heartbeat", false)
                    // Heartbeat sentences and empty text are not forwarded; sentence_end marks a
                    // final result, and anything else is partial.
                    if (!isHeartbeat && text.isNotEmpty()) {
                        Log.d(TAG, "Result: $text (final=$isFinal)")
                        mainHandler.post {
                            onResult?.invoke(text, isFinal)
                        }
                    }
                }

                "task-finished" -> {
                    // Only the current task's finish is reported, so a late event from an earlier
                    // task does not fire onFinished.
                    if (header.optString("task_id") != taskId) return
                    Log.i(TAG, "Task finished")
                    mainHandler.post {
                        onStatus?.invoke("识别完成")
                        onFinished?.invoke()
                    }
                    stopRecording()
                }

                "task-failed" -> {
                    val errCode = header.optString("error_code", "unknown")
                    val errMsg = header.optString("error_message", "")
                    Log.e(TAG, "Task failed: $errCode - $errMsg")
                    mainHandler.post {
                        onError?.invoke("识别失败: $errMsg")
                        // Unlike task-finished, here stopRecording runs on the main thread
                        // together with the error callback.
                        stopRecording()
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed JSON is logged and otherwise ignored.
            Log.e(TAG, "Parse message error", e)
        }
    }

    private fun toPcm16(samples: FloatArray): ByteArray {
        val buffer = ByteArray(samples.size * 2)
        for (i in samples.indices) {
            // Scales floats in [-1, 1] to 16-bit and clamps: 0.5 gives 16383, and 1.5 gives 49150,
            // clamped to 32767.
            val value = (samples[i] * Short.MAX_VALUE).toInt()
                .coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
            val idx = i * 2
            // Little-endian order, low byte first: 16383 (0x3FFF) is written as 0xFF, then 0x3F.
            buffer[idx] = (value and 0xFF).toByte()
            buffer[idx + 1] = ((value shr 8) and 0xFF).toByte()
        }
        return buffer
    }
}
