/*
 * Wraps a sherpa-onnx keyword spotter that listens to streamed audio and reports a detected
 * keyword once. `init` builds the spotter from model, token and keyword files under the `kws`
 * asset folder, and must run before `getAudioConsumer`; otherwise the consumer does nothing.
 * `getAudioConsumer` opens a stream and returns a lambda that takes 16 kHz float samples, decodes
 * them and fires `onKeywordDetected`. The volatile `stopped` and `resetRequested` flags are shared
 * between that lambda and `stop`, `requestStreamReset` and `release`, which may run on another
 * thread.
 */
package com.torsavio.library_speech.marsspeech.kws

import android.content.res.AssetManager
import android.util.Log
import com.k2fsa.sherpa.onnx.FeatureConfig
import com.k2fsa.sherpa.onnx.KeywordSpotter
import com.k2fsa.sherpa.onnx.KeywordSpotterConfig
import com.k2fsa.sherpa.onnx.OnlineModelConfig
import com.k2fsa.sherpa.onnx.OnlineStream
import com.k2fsa.sherpa.onnx.OnlineTransducerModelConfig

/**
 * 关键词唤醒服务（KWS）
 *
 * 基于 Sherpa-ONNX 的关键词唤醒实现，使用流式音频处理检测预设关键词。
 * 默认关键词在 assets/kws/keywords.txt 中定义。
 *
 * 检测到关键词后通过 [onKeywordDetected] 回调通知。
 */
class KwsService(private val assetManager: AssetManager) {

    companion object {
        private const val TAG = "MarsSpeechKwsService"
        private const val MODEL_DIR = "kws"
    }

    /**
     * Stays null until `init` runs and again after `release`.
     */
    private var spotter: KeywordSpotter? = null
    private var stream: OnlineStream? = null

    private var consumerCallback: ((FloatArray) -> Unit)? = null

    /** 关键词检测到时的回调 */
    var onKeywordDetected: ((String) -> Unit)? = null

    /**
     * Only the consumer lambda clears this flag and performs the reset, just before it feeds the
     * next chunk, so the stream is reset on the thread that feeds audio.
     */
    @Volatile private var resetRequested = false
    @Volatile private var stopped = false

    fun init() {
        val config = KeywordSpotterConfig(
            featConfig = FeatureConfig(sampleRate = 16000, featureDim = 80),
            modelConfig = OnlineModelConfig(
                transducer = OnlineTransducerModelConfig(
                    encoder = "$MODEL_DIR/encoder-epoch-13-avg-2-chunk-16-left-64.int8.onnx",
                    decoder = "$MODEL_DIR/decoder-epoch-13-avg-2-chunk-16-left-64.onnx",
                    joiner = "$MODEL_DIR/joiner-epoch-13-avg-2-chunk-16-left-64.int8.onnx",
                ),
                tokens = "$MODEL_DIR/tokens.txt",
                numThreads = 2,
                debug = false,
                provider = "cpu",
            ),
            keywordsFile = "$MODEL_DIR/keywords.txt",
            keywordsScore = 1.5f,
            keywordsThreshold = 0.25f,
            numTrailingBlanks = 2,
        )
        spotter = KeywordSpotter(assetManager, config)
        Log.i(TAG, "KWS initialized")
    }

    /**
     * 获取音频流消费者回调
     */
    fun getAudioConsumer(): (FloatArray) -> Unit {
        // Returns an empty lambda when `init` was never called or `release` has already run.
        val s = spotter ?: return {} // no-op
        val currentStream = s.createStream()
        stream = currentStream
        // Clears the flag a previous detection or `stop` call set. The flag is shared, so this
        // also reactivates any earlier lambda that still holds it.
        stopped = false

        val callback: (FloatArray) -> Unit = consumer@{ samples ->
            if (stopped) return@consumer
            try {
                if (resetRequested) {
                    resetRequested = false
                    s.reset(currentStream)
                }

                // The rate passed here matches `sampleRate` in `featConfig`.
                currentStream.acceptWaveform(samples, 16000)

                // 批量解码
                while (s.isReady(currentStream) && !stopped) {
                    // Decodes every frame the stream has ready. The `stopped` check lets `stop`
                    // end the batch early.
                    s.decode(currentStream)
                    val result = s.getResult(currentStream)
                    if (result.keyword.isNotEmpty()) {
                        Log.i(TAG, "Keyword detected: ${result.keyword}")
                        // Set before the callback runs, so every later chunk returns at once. Each
                        // stream reports at most one keyword until `getAudioConsumer` is called
                        // again.
                        stopped = true
                        onKeywordDetected?.invoke(result.keyword)
                        break
                    }
                }
            } catch (e: Exception) {
                // Errors are logged and swallowed, so the audio source can keep calling the
                // lambda.
                Log.e(TAG, "KWS process error", e)
            }
        }

        consumerCallback = callback
        return callback
    }

    fun stop() {
        stopped = true
    }

    fun requestStreamReset() {
        resetRequested = true
    }

    fun release() {
        // Marks the service stopped before freeing the native spotter, so a lambda that has
        // already returned will ignore new audio.
        stopped = true
        consumerCallback = null
        stream = null
        try {
            spotter?.release()
        } catch (e: Exception) {
            Log.e(TAG, "KWS release error", e)
        }
        spotter = null
        Log.i(TAG, "KWS released")
    }
}
