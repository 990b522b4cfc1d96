// Stand-in for sherpa-onnx (on-device speech models through ONNX Runtime, native), which no registry serves: the
// keyword spotter and its settings. With no model and no native runtime it never hears a keyword: streams take
// audio and are never ready to decode.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager

data class FeatureConfig(
    var sampleRate: Int = 16000,
    var featureDim: Int = 80,
)

data class OnlineTransducerModelConfig(
    var encoder: String = "",
    var decoder: String = "",
    var joiner: String = "",
)

data class OnlineModelConfig(
    var transducer: OnlineTransducerModelConfig = OnlineTransducerModelConfig(),
    var tokens: String = "",
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var provider: String = "cpu",
)

data class KeywordSpotterConfig(
    var featConfig: FeatureConfig = FeatureConfig(),
    var modelConfig: OnlineModelConfig = OnlineModelConfig(),
    var keywordsFile: String = "keywords.txt",
    var keywordsScore: Float = 1.5f,
    var keywordsThreshold: Float = 0.25f,
    var numTrailingBlanks: Int = 2,
)

data class KeywordSpotterResult(
    val keyword: String,
)

class OnlineStream {
    private var samples = 0

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) {
        this.samples += samples.size
    }

    fun inputFinished() {
    }

    fun release() {
    }
}

class KeywordSpotter(assetManager: AssetManager? = null, val config: KeywordSpotterConfig) {

    fun createStream(keywords: String = ""): OnlineStream = OnlineStream()

    fun reset(stream: OnlineStream) {
    }

    fun isReady(stream: OnlineStream): Boolean = false

    fun decode(stream: OnlineStream) {
    }

    fun getResult(stream: OnlineStream): KeywordSpotterResult = KeywordSpotterResult(keyword = "")

    fun release() {
    }
}
