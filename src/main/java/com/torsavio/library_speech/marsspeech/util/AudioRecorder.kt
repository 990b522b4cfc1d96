/*
 * Captures 16 kHz mono 16-bit microphone audio on a background thread and hands each chunk, scaled
 * to floats in [-1, 1), to every registered consumer. start builds an AudioRecord, preferring the
 * voice-communication source with an acoustic echo canceler when echo cancellation is on and
 * falling back to the plain mic, then spawns the read loop. stop clears the volatile flag, waits
 * for the loop, then releases the recorder and canceler. Consumers sit in a list guarded by its
 * own monitor and are copied per chunk, so they can change while recording.
 */
package com.torsavio.library_speech.marsspeech.util

import android.Manifest
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.util.Log
import androidx.annotation.RequiresPermission
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.sqrt

/**
 * AudioRecorder: Captures microphone audio and feeds a set of AudioConsumer instances.
 */
class AudioRecorder  {
    companion object {
        private const val TAG = "AudioRecorder"
        const val SAMPLE_RATE = 16000
        /**
         * Samples per read, not bytes; the record buffer is at least this many samples times two
         * bytes.
         */
        const val CHUNK_SIZE = 512
        const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT

        /**
         * 16000 / 5 = 3200 samples, so with full 512-sample reads a level line is logged after 7
         * reads (3584 samples).
         */
        private const val LEVEL_WINDOW_SAMPLES = SAMPLE_RATE / 5  // 200ms
    }

    fun interface AudioConsumer {
        fun onAudio(samples: FloatArray)
    }

    private var audioRecord: AudioRecord? = null
    private var recordThread: Thread? = null
    private var aec: AcousticEchoCanceler? = null
    /**
     * Written by start/stop on the caller's thread and polled by the read loop, hence volatile.
     */
    @Volatile
    private var isRecording = false
    /**
     * Also read by the read loop to decide whether to log input level.
     */
    @Volatile
    private var echoCancellation = false

    /** 输入源：VOICE_COMMUNICATION 初始化失败时回落到 MIC */
    private var audioSource = MediaRecorder.AudioSource.MIC

    val isActive: Boolean get() = isRecording
    /**
     * True only while a canceler is attached and still reports itself enabled.
     */
    val isAecActive: Boolean get() = aec?.enabled == true

    /**
     * Yields null both when construction throws and when the record fails to initialize, releasing
     * the half-built record in the latter case.
     */
    private fun createRecord(source: Int, bufferSize: Int): AudioRecord? {
        val record = try {
            AudioRecord(source, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize)
        } catch (e: Exception) {
            Log.e(TAG, "AudioRecord create error, source=$source", e)
            return null
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "AudioRecord not initialized, source=$source, state=${record.state}")
            record.release()
            return null
        }
        return record
    }

    private fun attachEchoCanceler(record: AudioRecord) {
        // Drops any earlier canceler so at most one is held.
        releaseEchoCanceler()
        if (!AcousticEchoCanceler.isAvailable()) {
            Log.w(TAG, "AEC not available on this device")
            return
        }
        aec = try {
            (AcousticEchoCanceler.create(record.audioSessionId) ?: run {
                Log.w(TAG, "AEC create returned null, session=${record.audioSessionId}")
                return
            }).apply {
                enabled = true
            }.takeIf {
                val ok = it.enabled
                if (!ok) {
                    Log.w(TAG, "AEC enable failed, session=${record.audioSessionId}")
                    it.release()
                }
                ok
            }?.also {
                Log.i(TAG, "AEC attached: session=${record.audioSessionId}, enabled=true")
            }
        } catch (e: Exception) {
            Log.e(TAG, "AEC create error", e)
            null
        }
    }

    private fun releaseEchoCanceler() {
        try {
            aec?.enabled = false
            aec?.release()
        } catch (e: Exception) {
            Log.e(TAG, "AEC release error", e)
        }
        // Cleared even when disabling or releasing threw.
        aec = null
    }

    private val consumers: MutableList<(FloatArray) -> Unit> = mutableListOf()
    /**
     * Maps each consumer to the exact lambda added to the list, so removeConsumer can find and
     * remove that same lambda.
     */
    private val consumerWrappers: MutableMap<AudioConsumer, (FloatArray) -> Unit> = mutableMapOf()
    fun addConsumer(consumer: AudioConsumer) {
        synchronized(consumers) {
            val wrapper = { data: FloatArray -> consumer.onAudio(data) }
            consumerWrappers[consumer] = wrapper
            consumers.add(wrapper)
        }
    }

    fun removeConsumer(consumer: AudioConsumer) {
        synchronized(consumers) {
            // Unknown consumers are a no-op.
            consumerWrappers.remove(consumer)?.let { consumers.remove(it) }
        }
    }


    /**
     * 启停采集时同步 AEC。不在录音中时只记录标志；录音中则重启 AudioRecord 以切换输入源或 AEC 会话。
     */
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    fun setEchoCancellation(enabled: Boolean) {
        // Same value returns early, avoiding a needless capture restart.
        if (echoCancellation == enabled) return
        echoCancellation = enabled
        if (isRecording) {
            Log.i(TAG, "echo cancellation -> $enabled, restart capture")
            // Source and canceler are chosen only inside start, so a running capture must be
            // rebuilt to apply the change.
            stop()
            start()
        }
    }

    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    fun start() {
        if (isRecording) {
            Log.w(TAG, "Already recording, skipping start")
            return
        }

        val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
        // A minimum below 1024 bytes, including a negative error code from getMinBufferSize, is
        // raised to 1024.
        val bufferSize = maxOf(minBuffer, CHUNK_SIZE * 2)

        val preferredSource = if (echoCancellation) {
            MediaRecorder.AudioSource.VOICE_COMMUNICATION
        } else {
            MediaRecorder.AudioSource.MIC
        }

        var record = createRecord(preferredSource, bufferSize)
        // Fallback happens only when the preferred source was VOICE_COMMUNICATION; audioSource
        // records what was actually opened.
        if (record == null && preferredSource != MediaRecorder.AudioSource.MIC) {
            Log.w(TAG, "audio source $preferredSource init failed, fallback to MIC")
            record = createRecord(MediaRecorder.AudioSource.MIC, bufferSize)
            audioSource = MediaRecorder.AudioSource.MIC
        } else {
            audioSource = preferredSource
        }

        if (record == null) {
            Log.e(TAG, "AudioRecord init failed")
            // Thrown before isRecording is set, so the recorder stays inactive.
            throw IllegalStateException("AudioRecord initialization failed")
        }
        audioRecord = record

        if (echoCancellation) {
            // The canceler binds to this record's audio session id, so it must follow record
            // creation.
            attachEchoCanceler(record)
        }

        // Set before the thread starts so the loop condition already holds.
        isRecording = true
        record.startRecording()
        Log.i(
            TAG,
            "Recording started: source=$audioSource, aecActive=$isAecActive, " +
                "aecSupported=${AcousticEchoCanceler.isAvailable()}",
        )

        recordThread = Thread {
            val shortBuffer = ShortArray(CHUNK_SIZE)
            var levelSumSq = 0.0
            var levelSamples = 0

            while (isRecording) {
                // After stop nulls the recorder this yields -1; zero or negative results are
                // skipped and the loop keeps polling while the flag is true.
                val read = audioRecord?.read(shortBuffer, 0, shortBuffer.size) ?: -1
                if (read > 0) {
                    // A fresh array per chunk; e.g. a sample of -16384 becomes -0.5.
                    val audio = FloatArray(read) { shortBuffer[it] / 32768f }
                    // Callbacks run on a copy outside the lock, so a consumer may add or remove
                    // consumers without deadlock.
                    val snapshot = synchronized(consumers) { consumers.toList() }
                    for (cb in snapshot) {
                        try {
                            cb(audio)
                        } catch (e: Exception) {
                            Log.e(TAG, "Consumer error", e)
                        }
                    }

                    if (echoCancellation) {
                        for (s in audio) {
                            levelSumSq += s.toDouble() * s
                        }
                        levelSamples += read
                        if (levelSamples >= LEVEL_WINDOW_SAMPLES) {
                            // The 1e-7 floor avoids log10(0): pure silence logs -140 dBFS, full
                            // scale 0 dBFS.
                            val rms = max(sqrt(levelSumSq / levelSamples), 1e-7)
                            val dbfs = 20 * log10(rms)
                            Log.d(
                                TAG,
                                "mic level=${"%.1f".format(dbfs)}dBFS, " +
                                    "aecActive=$isAecActive, source=$audioSource",
                            )
                            levelSumSq = 0.0
                            levelSamples = 0
                        }
                    }
                }
            }
        }
        recordThread?.start()
    }

    fun stop() {
        isRecording = false
        try {
            // Waits at most one second, then releases the recorder regardless of whether the loop
            // has exited.
            recordThread?.join(1000)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
        recordThread = null
        releaseEchoCanceler()
        Log.i(TAG, "Recording stopped")
    }
}
