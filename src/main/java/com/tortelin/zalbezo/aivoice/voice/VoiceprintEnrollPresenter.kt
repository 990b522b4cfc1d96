/*
 * Runs voiceprint enrollment: microphone audio feeds a voice-activity detector, and each detected
 * utterance gets a speaker embedding and is also sent to a speech recognizer to check that the
 * user said the shown prompt. Embeddings from matching utterances are collected until the model
 * reports all done, and then completeEnroll registers them under a free id. initPage resets the
 * model, wires the utterance callback and starts capture, and release tears down recognition and
 * the recorder and hands the mic back. pageState decides which utterances are accepted, and render
 * is the only place that sets it and the VAD pause flag.
 */
package com.tortelin.zalbezo.aivoice.voice

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.aivoice.MarsSpeechService
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.library_speech.marsspeech.asr.QwenAsrService
import com.torsavio.library_speech.marsspeech.speaker.VoiceprintService
import com.torsavio.library_speech.marsspeech.util.AudioRecorder

class VoiceprintEnrollPresenter(view: VoiceprintEnrollContract.View) : ViewPresenter<VoiceprintEnrollContract.View, VoiceprintEnrollContract.Model>(view), VoiceprintEnrollContract.Presenter {

    private val enrollModel: VoiceprintEnrollContract.Model = VoiceprintEnrollModel()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val voiceprintService = VoiceprintService.getInstance()
    private val recorder = AudioRecorder()

    /**
     * Becomes true only after recorder.start returns, so startCapture cannot start twice and
     * release stops only a running recorder.
     */
    private var capturing = false
    /**
     * Set in onUtterance and cleared on the main thread; while true, further utterances are
     * dropped so that only one recognition runs at a time.
     */
    @Volatile
    private var verifying = false
    /**
     * Makes finishVerify act once per verification, because the timeout, onFinished and onError
     * can each call it.
     */
    private var verifyCompleted = false
    private var verifyTimeout: Runnable? = null
    private var verifyAsr: QwenAsrService? = null
    /**
     * Final recognizer segments are appended here without whitespace, while verifyPartial holds
     * only the latest non-final text.
     */
    private val verifyTranscript = StringBuilder()
    private var verifyPartial = ""
    /**
     * Embedding of the utterance under check, kept until the transcript decides whether it is
     * collected.
     */
    private var pendingEmbedding: FloatArray? = null
    private val collectedEmbeddings = mutableListOf<FloatArray>()
    @Volatile
    private var vadPaused = false

    @Volatile
    private var pageState: VoiceprintEnrollContract.State = VoiceprintEnrollContract.State.LISTENING
    private var lastRecognizedText: String? = null

    /**
     * Samples are dropped while vadPaused is set, so speech during the SUCCESS or DONE screens
     * yields no utterances even though the recorder keeps running.
     */
    private val audioConsumer = AudioRecorder.AudioConsumer { samples ->
        if (!vadPaused) {
            voiceprintService.feed(samples)
        }
    }

    init {
        setModel(enrollModel)
    }

    override fun getModel(): VoiceprintEnrollContract.Model = enrollModel

    override fun unsubscribe() {}

    override fun initPage() {
        Log.i(TAG, "initPage: enter enroll page")
        enrollModel.reset()
        collectedEmbeddings.clear()
        lastRecognizedText = null
        voiceprintService.resetVad()
        // Falls back to the speech service instance when the presenter has no context.
        voiceprintService.init(context ?: MarsSpeechService.getInstance())
        voiceprintService.onUtterance = { samples -> onUtterance(samples) }
        render(VoiceprintEnrollContract.State.LISTENING, enrollModel.currentCommandRes)
        startCapture()
    }

    override fun nextCommand() {
        Log.i(TAG, "nextCommand: previous collected=${collectedEmbeddings.size}")
        lastRecognizedText = null
        voiceprintService.resetVad()
        // Because the model clamps the index, calling this after the last prompt renders the last
        // prompt again.
        render(VoiceprintEnrollContract.State.LISTENING, enrollModel.moveToNextCommandRes())
    }

    override fun onRecognizeSuccess() {
        render(VoiceprintEnrollContract.State.SUCCESS, enrollModel.currentCommandRes, lastRecognizedText)
    }

    override fun onRecognizeFailed() {
        render(VoiceprintEnrollContract.State.FAILED, enrollModel.currentCommandRes, lastRecognizedText)
    }

    override fun onRecognizeDone() {
        render(VoiceprintEnrollContract.State.DONE, enrollModel.currentCommandRes, lastRecognizedText)
    }

    override fun release() {
        Log.i(TAG, "release: stop enroll, captured segments=${collectedEmbeddings.size}")
        // Setting verifyCompleted first makes any later finishVerify call return at once.
        verifyCompleted = true
        verifying = false
        verifyTimeout?.let { mainHandler.removeCallbacks(it) }
        verifyTimeout = null
        verifyAsr?.apply {
            onResult = null
            onFinished = null
            onError = null
            stop()
        }
        verifyAsr = null
        pendingEmbedding = null
        verifyTranscript.setLength(0)
        verifyPartial = ""
        voiceprintService.onUtterance = null
        if (capturing) {
            capturing = false
            recorder.removeConsumer(audioConsumer)
            recorder.stop()
        }
        // Runs even when capture never started, matching startCapture, which acquires the mic
        // before its try block.
        MarsSpeechService.releaseMic(MIC_OWNER)
    }

    private fun onUtterance(samples: FloatArray) {
        // The duration assumes 16 kHz audio; for example, 32000 samples log as 2000 ms.
        Log.i(TAG, "onUtterance: samples=${samples.size}, durationMs=${samples.size * 1000L / 16000}, state=$pageState, verifying=$verifying")
        // Only LISTENING and FAILED accept speech, so after a failure the user retries the same
        // prompt simply by speaking again.
        if (pageState != VoiceprintEnrollContract.State.LISTENING && pageState != VoiceprintEnrollContract.State.FAILED) {
            Log.i(TAG, "onUtterance: dropped, pageState not listening")
            return
        }
        if (verifying) {
            Log.i(TAG, "onUtterance: dropped, already verifying")
            return
        }
        verifying = true
        // Extraction runs on the calling thread before the post. Empty audio gives null, which is
        // reported as a failure with no toast, while an empty embedding shows the model-not-ready
        // toast.
        val embedding = if (samples.isEmpty()) null else voiceprintService.extract(samples)
        mainHandler.post {
            // The state is checked again because a render may have run between the callback and
            // this posted block.
            if (pageState != VoiceprintEnrollContract.State.LISTENING && pageState != VoiceprintEnrollContract.State.FAILED) {
                verifying = false
                return@post
            }
            if (embedding == null || embedding.isEmpty()) {
                verifying = false
                if (embedding != null) showToast(R.string.vpe_model_not_ready)
                lastRecognizedText = null
                onRecognizeFailed()
                return@post
            }
            // verifying stays true through recognition and is cleared in finishVerify.
            verifyCommand(samples, embedding)
        }
    }

    private fun verifyCommand(samples: FloatArray, embedding: FloatArray) {
        Log.i(TAG, "verifyCommand: start, embeddingDim=${embedding.size}, audioMs=${samples.size * 1000L / 16000}")
        verifyCompleted = false
        pendingEmbedding = embedding
        verifyTranscript.setLength(0)
        verifyPartial = ""
        verifyTimeout?.let { mainHandler.removeCallbacks(it) }
        // If the recognizer has not finished within VERIFY_TIMEOUT_MS, finishVerify(null) rejects
        // the utterance.
        val timeout = Runnable { finishVerify(null) }
        verifyTimeout = timeout
        mainHandler.postDelayed(timeout, VERIFY_TIMEOUT_MS)

        val asr = QwenAsrService()
        verifyAsr = asr
        asr.onResult = { text, isFinal ->
            if (isFinal) {
                verifyTranscript.append(text.filterNot { it.isWhitespace() })
                verifyPartial = ""
            } else {
                verifyPartial = text.filterNot { it.isWhitespace() }
            }
        }
        // Passes final text if any arrived, otherwise the last partial, through mergedTranscript.
        asr.onFinished = { finishVerify(mergedTranscript()) }
        asr.onError = { msg ->
            Log.w(TAG, "verify asr error: $msg")
            finishVerify(null)
        }
        // The whole captured utterance is written in one call and the task is finished at once, so
        // recognition covers only this audio.
        asr.start()
        asr.writeAudio(samples)
        asr.finishTask()
    }

    private fun finishVerify(transcript: String?) {
        if (verifyCompleted) return
        verifyCompleted = true
        verifyTimeout?.let { mainHandler.removeCallbacks(it) }
        verifyTimeout = null
        verifyAsr?.apply {
            onResult = null
            onFinished = null
            onError = null
            stop()
        }
        verifyAsr = null
        verifying = false
        // Resets the detector after every verification, whatever the outcome, so detection starts
        // fresh for the next attempt.
        voiceprintService.resetVad()

        val embedding = pendingEmbedding
        pendingEmbedding = null
        // If the page left an accepting state while recognition ran, the embedding is discarded
        // and nothing is rendered.
        if (pageState != VoiceprintEnrollContract.State.LISTENING && pageState != VoiceprintEnrollContract.State.FAILED) return

        // Without a context the expected text is empty, and isCommandMatched treats an empty
        // expectation as matched.
        val expected = getContext()?.getString(enrollModel.currentCommandRes).orEmpty()
        // A missing transcript (timeout or ASR error) rejects the utterance
        val commandOk = transcript != null && isCommandMatched(expected, transcript)
        Log.i(TAG, "finishVerify: expected=$expected, transcript=$transcript, matched=$commandOk, embeddingDim=${embedding?.size ?: 0}")
        lastRecognizedText = transcript
        if (!commandOk) {
            Log.w(TAG, "command not matched, expected=$expected, actual=$transcript")
            onRecognizeFailed()
            return
        }
        if (embedding == null || embedding.isEmpty()) {
            onRecognizeFailed()
            return
        }
        acceptUtterance(embedding)
    }

    /**
     * The collected list and the model's success count grow together, so at DONE the list holds
     * TOTAL_COMMANDS embeddings.
     */
    private fun acceptUtterance(embedding: FloatArray) {
        collectedEmbeddings.add(embedding)
        enrollModel.markSuccess()
        Log.i(TAG, "acceptUtterance: collected ${collectedEmbeddings.size}/${VoiceprintEnrollModel.TOTAL_COMMANDS}, allDone=${enrollModel.isAllDone}, dim=${embedding.size}")
        if (enrollModel.isAllDone) onRecognizeDone() else onRecognizeSuccess()
    }

    override fun completeEnroll(): Boolean {
        // An id of zero or less is treated as no free voiceprint slot.
        val id = voiceprintService.nextAvailableId()
        if (id <= 0) {
            Log.w(TAG, "voiceprint list is full")
            showToast(R.string.vpe_voiceprint_full)
            return false
        }
        // A failed registration shows the same full-list toast as having no free id.
        val ok = voiceprintService.register(id, collectedEmbeddings)
        Log.i(TAG, "completeEnroll: id=$id, segments=${collectedEmbeddings.size}, registered=$ok")
        if (!ok) {
            showToast(R.string.vpe_voiceprint_full)
            return false
        }
        return true
    }

    private fun startCapture() {
        if (capturing) return
        // If recorder start throws, the error is only logged and capturing stays false, but the
        // mic stays acquired until release.
        MarsSpeechService.acquireMic(MIC_OWNER)
        try {
            recorder.addConsumer(audioConsumer)
            recorder.start()
            capturing = true
            Log.i(TAG, "startCapture: recorder started, micOwner=$MIC_OWNER")
        } catch (e: Exception) {
            Log.e(TAG, "start recorder failed", e)
        }
    }

    private fun render(state: VoiceprintEnrollContract.State, commandRes: Int, transcript: String? = null) {
        pageState = state
        // VAD feeding pauses while SUCCESS or DONE is shown and resumes on the next LISTENING or
        // FAILED render.
        vadPaused = state == VoiceprintEnrollContract.State.SUCCESS || state == VoiceprintEnrollContract.State.DONE
        view?.render(state, commandRes, transcript)
    }

    private fun showToast(messageRes: Int) {
        getContext()?.let { Toast.makeText(it, messageRes, Toast.LENGTH_SHORT).show() }
    }

    /**
     * For example, with no final segment and a partial "openhood", the partial is returned.
     */
    private fun mergedTranscript(): String = verifyTranscript.toString().ifEmpty { verifyPartial }

    /**
     * Example: expected "open hood" and heard "open the hood" normalize to "openhood" and
     * "openthehood". Neither contains the other, and the edit distance is 3, so similarity is 1 -
     * 3/11 ≈ 0.73, which is at least 0.60 and counts as matched. A fragment of two or more
     * characters inside the expected text also matches.
     */
    private fun isCommandMatched(expectedText: String, actualText: String): Boolean {
        val expected = normalizeText(expectedText)
        val actual = normalizeText(actualText)
        if (expected.isEmpty()) return true
        if (actual.isEmpty()) return false
        if (actual.contains(expected)) return true
        if (actual.length >= 2 && expected.contains(actual)) return true
        val maxLen = maxOf(expected.length, actual.length)
        val similarity = 1f - levenshtein(expected, actual).toFloat() / maxLen.toFloat()
        return similarity >= MATCH_THRESHOLD
    }

    /**
     * Keeps only letters and digits, removing spaces and punctuation, then lowercases, so "Open,
     * Hood!" becomes "openhood".
     */
    private fun normalizeText(text: String): String {
        val builder = StringBuilder()
        for (ch in text) {
            if (ch.isLetterOrDigit()) builder.append(ch)
        }
        return builder.toString().lowercase()
    }

    /**
     * Two-row edit distance: previous holds the distances for source's first i-1 characters, and
     * current is built from insert, delete and substitute costs. For example, "hood" against
     * "food" gives 1.
     */
    private fun levenshtein(source: String, target: String): Int {
        val previous = IntArray(target.length + 1) { it }
        val current = IntArray(target.length + 1)
        for (i in 1..source.length) {
            current[0] = i
            for (j in 1..target.length) {
                val cost = if (source[i - 1] == target[j - 1]) 0 else 1
                current[j] = minOf(current[j - 1] + 1, previous[j] + 1, previous[j - 1] + cost)
            }
            System.arraycopy(current, 0, previous, 0, current.size)
        }
        return previous[target.length]
    }

    companion object {
        private const val TAG = "VoiceprintEnroll"
        private const val MIC_OWNER = "voiceprint_enroll"
        private const val VERIFY_TIMEOUT_MS = 6000L
        /**
         * Requires that edits cover at most 40% of the longer normalized string.
         */
        private const val MATCH_THRESHOLD = 0.60f
    }
}
