/*
 * Runs a chat screen in which each question gets an assistant bubble. The bubble's content comes
 * from remote model apps chosen by intent, from device commands, or from recipe lookups.
 * sendMessage and regenerate call answer, which starts a delayed waiting step and then routes by
 * image, preset tab, a local intent match or a remote intent classification. Streamed chunks are
 * rendered with a throttle, and the answer paths end in finishAnswer or finishMessage, which queue
 * the round for saving. sessionSeq is the shared guard: it is bumped when a conversation starts or
 * is loaded, and async callbacks compare it with the value they captured so stale results are
 * dropped. Card actions append a user action and a result as a round of their own, saves are
 * drained one at a time through a FIFO queue, and release must run when the page is torn down.
 */
package com.tortelin.zalbezo.chatgpt

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.text.HtmlCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.google.gson.Gson
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.zalbezo.aivoice.BailianAIConfig
import com.tortelin.zalbezo.aivoice.BailianPurpose
import com.tortelin.zalbezo.aivoice.DeviceCommandEntity
import com.tortelin.zalbezo.aivoice.DeviceControlManager
import com.tortelin.zalbezo.aivoice.DeviceIntentManager
import com.tortelin.zalbezo.aivoice.IMcookDashScopeService
import com.tortelin.zalbezo.aivoice.McookDashScopeBody
import com.tortelin.zalbezo.aivoice.McookDashScopeInput
import com.tortelin.zalbezo.aivoice.McookDashScopeParameters
import com.tortelin.zalbezo.aivoice.SteamOvenReserveHelper
import com.tortelin.zalbezo.chatgpt.data.IMcookMenuService
import com.tortelin.zalbezo.chatgpt.model.McookMessage
import com.tortelin.zalbezo.chatgpt.model.McookRecipe
import com.tortelin.zalbezo.chatgpt.model.McookVideo
import com.torsavio.library_speech.marsspeech.util.AudioRecorder
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.service.ICookbookDetailService
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.helper.data.AiMenuEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayDeque
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * MCOOK-GPT 对话页的表现层。
 *
 * 一轮对话：用户消息 + AI 回答气泡。回答前先播放“首轮等待步骤”（[FakeFirstRunnable]），同时按意图取答案：
 *  - 百炼意图应用判定用途（本地命中设备意图时直接视为设备控制）；
 *  - 设备控制：解析控制意图，蒸烤箱出参数卡，需二次确认的出确认卡，其余直接下发并出结果卡；
 *  - 菜谱点播：推荐菜谱应用给出菜谱 ID，拉取菜谱后出菜谱卡；
 *  - 产品知识 / 食材问答 / 其他：对应应用流式作答（Markdown 渲染为 HTML），并附带产品指引视频或推荐菜谱。
 * 每轮问答按顺序存入服务端历史（[SaveTask] 队列），历史可在侧边栏查看与恢复。
 */
class McookGptPresenter(view: McookGptContract.View) :
    ViewPresenter<McookGptContract.View, McookGptContract.Model>(view), McookGptContract.Presenter {

    /**
     * Timings are in milliseconds and are used with activity.postDelayed; MIN_VOICE_MS is compared
     * with the duration passed to endVoiceInput.
     */
    companion object {
        private const val TAG = "McookGptPresenter"

        /** 首轮等待步骤的间隔 */
        private const val FIRST_STEP_MS = 400L

        /** 流式分片的渲染节流 */
        private const val RENDER_MS = 100L

        /** 设备指令没有回音时的兜底时长 */
        private const val COMMAND_TIMEOUT_MS = 15_000L

        /** 录音短于该时长不识别 */
        private const val MIN_VOICE_MS = 1000
    }

    /** 一轮待存盘的问答；[sessionSeq] 为发起时的会话号，会话已切换则结果不回填 */
    data class SaveTask(
        val sessionSeq: Int,
        val ask: McookMessage,
        val askMore: McookMessage?,
        val answer: McookMessage
    )

    /**
     * The view must actually be a McookGptActivity; any other implementation throws
     * ClassCastException when the presenter is constructed.
     */
    val activity: McookGptActivity = view as McookGptActivity

    /**
     * This is safe to read only after init has assigned a McookGptModel to model.
     */
    private val gptModel: McookGptModel get() = model as McookGptModel

    /** 会话号：新对话、切换历史时递增 */
    var sessionSeq = 0

    /** 当前回答气泡 */
    var currentAiMsg: McookMessage? = null

    /** 当前一轮的用户提问 */
    var pendingAsk: McookMessage? = null

    /** 当前一轮随提问发出的图片 */
    private var pendingAskMore: McookMessage? = null

    /** 正在执行的首轮等待步骤 */
    var fakeFirstRunnable: Runnable? = null

    /** 随当前回答推荐的菜谱 */
    var mcookList: MutableList<McookRecipe> = mutableListOf()

    /**
     * Holds every request subscription except the stream; release clears it, which disposes the
     * requests in flight.
     */
    private val disposables = CompositeDisposable()
    /**
     * At most one stream is live: stream disposes the previous one before it subscribes, and
     * stopGenerate and release dispose it.
     */
    private var streamDisposable: Disposable? = null
    /**
     * True while a render post is pending, so chunks arriving inside the same RENDER_MS window
     * share one Markdown render.
     */
    private var renderScheduled = false

    /**
     * FIFO of rounds waiting to be saved; drainSaveQueue takes from the head.
     */
    private val saveQueue = ArrayDeque<SaveTask>()
    /**
     * True while one save request is in flight; only completeSaveTask resets it, and it then
     * starts the next task.
     */
    private var saving = false

    /**
     * Only the latest command's timeout is kept; sendWithTimeout cancels the earlier one before it
     * arms a new one.
     */
    private var commandTimeout: Runnable? = null

    /**
     * Non-null only while recording; stopVoiceRecorder uses it to tell whether there is anything
     * to stop.
     */
    private var voiceRecorder: AudioRecorder? = null
    private var voiceConsumer: AudioRecorder.AudioConsumer? = null
    /**
     * Written from the recorder's consumer callback and read on stop, so every access is
     * synchronized on this object.
     */
    private val voicePcm = ByteArrayOutputStream()

    /**
     * Runs before any presenter method can use gptModel.
     */
    init {
        model = McookGptModel()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Runs after the base class has set up the view, because initPage talks to the view.
        initPage()
    }

    // ================================================================
    // 页面
    // ================================================================

    override fun initPage() {
        view.showWelcomeView()
        // Prepares DeviceIntentManager, whose match is used later by answer to short-circuit
        // remote intent classification.
        DeviceIntentManager.init()
    }

    override fun startNewConversation() {
        // stopGenerate runs before the sequence bump and the groupId reset. Any unfinished answer
        // is therefore marked stopped and queued under the old session and its group.
        stopGenerate()
        // Bumping the sequence makes in-flight callbacks that captured the old value drop their
        // results.
        sessionSeq++
        gptModel.currentGroupId = ""
        currentAiMsg = null
        pendingAsk = null
        pendingAskMore = null
        // Uses a new list, so recipes recommended in the old conversation cannot attach to a new
        // answer.
        mcookList = mutableListOf()
        activity.clearMessages()
        view.hideHistoryDrawer()
        view.showWelcomeView()
    }

    override fun getHistoryList() {
        disposables.add(
            model.historyGroups
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ groups -> view.showHistoryDrawer(groups) }, { e ->
                    Log.e(TAG, "getHistoryGroups error", e)
                    view.showToast("获取历史记录失败")
                })
        )
    }

    override fun loadHistoryConversation(conversationId: String) {
        stopGenerate()
        // Stops and invalidates the current round before the history request, so late answers do
        // not land in the restored list.
        sessionSeq++
        view.hideHistoryDrawer()
        disposables.add(
            model.getHistoryMessages(conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ messages ->
                    messages.forEach {
                        // Marks restored bubbles as already handled; onConfirmYes sets this flag
                        // so that a card can be operated only once, so restored cards stay inert.
                        it.fromHistory = true
                        // Marks restored bubbles as complete, so nothing treats them as still
                        // generating.
                        it.finish = true
                    }
                    // Later saves join the restored conversation's group instead of starting a new
                    // one.
                    gptModel.currentGroupId = conversationId
                    currentAiMsg = null
                    pendingAsk = null
                    activity.setMessages(messages)
                    if (messages.isEmpty()) view.showWelcomeView() else view.hideWelcomeView()
                    view.scrollToBottom()
                    // Only recipe cards that kept recipe IDs are re-fetched; each reload runs on
                    // its own and updates only its own bubble.
                    messages.filter { it.bubbleType == McookMessage.BUBBLE_RECIPE && !it.recipeIds.isNullOrEmpty() }
                        .forEach { loadHistoryRecipes(it) }
                }, { e ->
                    Log.e(TAG, "getHistoryMessages error", e)
                    view.showToast("加载对话失败")
                })
        )
    }

    /** 历史菜谱卡只存了菜谱 ID，恢复时重新拉取菜谱 */
    private fun loadHistoryRecipes(msg: McookMessage) {
        // IDs that are not numeric are dropped, and a null ID list stops the reload before any
        // request is made.
        val ids = msg.recipeIds?.mapNotNull { it.toIntOrNull() } ?: return
        disposables.add(
            requestMenus(ids).subscribe({ result ->
                msg.recipes = result.data ?: emptyList()
                view.notifyMessageChanged(msg)
            }, { e ->
                GetMenusByIdsErrorCallback(e)
                // Marks the failure on the message itself, so the bubble can show the failure when
                // it is redrawn.
                msg.recipeLoadFailed = true
                view.notifyMessageChanged(msg)
            })
        )
    }

    override fun switchPresetTab(tab: Int) {
        activity.updatePresetTab(tab)
    }

    override fun clickPresetQuestion(index: Int) {
        // The preset index flattens three questions per tab: for example, index 5 means tab 1,
        // slot 2. getOrNull returns quietly when a tab has fewer questions.
        val tab = index / 3
        val question = gptModel.getPresetQuestions(tab).getOrNull(index % 3) ?: return
        // Passes the tab on, so in answer tabs 1 and 2 skip intent classification.
        sendMessage(question, null, false, tab)
    }

    /** 外部带入的提问（如语音助手转入），直接发送 */
    fun handleIncomingQuery(query: String) {
        // Tab 0 sends the query through the normal intent routing.
        sendMessage(query, null, false, 0)
    }

    /** 外部带入的一问一答：原样展示并存盘 */
    fun handleIncomingQa(query: String, answer: String) {
        // Does not call stopGenerate; it only replaces the current round state, and any unfinished
        // answer is left as it is.
        view.hideWelcomeView()
        val ask = userMessage(query)
        view.appendMessage(ask)
        // Created already finished, with the answer rendered from Markdown to HTML, so no waiting
        // step or stream is involved.
        val ai = McookMessage(id = UUID.randomUUID().toString(), value = McookMarkdown.toHtml(answer), finish = true)
        view.appendMessage(ai)
        currentAiMsg = ai
        pendingAsk = ask
        pendingAskMore = null
        // Sets currentAiMsg and pendingAsk first because saveHistory reads the round from these
        // fields.
        saveHistory()
    }

    // ================================================================
    // 提问与回答
    // ================================================================

    override fun sendMessage(question: String?, imageUrl: String?, deepThinking: Boolean, presetTab: Int) {
        val text = question?.trim().orEmpty()
        val image = imageUrl?.trim().orEmpty()
        // Whitespace-only text and image are both treated as empty, and nothing is sent.
        if (text.isEmpty() && image.isEmpty()) return
        // Stops the previous round first, so its stream is disposed and its partial answer is
        // saved before the round state is overwritten.
        stopGenerate()
        view.hideWelcomeView()
        // The image bubble is appended directly before the question; regenerate relies on this
        // order to find the image again.
        pendingAskMore = if (image.isNotEmpty()) {
            McookMessage(id = UUID.randomUUID().toString(), type = McookMessage.TYPE_IMG, from = McookMessage.FROM_USER, value = image)
                .also { view.appendMessage(it) }
        } else null
        // An image-only question gets a default prompt so that the model app still receives text.
        val ask = userMessage(text.ifEmpty { "解读图片" })
        view.appendMessage(ask)
        pendingAsk = ask
        answer(ask.value, image, presetTab)
    }

    private fun userMessage(text: String) =
        McookMessage(id = UUID.randomUUID().toString(), from = McookMessage.FROM_USER, value = text)

    /** 新建回答气泡并开始首轮等待步骤，再按意图取答案 */
    private fun answer(question: String, image: String, presetTab: Int) {
        // first marks the bubble as still in its waiting phase until finishAnswer clears it.
        val ai = McookMessage(id = UUID.randomUUID().toString(), first = true)
        currentAiMsg = ai
        // Resets the recommended recipes so that results from an earlier round cannot attach to
        // this answer.
        mcookList = mutableListOf()
        view.appendMessage(ai)
        view.showThinking()
        // Each round gets its own step counter, starting at zero.
        val runnable = FakeFirstRunnable(ai, this, Ref.IntRef())
        fakeFirstRunnable = runnable
        // The waiting steps run alongside the real request; finishAnswer or release removes the
        // pending step.
        activity.postDelayed(runnable, FIRST_STEP_MS)

        // A question with an image always goes to the general app, whatever the tab or intent.
        if (image.isNotEmpty()) {
            stream(BailianAIConfig.APP_ID_OTHER, question, listOf(image), ai)
            return
        }
        // Tab 1 streams a food answer and fetches recommended recipes in parallel. Tab 2 answers
        // with a recipe card only. Any other tab falls through to intent routing.
        when (presetTab) {
            1 -> {
                stream(BailianAIConfig.APP_ID_RECIPE_QA, question, null, ai)
                recommendRecipe(question)
                return
            }
            2 -> {
                recipeRecommend(question, ai)
                return
            }
        }
        // A local intent match skips the remote classification call and goes straight to device
        // control.
        val local = DeviceIntentManager.match(question)
        if (local != null) {
            ai.purpose = BailianPurpose.DEVICE_CONTROL
            handleDeviceIntent(local, question, ai)
            return
        }
        // The sequence is captured now so that the callback can detect a later new conversation or
        // history switch.
        val seq = sessionSeq
        disposables.add(
            askSync(BailianAIConfig.APP_ID_INTENT, question).subscribe({ text ->
                if (seq != sessionSeq || ai.stop) return@subscribe
                val purpose = parsePurpose(text)
                ai.purpose = purpose
                when (purpose) {
                    BailianPurpose.DEVICE_CONTROL -> askDeviceControl(question, ai)
                    BailianPurpose.RECIPE_MENU -> recipeRecommend(question, ai)
                    BailianPurpose.RECIPE_MENU_NULL -> {
                        stream(BailianAIConfig.APP_ID_RECIPE_QA, question, null, ai)
                        recommendRecipe(question)
                    }
                    BailianPurpose.PRODUCT_KNOWLEDGE -> {
                        stream(BailianAIConfig.APP_ID_PRODUCT_KNOWLEDGE, question, null, ai)
                        recommendProductGuide(question, ai)
                    }
                    BailianPurpose.OTHER -> stream(BailianAIConfig.APP_ID_OTHER, question, null, ai)
                }
            }, { e ->
                Log.e(TAG, "intent error", e)
                // Errors are shown only if the round is still current and was not stopped by the
                // user.
                if (seq == sessionSeq && !ai.stop) finishMessage(ai, "网络异常，请稍后再试")
            })
        )
    }

    /** 流式调用百炼应用，分片经 [StreamChunkCallback] 写入回答，结束后收尾 */
    private fun stream(appId: String, prompt: String, images: List<String>?, ai: McookMessage) {
        // Incremental output is requested, so each streamed piece carries only new text for the
        // chunk callback.
        val body = McookDashScopeBody(
            McookDashScopeInput(prompt, images),
            McookDashScopeParameters(incrementalOutput = true)
        )
        val chunkCallback = StreamChunkCallback(ai, this)
        // Disposing the previous stream keeps chunks from an older request from landing in the new
        // bubble.
        streamDisposable?.dispose()
        streamDisposable = ServiceManager.createNew(IMcookDashScopeService::class.java)
            .completion(appId, BailianAIConfig.authorization(), "enable", body)
            .subscribeOn(Schedulers.io())
            .flatMap { responseBody ->
                Observable.create<String> { emitter ->
                    responseBody.use { rb ->
                        val source = rb.source()
                        // Reading stops when the subscriber disposes, so stopGenerate also ends
                        // the body read. A null line means the body has ended.
                        while (!emitter.isDisposed) {
                            val line = source.readUtf8Line() ?: break
                            // Lines that are not data events, or that carry no text, are skipped
                            // rather than ending the stream.
                            val chunk = parseSseChunk(line) ?: continue
                            emitter.onNext(chunk)
                        }
                    }
                    emitter.onComplete()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ chunk -> chunkCallback(chunk) }, { e ->
                Log.e(TAG, "stream $appId error", e)
                // On error, any partial Markdown already received is kept and rendered; the
                // network message is used only when nothing arrived.
                if (!ai.stop) finishMessage(ai, if (ai.markDown.isNullOrEmpty()) "网络异常，请稍后再试" else McookMarkdown.toHtml(ai.markDown!!))
            }, {
                // Normal completion finishes the answer unless the user already stopped it, in
                // which case stopGenerate has already finished it.
                if (!ai.stop) finishAnswer(ai)
            })
    }

    /** SSE 的一行：data:{"output":{"text":"..."}}；其他行返回 null */
    private fun parseSseChunk(line: String): String? {
        // For example, data:{"output":{"text":"Hi"}} yields "Hi". Empty text, a missing output or
        // malformed JSON all yield null.
        if (!line.startsWith("data:")) return null
        return try {
            JSONObject(line.removePrefix("data:").trim()).optJSONObject("output")?.optString("text")?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }

    /** 同步调用百炼应用，在主线程给出回答文本 */
    private fun askSync(appId: String, prompt: String): Observable<String> =
        ServiceManager.createNew(IMcookDashScopeService::class.java)
            .completionSync(appId, BailianAIConfig.authorization(), McookDashScopeBody(McookDashScopeInput(prompt)))
            .map { it.output?.text ?: "" }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** 意图应用的回答：{"purpose": n} 或直接是数字 */
    private fun parsePurpose(text: String): BailianPurpose {
        val raw = try {
            // A JSON purpose below zero or a missing purpose falls through to the regex. For
            // example, "purpose: 2" is not JSON, so the regex finds 2. Text with no digits passes
            // null to fromRaw.
            JSONObject(stripFence(text)).optInt("purpose", -1).takeIf { it >= 0 }
        } catch (e: Exception) {
            null
        } ?: Regex("-?\\d+").find(text)?.value?.toIntOrNull()
        return BailianPurpose.fromRaw(raw)
    }

    /**
     * Removes a Markdown code fence: for example, the fenced JSON "```json {...} ```" becomes
     * "{...}".
     */
    private fun stripFence(text: String): String =
        text.trim().removePrefix("```json").removePrefix("```").removeSuffix("```").trim()

    /** 回答文本中的菜谱 ID：JSON 数组、{"ids": [...]} 或其中出现的数字 */
    private fun parseRecipeIds(text: String): List<Int> {
        val clean = stripFence(text)
        return try {
            // "[12, 34]" gives [12, 34], and {"ids":["5"]} gives [5] because optString turns
            // numbers into strings. An object without ids gives an empty list and no regex
            // fallback.
            val arr = if (clean.startsWith("[")) JSONArray(clean) else JSONObject(clean).optJSONArray("ids") ?: JSONArray()
            (0 until arr.length()).mapNotNull { arr.optString(it).toIntOrNull() }
        } catch (e: Exception) {
            // Only text that is not valid JSON reaches this line: "try 12 or 34" gives [12, 34].
            Regex("\\d+").findAll(clean).mapNotNull { it.value.toIntOrNull() }.toList()
        }
    }

    /**
     * Sends the IDs as a JSON body of the form {"ids":[...]} and delivers the result on the main
     * thread.
     */
    private fun requestMenus(ids: List<Int>) =
        ServiceManager.createCookBook(IMcookMenuService::class.java)
            .getMenusByIds(JSONObject().put("ids", JSONArray(ids)).toString()
                .toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** 菜谱点播：回答本身就是菜谱卡 */
    private fun recipeRecommend(question: String, ai: McookMessage) {
        val seq = sessionSeq
        disposables.add(
            askSync(BailianAIConfig.APP_ID_RECIPE_RECOMMEND, question).subscribe({ text ->
                if (seq != sessionSeq || ai.stop) return@subscribe
                val ids = parseRecipeIds(text)
                // An answer with no usable IDs ends the round with a fixed text instead of an
                // empty card.
                if (ids.isEmpty()) {
                    finishMessage(ai, "暂无推荐菜谱")
                    return@subscribe
                }
                val onLoaded = RecipeRecommendSuccessCallback(ai, this)
                val onFailed = RecipeRecommendErrorCallback(this, ai)
                // A failure is reported only for answers the user has not stopped; a success
                // always goes to the success callback.
                disposables.add(requestMenus(ids).subscribe({ onLoaded(it) }, { if (!ai.stop) onFailed(it) }))
            }, { e -> if (!ai.stop) RecipeRecommendErrorCallback(this, ai)(e) })
        )
    }

    /** 食材问答附带的推荐菜谱：到了就挂到当前回答上 */
    private fun recommendRecipe(question: String) {
        // Unlike recipeRecommend, this does not check the session sequence or the stop flag before
        // it requests menus.
        disposables.add(
            askSync(BailianAIConfig.APP_ID_RECIPE_RECOMMEND, question).subscribe({ text ->
                val ids = parseRecipeIds(text)
                // No IDs means the answer is left without recommended recipes, and nothing is
                // reported.
                if (ids.isEmpty()) return@subscribe
                val onLoaded = McookLoadSuccessCallback(this)
                disposables.add(requestMenus(ids).subscribe({ onLoaded(it) }, { GetMenusByIdsErrorCallback(it) }))
            }, { RecommendRecipeErrorCallback(it) })
        )
    }

    /** 产品知识附带的使用指引视频：{"videoUrl": "...", "imgUrl": "..."} */
    private fun recommendProductGuide(question: String, ai: McookMessage) {
        disposables.add(
            askSync(BailianAIConfig.APP_ID_PRODUCT_GUIDE, question).subscribe({ text ->
                val video = try {
                    // Text that cannot be parsed gives a null video, and the answer is left
                    // without a guide.
                    Gson().fromJson(stripFence(text), McookVideo::class.java)
                } catch (e: Exception) {
                    null
                }
                if (video != null && video.videoUrl.isNotEmpty()) {
                    ai.video = video
                    // If the stream finished first, the bubble is redrawn now; otherwise the video
                    // appears when finishAnswer redraws it.
                    if (ai.finish) view.notifyMessageChanged(ai)
                }
            }, { RecommendProductGuideErrorCallback(it) })
        )
    }

    /** 把推荐菜谱挂到回答上（回答还没收尾时，收尾后再展示） */
    fun attachIfAny(msg: McookMessage?) {
        if (msg == null || mcookList.isEmpty()) return
        msg.ex = mcookList
        // Recipes are shown at once only for a finished answer; for an unfinished one,
        // finishAnswer attaches mcookList itself.
        if (msg.finish) view.showRecipes(mcookList)
    }

    /** 流式分片的渲染节流：最多每 [RENDER_MS] 把 Markdown 渲染一次 */
    fun scheduleStreamRender(aiMsg: McookMessage) {
        // For example, chunks at 0, 30 and 80 ms produce a single render near 100 ms, and a chunk
        // at 120 ms schedules the next render near 220 ms.
        if (renderScheduled) return
        renderScheduled = true
        activity.postDelayed(Runnable {
            renderScheduled = false
            // A stopped answer is skipped because stopGenerate has already set its final text.
            if (aiMsg.stop) return@Runnable
            aiMsg.value = McookMarkdown.toHtml(aiMsg.markDown.orEmpty())
            view.notifyMessageContentChanged(aiMsg)
        }, RENDER_MS)
    }

    /** 回答收尾：停止等待态，展示最终内容并存盘 */
    fun finishAnswer(aiMsg: McookMessage) {
        // Removes the pending waiting step so that it cannot overwrite the final content after
        // this point.
        fakeFirstRunnable?.let { activity.removeCallbacks(it) }
        fakeFirstRunnable = null
        // Markdown wins when it is present; finishMessage clears it, so a fixed text passed there
        // stays as the value.
        aiMsg.markDown?.takeIf { it.isNotEmpty() }?.let { aiMsg.value = McookMarkdown.toHtml(it) }
        aiMsg.first = false
        aiMsg.waitting = false
        aiMsg.finish = true
        // Only the current bubble gets the recommended recipes, so a late finish on an older
        // bubble does not take them.
        if (aiMsg === currentAiMsg && mcookList.isNotEmpty()) aiMsg.ex = mcookList
        view.hideThinking()
        view.notifyMessageChanged(aiMsg)
        view.scrollToBottom()
        // Saves the round from pendingAsk and currentAiMsg, not from aiMsg.
        saveHistory()
    }

    /** 以给定文本结束回答 */
    fun finishMessage(aiMsg: McookMessage, text: String) {
        // Clearing the Markdown keeps finishAnswer from replacing the given text with streamed
        // content.
        aiMsg.markDown = null
        aiMsg.value = text
        finishAnswer(aiMsg)
    }

    override fun stopGenerate() {
        val ai = currentAiMsg ?: return
        // Does nothing when there is no answer, or when it is already finished or stopped, so
        // repeated calls are harmless.
        if (ai.finish || ai.stop) return
        streamDisposable?.dispose()
        streamDisposable = null
        // Also stops a pending device-command timeout from firing into this round.
        cancelCommandTimeout()
        ai.stop = true
        // 首轮等待步骤还在走时由它收尾（显示“已暂停生成~”并存盘）
        if (fakeFirstRunnable != null) return
        // From here the bubble is finished by hand because no waiting step will do it.
        ai.waitting = false
        ai.more = true
        ai.finish = true
        // Keeps whatever partial text has streamed in, rendered as HTML, and falls back to the
        // pause text only when nothing has arrived.
        ai.value = ai.markDown?.takeIf { it.isNotEmpty() }?.let { McookMarkdown.toHtml(it) } ?: "已暂停生成~"
        view.hideThinking()
        view.notifyMessageChanged(ai)
        saveHistory()
    }

    override fun regenerate(position: Int) {
        val messages = activity.getMessages()
        val target = messages.getOrNull(position) ?: return
        if (target.from != McookMessage.FROM_ASSISTANT) return
        // Finds the nearest earlier user text message: with [image 0, question 1, answer 2],
        // position 2 gives the question at index 1.
        val ask = messages.subList(0, position).lastOrNull { it.from == McookMessage.FROM_USER && it.type == McookMessage.TYPE_TEXT } ?: return
        // Picks up the message directly before the question only if it is an image, matching the
        // order used in sendMessage.
        val image = messages.getOrNull(messages.subList(0, position).lastIndexOf(ask) - 1)?.takeIf { it.type == McookMessage.TYPE_IMG }
        stopGenerate()
        activity.removeMessage(position)
        pendingAsk = ask
        pendingAskMore = image
        // Uses tab 0, so the question is routed by intent again even if it first came from a
        // preset tab.
        answer(ask.value, image?.value ?: "", 0)
    }

    override fun copyMessage(message: McookMessage) {
        // Converts the stored HTML to plain text; empty results are not copied.
        val text = HtmlCompat.fromHtml(message.value, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
        if (text.isNotEmpty()) activity.copyToClipboard(text)
    }

    // ================================================================
    // 设备控制
    // ================================================================

    private fun askDeviceControl(question: String, ai: McookMessage) {
        val seq = sessionSeq
        disposables.add(
            askSync(BailianAIConfig.APP_ID_DEVICE_CONTROL, question).subscribe({ text ->
                if (seq != sessionSeq || ai.stop) return@subscribe
                val intent = try {
                    Gson().fromJson(stripFence(text), DeviceControlManager.DeviceIntent::class.java)
                } catch (e: Exception) {
                    null
                }
                // An answer that cannot be parsed, has no intent code or is not a match ends the
                // round as unsupported.
                if (intent == null || intent.intentCode.isNullOrEmpty() || !intent.isMatch) {
                    finishMessage(ai, "暂不支持该操作")
                } else {
                    handleDeviceIntent(intent, question, ai)
                }
            }, { e ->
                Log.e(TAG, "device control error", e)
                if (seq == sessionSeq && !ai.stop) finishMessage(ai, "网络异常，请稍后再试")
            })
        )
    }

    private fun handleDeviceIntent(intent: DeviceControlManager.DeviceIntent, question: String, ai: McookMessage) {
        // Steam oven start and reservation intents are never dispatched here; they become a
        // parameter card that the user confirms.
        if (intent.intentCode == DeviceControlManager.INTENT_CODE_START_STEAMOVEN
            || intent.intentCode == DeviceControlManager.INTENT_CODE_APPOINT_STEAMOVEN) {
            showSteamOvenCard(intent, question, ai)
            return
        }
        val seq = sessionSeq
        DeviceControlManager.dispatchIntent(activity, intent) { ok, needConfirm, entity, reason ->
            activity.runOnUiThread {
                if (seq != sessionSeq || ai.stop) return@runOnUiThread
                // A confirm card is used only when confirmation is needed and a command entity
                // exists; every other outcome becomes a result card.
                if (needConfirm && entity != null) {
                    ai.bubbleType = McookMessage.BUBBLE_CONFIRM
                    ai.confirmCommand = entity
                    ai.confirmIntent = intent
                    ai.confirmQuery = question
                    // For example, an operation description X produces the text "确定要X 吗？"; a blank
                    // description uses the generic question.
                    ai.value = entity.operationDesc?.takeIf { it.isNotBlank() }?.let { "确定要$it 吗？" } ?: "确定执行该操作吗？"
                } else {
                    toResultCard(ai, ok, entity, reason)
                }
                // Both card kinds finish the answer, which also queues the round for saving.
                finishAnswer(ai)
            }
        }
    }

    /** 蒸烤箱：回答成为参数卡，用户确认参数后再启动 */
    private fun showSteamOvenCard(intent: DeviceControlManager.DeviceIntent, question: String, ai: McookMessage) {
        // Without a bound stove the round ends with a text answer and no card is shown.
        if (deviceIotId().isEmpty()) {
            finishMessage(ai, "用户未绑定可用设备")
            return
        }
        ai.bubbleType = McookMessage.BUBBLE_STEAM_OVEN
        ai.confirmIntent = intent
        ai.confirmQuery = question
        ai.steamMode = intent.mode ?: ""
        ai.steamTemp = intent.temperature?.toString() ?: ""
        ai.steamTime = intent.time?.toString() ?: ""
        ai.steamAppoint = intent.intentCode == DeviceControlManager.INTENT_CODE_APPOINT_STEAMOVEN
        if (ai.steamAppoint) {
            // The completion time comes from the spoken reservation time, or a default when none
            // can be parsed, capped by clampToMax; only its hour and minute are kept on the card.
            val completion = SteamOvenReserveHelper.clampToMax(
                SteamOvenReserveHelper.parseCompletion(intent.reserveTime) ?: SteamOvenReserveHelper.defaultCompletion())
            ai.steamReserveHour = completion.get(java.util.Calendar.HOUR_OF_DAY)
            ai.steamReserveMinute = completion.get(java.util.Calendar.MINUTE)
        }
        ai.value = "请确认烹饪参数"
        finishAnswer(ai)
    }

    /** 把回答改成设备结果卡：成功时带“查看设备” */
    private fun toResultCard(ai: McookMessage, ok: Boolean, entity: DeviceCommandEntity?, reason: String?) {
        // A non-empty reason always wins over ok: ok with a reason shows the reason, and ok
        // without one shows the feedback message or the default text.
        val iotId = deviceIotId()
        ai.bubbleType = McookMessage.BUBBLE_RESULT
        ai.value = when {
            !reason.isNullOrEmpty() -> reason
            ok -> entity?.feedbackMessage?.takeIf { it.isNotBlank() } ?: "好的，已为您执行"
            else -> "操作失败"
        }
        // The view-device button needs both success and a bound device ID.
        ai.resultButtonTitle = if (ok && iotId.isNotEmpty()) "查看设备" else ""
        ai.resultIotId = if (ok) iotId else ""
    }

    /** 最近绑定的集成灶 */
    fun deviceIotId(): String = BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo.iotId ?: ""

    /** 结果气泡 */
    fun buildResultMessage(text: String, buttonTitle: String, iotId: String) = McookMessage(
        id = UUID.randomUUID().toString(),
        value = text,
        bubbleType = McookMessage.BUBBLE_RESULT,
        resultButtonTitle = buttonTitle,
        resultIotId = iotId,
        finish = true
    )

    /** 用户在卡片上的操作，作为一条用户消息追加 */
    fun appendUserAction(text: String): McookMessage {
        // The action is added to the chat but is not saved here; callers pair it with a result and
        // save both.
        val msg = userMessage(text)
        view.appendMessage(msg)
        return msg
    }

    /** 下发设备指令：结果只回调一次，超时按失败处理 */
    private fun sendWithTimeout(
        callback: (Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit,
        send: ((Boolean, Boolean, DeviceCommandEntity?, String?) -> Unit) -> Unit
    ) {
        // The flag is shared by the wrapper that both the timeout and the real send use, so the
        // first result decides.
        val finished = Ref.BooleanRef()
        val once = OnceDeviceCommandCallback(finished, this) { ok, needConfirm, entity, reason ->
            activity.runOnUiThread { callback(ok, needConfirm, entity, reason) }
        }
        // Only the newest command keeps a timeout; an earlier command loses its own timeout.
        cancelCommandTimeout()
        // The timeout reports a failure with a reason, so it shows up as that reason on the result
        // card.
        val timeout = Runnable { once(false, false, null, "设备响应超时") }
        commandTimeout = timeout
        activity.postDelayed(timeout, COMMAND_TIMEOUT_MS)
        // The timeout is armed before sending so that a send that never answers still ends in a
        // result.
        send(once)
    }

    fun cancelCommandTimeout() {
        commandTimeout?.let { activity.removeCallbacks(it) }
        commandTimeout = null
    }

    override fun onConfirmYes(message: McookMessage) {
        // A message without a command entity is not a confirm card, and tapping it does nothing.
        val command = message.confirmCommand ?: return
        // 卡片只能操作一次
        message.fromHistory = true
        view.notifyMessageChanged(message)
        val userMsg = appendUserAction("确认")
        // The device is read at tap time, so the command goes to the stove bound at that moment.
        val device = BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo
        sendWithTimeout({ ok, _, entity, reason ->
            val iotId = device.iotId ?: ""
            val text = when {
                !reason.isNullOrEmpty() -> reason
                ok -> entity?.feedbackMessage?.takeIf { it.isNotBlank() } ?: "好的，已为您执行"
                else -> "操作失败"
            }
            val result = buildResultMessage(text, if (ok && iotId.isNotEmpty()) "查看设备" else "", if (ok) iotId else "")
            view.appendMessage(result)
            // The confirmation and its result are saved as a round of their own, apart from the
            // round that produced the card.
            saveActionRound(userMsg, result)
        }) { cb -> DeviceControlManager.sendDeviceCommand(activity, device.iotId, device.productKey, command, cb) }
    }

    override fun onConfirmCancel(message: McookMessage) {
        // Disables the card, as a confirmation does, before the cancel round is recorded.
        message.fromHistory = true
        view.notifyMessageChanged(message)
        cancelRound()
    }

    private fun cancelRound() {
        // Cancelling records a user action and a fixed result, saved together as one round.
        val userMsg = appendUserAction("取消")
        val result = buildResultMessage("已取消", "", "")
        view.appendMessage(result)
        saveActionRound(userMsg, result)
    }

    override fun onViewDevice(message: McookMessage) {
        val iotId = message.resultIotId
        // Result cards without a device ID do not navigate.
        if (iotId.isEmpty()) return
        // An unknown device passes an empty product key to the route.
        val productKey = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.productKey ?: ""
        RouterUtil.excuter("huofen://iot/template/device?iotId=$iotId&productKey=$productKey&deviceName=", activity)
    }

    override fun onSteamOvenStart(message: McookMessage) {
        // Only a card that is still idle can start; taps on a started or cancelled card are
        // ignored.
        if (message.steamOvenStatus != McookMessage.STEAM_OVEN_IDLE) return
        val device = BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo
        val isAppoint = message.steamAppoint
        val code = if (isAppoint) DeviceControlManager.INTENT_CODE_APPOINT_STEAMOVEN else DeviceControlManager.INTENT_CODE_START_STEAMOVEN
        // The command is looked up by the stove's product model together with the start or
        // reservation code.
        val command = DeviceIntentManager.findCommand(device.productModel, code)
        if (command == null) {
            val result = buildResultMessage("暂不支持该操作", "", "")
            view.appendMessage(result)
            // With no command for the model, the result is saved against the latest question in
            // pendingAsk.
            pendingAsk?.let { saveActionRound(it, result) }
            return
        }
        // A blank or non-numeric time becomes null, and the reservation calculation then uses 0.
        val time = message.steamTime.toIntOrNull()
        // The delay is computed only when the card holds a valid hour (0–23) and minute (0–59);
        // otherwise the command carries no reservation.
        val appointMinute = if (isAppoint && message.steamReserveHour in 0..23 && message.steamReserveMinute in 0..59) {
            val endMinute = SteamOvenReserveHelper.completionMinutesFromNow(message.steamReserveHour, message.steamReserveMinute)
            SteamOvenReserveHelper.calcAppointMinute(endMinute, time ?: 0)
        } else null
        // The intent is rebuilt from the card values the user may have edited; an empty mode
        // becomes null, as does a non-numeric temperature.
        val intent = DeviceControlManager.DeviceIntent(
            intentCode = code,
            matchScore = 100,
            isMatch = true,
            mode = message.steamMode.ifEmpty { null },
            temperature = message.steamTemp.toIntOrNull(),
            time = time,
            appointMinute = appointMinute
        )
        val onResult = SteamOvenStartCallback(message, this, isAppoint)
        sendWithTimeout({ ok, needConfirm, entity, reason -> onResult(ok, needConfirm, entity, reason) }) { cb ->
            DeviceControlManager.sendDeviceCommand(activity, device.iotId, device.productKey, command, intent, cb)
        }
    }

    override fun onSteamOvenCancel(message: McookMessage) {
        message.steamOvenStatus = McookMessage.STEAM_OVEN_CANCELLED
        view.notifyMessageChanged(message)
        cancelRound()
    }

    // ================================================================
    // 菜谱一键启动
    // ================================================================

    /** 菜谱卡上点“一键启动”：取该菜谱在已绑定设备上的烹饪参数，出参数卡 */
    override fun onRecipeOneKeyStart(message: McookMessage, recipe: AiMenuEntity) {
        // A recipe without an ID cannot be looked up, so the tap is ignored.
        val menuId = recipe.id ?: return
        val bound = SelectDevHelper.get().bindDeviceInfoBeans
        if (bound.isEmpty()) {
            view.showToast("请先绑定设备")
            return
        }
        val params = HashMap<String, Any>()
        params["menuId"] = menuId
        // Device types are sent comma-separated: for example, types 1 and 2 become "1,2".
        params["deviceTypes"] = SelectDevHelper.get().bindDeviceTypes.joinToString(",")
        disposables.add(
            ServiceManager.createCookBook(ICookbookDetailService::class.java)
                .requestSmartDeviceParams(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val matched = ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>()
                    // Keeps only entries whose product model matches a bound device and that have
                    // parameters, and remembers that device for onCookParamStart.
                    result.data?.deviceTypeToParamsDTOS?.forEach { dto ->
                        val device = bound.firstOrNull { it.productModel == dto.productModel } ?: return@forEach
                        if (dto.publicMenuParameterDeviceDTOS.isNullOrEmpty()) return@forEach
                        dto.targetDevice = device
                        matched.add(dto)
                    }
                    if (matched.isEmpty()) {
                        view.showToast("没有可以烹饪该菜谱的设备")
                        return@subscribe
                    }
                    val card = McookMessage(
                        id = UUID.randomUUID().toString(),
                        bubbleType = McookMessage.BUBBLE_COOKING_PARAM,
                        value = recipe.name ?: "",
                        recipeForCook = recipe,
                        cookMatchedDevices = matched,
                        cookDeviceNames = matched.map { it.targetDevice?.productModel ?: "未知设备" },
                        cookTimeLabels = matched.map { dto ->
                            dto.publicMenuParameterDeviceDTOS.map { b -> (b.cookbookParamDeviceAgileList?.sumOf { it.timer ?: 0 } ?: 0).toString() }
                        },
                        finish = true
                    )
                    // The card becomes the current message only when no answer is still
                    // generating, so an answer in progress is not displaced.
                    if (currentAiMsg?.finish != false) currentAiMsg = card
                    view.appendMessage(card)
                }, { e ->
                    Log.e(TAG, "requestSmartDeviceParams error", e)
                    view.showToast("没有找到烹饪信息")
                })
        )
    }

    /**
     * deviceType and mode are indexes into the card's matched devices and their parameter sets;
     * any missing piece ends the call quietly.
     */
    override fun onCookParamStart(message: McookMessage, deviceType: Int, mode: Int) {
        if (message.steamOvenStatus != McookMessage.STEAM_OVEN_IDLE) return
        val dto = message.cookMatchedDevices?.getOrNull(deviceType) ?: return
        val batch = dto.publicMenuParameterDeviceDTOS?.getOrNull(mode) ?: return
        val device: DeviceInfoBean = dto.targetDevice ?: return
        val recipe = message.recipeForCook ?: return
        val menuId = recipe.id ?: return
        val cookbook = CookBookInfoNew()
        cookbook.cookbookName = recipe.name ?: ""
        cookbook.cookbookID = menuId
        // Step fields that are null become 0 when they are copied into the start request.
        cookbook.cookbookParam = ArrayList((batch.cookbookParamDeviceAgileList ?: emptyList()).map { step ->
            CookbookParamNew().apply {
                valid = step.valid ?: 0
                paused = step.paused ?: 0
                remindText = step.remindText
                this.mode = step.mode ?: 0
                temp = step.temp ?: 0
                timer = step.timer ?: 0
                steamTime = step.steamTime ?: 0
                fanTime = step.fanTime ?: 0
                waterTime = step.waterTime ?: 0
            }
        })
        // Null intro fields are replaced with empty strings before the intro is attached.
        batch.cookbookIntro?.let {
            it.Intro = it.Intro ?: ""
            it.Materials = it.Materials ?: ""
            it.Steps = it.Steps ?: ""
            cookbook.cookbookIntro = it
        }
        val onResult = CookParamStartCallback(message, this, device)
        // The start service is looked up at run time; if none is found, the callback gets a
        // failure.
        val service = ARouter.getInstance().navigation(IOneKeyStartModuleService::class.java)
        if (service == null) {
            onResult(false, "启动失败")
            return
        }
        // The start result is moved to the main thread before the card callback runs.
        service.setOneKeyStartRequest(device.iotId, device.productKey, menuId, cookbook,
            StartMenuCallback { ok, reason -> activity.runOnUiThread { onResult(ok, reason) } })
    }

    override fun onCookParamCancel(message: McookMessage) {
        message.steamOvenStatus = McookMessage.STEAM_OVEN_CANCELLED
        view.notifyMessageChanged(message)
        cancelRound()
    }

    // ================================================================
    // 语音输入
    // ================================================================

    @SuppressLint("MissingPermission")
    override fun beginVoiceInput() {
        // Without microphone permission the user is told, and no recording starts.
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            view.showToast("请开启麦克风权限")
            return
        }
        // Any earlier recording is stopped first, so only one recorder feeds the buffer.
        cancelVoiceInput()
        synchronized(voicePcm) { voicePcm.reset() }
        val recorder = AudioRecorder()
        val consumer = AudioRecorder.AudioConsumer { samples ->
            val bytes = ByteArray(samples.size * 2)
            for (i in samples.indices) {
                val s = (samples[i].coerceIn(-1f, 1f) * 32767).toInt()
                bytes[2 * i] = (s and 0xff).toByte()
                bytes[2 * i + 1] = ((s shr 8) and 0xff).toByte()
            }
            synchronized(voicePcm) { voicePcm.write(bytes) }
        }
        recorder.addConsumer(consumer)
        try {
            recorder.start()
        } catch (e: Exception) {
            Log.e(TAG, "record start failed", e)
            // If start fails, the consumer is detached and the recorder is not kept, so nothing is
            // left to stop later.
            recorder.removeConsumer(consumer)
            view.showToast("无法启动录音")
            return
        }
        voiceRecorder = recorder
        voiceConsumer = consumer
        view.updateVoiceHint("松开发送")
    }

    private fun stopVoiceRecorder(): ByteArray? {
        // Returns null when no recording is active, so ending or cancelling without a start does
        // nothing.
        val recorder = voiceRecorder ?: return null
        voiceConsumer?.let { recorder.removeConsumer(it) }
        if (recorder.isActive) recorder.stop()
        voiceRecorder = null
        voiceConsumer = null
        return synchronized(voicePcm) { voicePcm.toByteArray() }
    }

    /** 松开：录音交给识别接口，识别出的文字作为提问发送。[index] 为录音时长（毫秒） */
    override fun endVoiceInput(index: Int) {
        val pcm = stopVoiceRecorder() ?: return
        view.updateVoiceHint("按住说话")
        // A duration from 0 to 999 ms is treated as too short: 800 is rejected and 1500 goes on.
        // An empty buffer is rejected too.
        if (index in 0 until MIN_VOICE_MS || pcm.isEmpty()) {
            view.showToast("说话时间太短")
            return
        }
        // The same cache file is overwritten on each recording.
        val file = File(activity.cacheDir, "mcook_voice.wav")
        try {
            // A failed write ends the call after logging, with no message to the user.
            writeWav(file, pcm)
        } catch (e: Exception) {
            Log.e(TAG, "write wav failed", e)
            return
        }
        disposables.add(
            model.recognizeAudio(file.absolutePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ text ->
                    if (text.isBlank()) view.showToast("没有听清，请再说一遍")
                    else sendMessage(text, null, false, 0)
                }, { e ->
                    Log.e(TAG, "recognizeAudio error", e)
                    view.showToast("语音识别失败")
                })
        )
    }

    override fun cancelVoiceInput() {
        stopVoiceRecorder()
        view.updateVoiceHint("按住说话")
    }

    /** 16kHz、16 位、单声道 PCM 加上 44 字节 WAV 头 */
    private fun writeWav(file: File, pcm: ByteArray) {
        val sampleRate = AudioRecorder.SAMPLE_RATE
        // The header assumes mono 16-bit samples: a rate of R gives a byte rate of 2R and a block
        // align of 2.
        val byteRate = sampleRate * 2
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own field: 36 header bytes plus the PCM
            // data.
            put("RIFF".toByteArray()); putInt(36 + pcm.size); put("WAVE".toByteArray())
            // The fmt chunk is 16 bytes long, with format 1 for PCM and a single channel.
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(sampleRate); putInt(byteRate); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(pcm.size)
        }.array()
        FileOutputStream(file).use {
            it.write(header)
            it.write(pcm)
        }
    }

    // ================================================================
    // 历史存盘
    // ================================================================

    /** 存当前一轮问答 */
    fun saveHistory() {
        // Nothing is saved until both the question and the answer of the current round exist.
        val ask = pendingAsk ?: return
        val answer = currentAiMsg ?: return
        enqueueSave(SaveTask(sessionSeq, ask, pendingAskMore, answer))
    }

    /** 存一轮卡片操作（用户操作 + 结果） */
    fun saveActionRound(ask: McookMessage, answer: McookMessage) {
        // Card action rounds never carry an image.
        enqueueSave(SaveTask(sessionSeq, ask, null, answer))
    }

    private fun enqueueSave(task: SaveTask) {
        saveQueue.addLast(task)
        drainSaveQueue()
    }

    /** 顺序存盘：上一轮拿到 groupId 后才存下一轮，保证同一会话落在同一分组 */
    private fun drainSaveQueue() {
        // Only one save runs at a time; later tasks wait until completeSaveTask drains the queue
        // again.
        if (saving) return
        val task = saveQueue.pollFirst() ?: return
        saving = true
        // A task from an older session gets an empty group ID, so it does not join the new
        // session's group.
        val groupId = if (task.sessionSeq == sessionSeq) gptModel.currentGroupId else ""
        val onSaved = DrainSaveQueueCallback(task, this)
        disposables.add(
            model.saveChatHistory(task.ask, task.askMore, task.answer, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSaved(it) }, { e ->
                    Log.e(TAG, "saveChat failed", e)
                    // A failed save still completes its task, so the rest of the queue goes on.
                    completeSaveTask()
                })
        )
    }

    /** 存盘回包没带 groupId：按提问 ID 反查 */
    fun resolveGroupIdForTask(task: SaveTask) {
        // The resolved group ID is handed to ResolveGroupIdCallback, and a failure still releases
        // the queue.
        val onResolved = ResolveGroupIdCallback(task, this)
        disposables.add(
            gptModel.resolveGroupIdByAskId(task.ask.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onResolved(it) }, { e ->
                    Log.e(TAG, "resolveGroupId failed", e)
                    completeSaveTask()
                })
        )
    }

    fun applyGroupId(gid: String) {
        // An empty ID is ignored, so the conversation keeps the group it already has.
        if (gid.isNotEmpty()) gptModel.currentGroupId = gid
    }

    fun completeSaveTask() {
        // Clears the in-flight flag before draining, otherwise the next task would wait forever.
        saving = false
        drainSaveQueue()
    }

    /** 页面销毁：停止生成、录音与所有请求 */
    fun release() {
        // clear disposes every pending request; the waiting step and the command timeout are
        // removed so that they do not run after the page is gone.
        streamDisposable?.dispose()
        streamDisposable = null
        stopVoiceRecorder()
        cancelCommandTimeout()
        fakeFirstRunnable?.let { activity.removeCallbacks(it) }
        fakeFirstRunnable = null
        disposables.clear()
    }
}
