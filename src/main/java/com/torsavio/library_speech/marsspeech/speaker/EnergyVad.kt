/*
 * Splits a stream of audio frames into speech segments, using the RMS energy of each frame. `feed`
 * holds the state across calls in `inSpeech`, the frame counters and a fixed `buffer` of
 * `MAX_SAMPLES` floats filled up to `length`. It returns null while a segment is still open, an
 * empty array for a segment that ends too short, and a copy of the samples otherwise.
 */
package com.torsavio.library_speech.marsspeech.speaker

import kotlin.math.sqrt

/**
 * 能量阈值语音活动检测器（VAD）
 *
 * 通过音频帧的 RMS 能量判断语音段起止，将连续帧拼接为完整语音段。
 *
 * 状态机：
 * - IDLE: 等待检测到连续 START_FRAMES 帧有声音
 * - SPEAKING: 持续收集帧，直到连续 END_FRAMES 帧静音或达到最大时长
 */
internal class EnergyVad {
    private var inSpeech = false
    private val buffer = FloatArray(MAX_SAMPLES)
    private var length = 0
    private var voiceFrames = 0
    private var silenceFrames = 0

    /**
     * 输入一帧音频，检测是否持续说话或开始/结束说话。
     *
     * @return 如果返回非 null 的 FloatArray，表示检测到一段完整语音；否则返回 null。
     */
    fun feed(samples: FloatArray): FloatArray? {
        var sum = 0f
        samples.forEach { sum += it * it }
        // For example, a frame where every sample is 0.03 gives RMS 0.03 and counts as voiced. An
        // empty frame gives 0/0 = NaN, which fails the threshold check and counts as silence.
        val rms = sqrt(sum / samples.size)

        if (!inSpeech) {
            if (rms >= RMS_THRESHOLD) {
                // The voiced frames before onset are kept in the buffer, so the segment includes
                // the start of the speech. Any quiet frame clears them.
                voiceFrames++
                append(samples)
                if (voiceFrames >= START_FRAMES) {
                    inSpeech = true
                }
            } else {
                voiceFrames = 0
                length = 0
            }
            return null
        }

        // 在说话中
        append(samples)
        if (rms >= RMS_THRESHOLD) {
            silenceFrames = 0
        } else {
            silenceFrames++
        }

        // A segment ends after 25 quiet frames in a row, with those frames included, or when
        // `append` has filled the buffer.
        if (silenceFrames >= END_FRAMES || length >= MAX_SAMPLES) {
            return finish()
        }
        return null
    }

    private fun append(frame: FloatArray) {
        // Clamps the copy, so samples past `MAX_SAMPLES` are dropped.
        val copyLen = minOf(frame.size, MAX_SAMPLES - length)
        if (copyLen > 0) {
            System.arraycopy(frame, 0, buffer, length, copyLen)
            length += copyLen
        }
    }

    private fun finish(): FloatArray {
        val segment = buffer.copyOf(length)
        reset()
        // A segment of 20 frames of 512 samples holds 10240 samples, fewer than 16000, so it is
        // discarded. The empty array still tells the caller that a segment ended.
        return if (segment.size < MIN_SAMPLES) {
            // 语音段太短，丢弃
            FloatArray(0)
        } else {
            segment
        }
    }

    fun reset() {
        length = 0
        voiceFrames = 0
        silenceFrames = 0
        inSpeech = false
    }

    companion object {
        private const val RMS_THRESHOLD = 0.02f
        private const val START_FRAMES = 3      // 连续 3 帧有声音才进入说话状态
        private const val END_FRAMES = 25       // 连续 25 帧静音才判定语音结束
        private const val MIN_SAMPLES = 16000   // 语音段至少 1 秒
        private const val MAX_SAMPLES = 160000  // 语音段最大 10 秒（避免无限增长）
    }
}
