/*
 * Holds the latest maxSeconds of 16 kHz float samples as a ring buffer. Append overwrites the
 * oldest samples once the buffer is full, and takeAndClear copies out the held samples oldest
 * first and then resets. All methods lock one shared object.
 */
package com.torsavio.library_speech.marsspeech

/**
 *
 *   desc   : 唤醒词触发后可疑区间的 PCM 缓冲
 *
 */
class WakeAudioBuffer(maxSeconds: Float) {
    // 16kHz 采样率
    private val capacity = (16000 * maxSeconds).toInt()
    private val buffer = FloatArray(capacity)
    /**
     * Counts the samples appended since the last reset, including ones that have been overwritten.
     */
    private var written = 0
    private val lock = Any()

    fun append(samples: FloatArray) {
        synchronized(lock) {
            for (s in samples) {
                buffer[written % capacity] = s
                written++
            }
        }
    }

    fun clear() {
        synchronized(lock) {
            written = 0
        }
    }

    /** 返回并清空当前累积的可疑窗口音频（不足则返回实际长度的拷贝） */
    fun takeAndClear(): FloatArray {
        synchronized(lock) {
            val out: FloatArray
            val len = minOf(written, capacity)
            if (len <= 0) {
                out = FloatArray(0)
            } else {
                out = FloatArray(len)
                // For example, capacity 4 and written 6 give len 4 and start 2, so slots 2, 3, 0
                // and 1 are read oldest first.
                val start = written - len
                for (i in 0 until len) {
                    out[i] = buffer[(start + i) % capacity]
                }
            }
            written = 0
            return out
        }
    }
}
