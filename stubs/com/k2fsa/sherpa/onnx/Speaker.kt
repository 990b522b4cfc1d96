// Stand-in for sherpa-onnx (on-device speech models through ONNX Runtime, native), which no registry serves: the
// speaker-embedding extractor and the store of enrolled speakers. With no model the extractor gives empty
// embeddings (dimension 0), which the app treats as "nothing to compare"; the store compares embeddings by cosine
// similarity, as sherpa's manager does.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import kotlin.math.sqrt

data class SpeakerEmbeddingExtractorConfig(
    val model: String = "",
    var numThreads: Int = 1,
    var debug: Boolean = false,
    var provider: String = "cpu",
)

class SpeakerEmbeddingExtractor(assetManager: AssetManager? = null, val config: SpeakerEmbeddingExtractorConfig) {

    fun createStream(): OnlineStream = OnlineStream()

    fun dim(): Int = 0

    fun compute(stream: OnlineStream): FloatArray = FloatArray(0)
}

class SpeakerEmbeddingManager(val dim: Int) {
    private val speakers = LinkedHashMap<String, List<FloatArray>>()

    /** Enrols name with one or more embeddings (their mean is what later searches compare with). */
    fun add(name: String, embedding: Array<FloatArray>): Boolean {
        val usable = embedding.filter { it.size == dim && dim > 0 }
        if (usable.isEmpty()) return false
        speakers[name] = usable
        return true
    }

    /** Drops name; false when it was not enrolled. */
    fun remove(name: String): Boolean = speakers.remove(name) != null

    /** The enrolled name most similar to embedding, if at least threshold; else "". */
    fun search(embedding: FloatArray, threshold: Float): String {
        var best = ""
        var bestScore = threshold
        for ((name, list) in speakers) {
            val score = cosine(mean(list), embedding)
            if (score >= bestScore) {
                best = name
                bestScore = score
            }
        }
        return best
    }

    /** Whether embedding is at least threshold similar to the enrolled name. */
    fun verify(name: String, embedding: FloatArray, threshold: Float): Boolean {
        val list = speakers[name] ?: return false
        return cosine(mean(list), embedding) >= threshold
    }

    private fun mean(list: List<FloatArray>): FloatArray {
        val out = FloatArray(dim)
        for (e in list) for (i in 0 until dim) out[i] += e[i] / list.size
        return out
    }

    private fun cosine(a: FloatArray, b: FloatArray): Float {
        if (a.size != b.size || a.isEmpty()) return -1f
        var dot = 0f; var na = 0f; var nb = 0f
        for (i in a.indices) { dot += a[i] * b[i]; na += a[i] * a[i]; nb += b[i] * b[i] }
        if (na == 0f || nb == 0f) return -1f
        return dot / (sqrt(na) * sqrt(nb))
    }
}
