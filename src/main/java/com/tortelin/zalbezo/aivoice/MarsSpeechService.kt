/*
 * Runs the voice loop as a started service whose state is kept on the main thread.
 * MarsSpeechManager callbacks drive wake, recognition and speech, and the dialog's close callbacks
 * end a round. Every network or device answer is checked against sessionSeq before it may touch
 * the dialog. sessionSeq is bumped on wake, close, pause and destroy, and each async request
 * captures it first, so results from an earlier round are dropped. Commands needing a yes wait in
 * pendingCommand and pendingIntent until a confirm method sends them to the last bound integrated
 * stove.
 */
package com.tortelin.zalbezo.aivoice

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.google.gson.Gson
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.zalbezo.aivoice.overlay.MarsSpeechDialog
import com.tortelin.zalbezo.aivoice.voice.CloudVoiceSettings
import com.torsavio.library_speech.marsspeech.MarsSpeechManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * 火星人语音助手：后台常驻，监听唤醒词“你好火星人”。
 *
 * 唤醒后弹出 [MarsSpeechDialog]，识别一句话（ASR），再按意图处理：
 *  - 本地命中设备意图，或百炼意图识别为设备控制：解析出控制意图并下发到最近绑定的集成灶（需要确认的先问一句）；
 *  - 其他问题（产品知识、菜谱、闲聊）：交给对应的百炼应用作答，播报并显示答案。
 * 用户关闭弹窗即结束本轮，回到唤醒监听。
 *
 * 其他页面要用麦克风（AI 对话、声纹录入）时通过 [acquireMic] 暂停监听，[releaseMic] 后恢复。
 */
class MarsSpeechService : Service() {

    companion object {
        private const val TAG = "MarsSpeechService"

        /** 服务是否在运行 */
        @JvmStatic
        @Volatile
        var isRunning: Boolean = false
            private set

        /**
         * Set while the service exists and cleared in onDestroy, so the static mic calls reach
         * nothing while it is stopped.
         */
        private var instance: MarsSpeechService? = null

        /** 占用麦克风的页面 */
        private val micOwners = LinkedHashSet<String>()

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, MarsSpeechService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, MarsSpeechService::class.java))
        }

        /** 运行中的服务；未运行时为应用 Context。 */
        @JvmStatic
        fun getInstance(): Context = instance ?: App.getContext()

        /** 页面占用麦克风：暂停唤醒监听与当前会话。 */
        @JvmStatic
        fun acquireMic(owner: String) {
            // A set, so one owner acquiring twice is held once, and a single releaseMic by that
            // owner frees it.
            synchronized(micOwners) { micOwners.add(owner) }
            instance?.pauseListening()
        }

        /** 页面释放麦克风：没有占用者时恢复唤醒监听。 */
        @JvmStatic
        fun releaseMic(owner: String) {
            // Removal and the emptiness test share one lock, so only the release that empties the
            // set sees it empty and resumes listening.
            val free = synchronized(micOwners) {
                micOwners.remove(owner)
                micOwners.isEmpty()
            }
            if (free) instance?.resumeListening()
        }

        private fun micFree(): Boolean = synchronized(micOwners) { micOwners.isEmpty() }
    }

    /**
     * Moves device-command callbacks onto the main thread; onDestroy drops whatever is still
     * queued.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Collects the network requests; clearing it in onDestroy disposes any pending ones so they do
     * not call back.
     */
    private val disposables = CompositeDisposable()
    private var manager: MarsSpeechManager? = null

    /** 语音交互弹窗 */
    var speechDialog: MarsSpeechDialog? = null
        private set

    /** 本轮用户说的话 */
    private var currentQuery = ""

    /** 等待用户确认的设备指令及其意图 */
    private var pendingCommand: DeviceCommandEntity? = null
    private var pendingIntent: DeviceControlManager.DeviceIntent? = null

    /** 会话世代号：弹窗关闭后，迟到的网络结果不再展示 */
    private var sessionSeq = 0

    /**
     * The service is started, never bound, so no binder is returned.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        isRunning = true
        // Local intent matching must be ready before the first wake can reach handleQuery.
        DeviceIntentManager.init()
        val dialog = MarsSpeechDialog(this)
        // A close by the user and a dismissal by the host end the round the same way.
        dialog.onUserClose = { endSession() }
        dialog.onHostDismiss = { endSession() }
        speechDialog = dialog
        val m = MarsSpeechManager(this)
        m.onStateChanged = SpeechStateLogger
        m.onKwsDetected = { onWake() }
        // 唤醒应答播完时弹窗已被关掉，就不再识别
        m.canStartAsrAfterWake = { speechDialog?.isShowing() == true }
        m.onAsrResult = { text, isFinal -> onAsrResult(text, isFinal) }
        m.onAsrError = { onAsrError() }
        m.onError = { Log.w(TAG, "speech error: $it") }
        manager = m
        Log.i(TAG, "created")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With cloud voice off, the service stops and asks not to be recreated. Otherwise
        // START_STICKY asks the system to recreate it, and each start tries listening again.
        if (!CloudVoiceSettings.INSTANCE.isEnabled()) {
            stopSelf()
            return START_NOT_STICKY
        }
        resumeListening()
        return START_STICKY
    }

    override fun onDestroy() {
        sessionSeq++
        disposables.clear()
        mainHandler.removeCallbacksAndMessages(null)
        speechDialog?.hide()
        speechDialog = null
        manager?.release()
        manager = null
        instance = null
        isRunning = false
        Log.i(TAG, "destroyed")
        super.onDestroy()
    }

    // ================================================================
    // 麦克风与监听
    // ================================================================

    @SuppressLint("MissingPermission")
    private fun resumeListening() {
        // While any page holds the mic nothing starts; releaseMic calls back here once the last
        // owner leaves.
        if (!micFree()) return
        val m = manager ?: return
        // Only an idle manager starts wake listening, so a repeated start command does not cut
        // into a running round.
        if (m.state == MarsSpeechManager.State.IDLE) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                m.startKws()
            } else {
                Log.w(TAG, "no RECORD_AUDIO permission, not listening")
            }
        }
    }

    private fun pauseListening() {
        // Bumped first, so answers already on their way for the paused round are dropped.
        sessionSeq++
        speechDialog?.hide()
        manager?.stopAll()
    }

    // ================================================================
    // 会话
    // ================================================================

    private fun onWake() {
        // A new wake starts a new round, and results still in flight from the previous round no
        // longer match.
        sessionSeq++
        pendingCommand = null
        pendingIntent = null
        currentQuery = ""
        val dialog = speechDialog ?: return
        dialog.reset()
        dialog.show()
        dialog.showAsrText("在的，您请说")
    }

    private fun onAsrResult(text: String, isFinal: Boolean) {
        speechDialog?.showAsrText(text)
        // Partial text is shown live; only the final result stops recognition and goes on to
        // handling.
        if (!isFinal) return
        manager?.stopAsr()
        handleQuery(text.trim())
    }

    private fun onAsrError() {
        speechDialog?.showAsrText("没听清，请再说一遍")
        backToWakeListening()
    }

    /** 用户关闭弹窗：结束本轮，停止播报，回到唤醒监听 */
    private fun endSession() {
        // Bumped before speech stops, so late network or device replies cannot reopen the dialog
        // with an answer.
        sessionSeq++
        pendingCommand = null
        pendingIntent = null
        manager?.stopTts()
        manager?.stopAsr()
        backToWakeListening()
    }

    @SuppressLint("MissingPermission")
    private fun backToWakeListening() {
        val m = manager ?: return
        // A page holding the mic, or a manager that is not idle, leaves listening off until a
        // later call.
        if (micFree() && m.state == MarsSpeechManager.State.IDLE) m.startKws()
    }

    /** 播报并显示答案 */
    private fun reply(response: String) {
        speechDialog?.showExecutionResult(currentQuery, response)
        // Listening resumes from the speech completion callback, so wake detection stays off while
        // the answer is spoken.
        manager?.speak(response) { backToWakeListening() }
    }

    /** 播报答案，显示答案与跟随按钮 */
    private fun replyWithAction(response: String, actionLabel: String, action: () -> Unit) {
        speechDialog?.showExecutionResultWithAction(currentQuery, response, actionLabel, onAction = action)
        manager?.speak(response) { backToWakeListening() }
    }

    private fun handleQuery(query: String) {
        // An empty final result is handled as not heard.
        if (query.isEmpty()) {
            onAsrError()
            return
        }
        currentQuery = query
        speechDialog?.showProcessing(query)
        // A local match goes straight to device handling without asking the intent app.
        val local = DeviceIntentManager.match(query)
        if (local != null) {
            handleDeviceIntent(local)
            return
        }
        val seq = sessionSeq
        // Queries with no local match take two network hops: the intent app picks a purpose, then
        // a second app answers or builds the device intent.
        askBailian(BailianAIConfig.APP_ID_INTENT, query) { text ->
            if (seq != sessionSeq) return@askBailian
            when (parsePurpose(text)) {
                BailianPurpose.DEVICE_CONTROL -> askDeviceControl(query)
                BailianPurpose.PRODUCT_KNOWLEDGE -> answerWith(BailianAIConfig.APP_ID_PRODUCT_KNOWLEDGE, query)
                BailianPurpose.RECIPE_MENU, BailianPurpose.RECIPE_MENU_NULL -> answerWith(BailianAIConfig.APP_ID_RECIPE_QA, query)
                BailianPurpose.OTHER -> answerWith(BailianAIConfig.APP_ID_OTHER, query)
            }
        }
    }

    /**
     * A blank answer, including the empty string askBailian passes when output is missing, is
     * replaced by a fixed fallback.
     */
    private fun answerWith(appId: String, query: String) {
        val seq = sessionSeq
        askBailian(appId, query) { text ->
            if (seq == sessionSeq) reply(text.ifBlank { "这个问题我还不会回答" })
        }
    }

    private fun askDeviceControl(query: String) {
        val seq = sessionSeq
        askBailian(BailianAIConfig.APP_ID_DEVICE_CONTROL, query) { text ->
            if (seq != sessionSeq) return@askBailian
            val intent = parseDeviceIntent(text)
            // A parse failure and an answer marked as not matching both get the unsupported reply.
            if (intent == null || !intent.isMatch) {
                reply("暂不支持该操作")
            } else {
                handleDeviceIntent(intent)
            }
        }
    }

    private fun handleDeviceIntent(intent: DeviceControlManager.DeviceIntent) {
        val seq = sessionSeq
        // Starting or booking the steam oven is asked about here with its own wording, instead of
        // going through dispatchIntent.
        if (intent.intentCode == DeviceControlManager.INTENT_CODE_START_STEAMOVEN
            || intent.intentCode == DeviceControlManager.INTENT_CODE_APPOINT_STEAMOVEN) {
            handleSteamOvenIntent(intent)
            return
        }
        DeviceControlManager.dispatchIntent(this, intent) { ok, needConfirm, entity, reason ->
            mainHandler.post {
                if (seq != sessionSeq) return@post
                if (needConfirm && entity != null) {
                    pendingCommand = entity
                    pendingIntent = intent
                    // Example: operationDesc "开灯" asks "确定要开灯 吗？", while a missing or blank one
                    // gets the generic question.
                    val ask = entity.operationDesc?.takeIf { it.isNotBlank() }?.let { "确定要$it 吗？" } ?: "确定执行该操作吗？"
                    replyWithAction(ask, "确认", BeginConfirmationAction(this))
                } else {
                    showCommandResult(ok, entity, reason, HandleDispatchResultAction(this))
                }
            }
        }
    }

    /** 蒸烤箱：先确认模式/温度/时长（及预约），确认后再下发 */
    private fun handleSteamOvenIntent(intent: DeviceControlManager.DeviceIntent) {
        val device = BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo
        // A command cannot be addressed without both iotId and productKey, so the round ends with
        // a reply.
        if (device.iotId.isNullOrEmpty() || device.productKey.isNullOrEmpty()) {
            reply("用户未绑定可用设备")
            return
        }
        // The command depends on the device's productModel as well as the intent code.
        val command = DeviceIntentManager.findCommand(device.productModel, intent.intentCode)
        if (command == null) {
            reply("暂不支持该操作")
            return
        }
        pendingCommand = command
        pendingIntent = intent
        val parts = ArrayList<String>()
        intent.temperature?.let { parts.add("${it}℃") }
        intent.time?.let { parts.add("${it}分钟") }
        // Example: temperature 200 and time 30 give "（200℃，30分钟）"; with neither set, plan is empty
        // and the question has no brackets.
        val plan = if (parts.isEmpty()) "" else parts.joinToString("，", "（", "）")
        val ask = if (intent.intentCode == DeviceControlManager.INTENT_CODE_APPOINT_STEAMOVEN) {
            "将为您预约蒸烤箱$plan，确认开始吗？"
        } else {
            "将为您启动蒸烤箱$plan，确认开始吗？"
        }
        replyWithAction(ask, "确认", BeginSteamOvenConfirmationAction(this))
    }

    /** 用户确认后下发待确认的设备指令 */
    fun confirmDeviceCommand() {
        val command = pendingCommand ?: return
        // Pending state is cleared before sending, so a second confirm tap finds nothing and
        // returns.
        pendingCommand = null
        pendingIntent = null
        // The device is read again at confirmation time rather than kept from when the question
        // was asked.
        val device = BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo
        val seq = sessionSeq
        speechDialog?.showProcessing(currentQuery)
        DeviceControlManager.sendDeviceCommand(this, device.iotId, device.productKey, command) { ok, _, entity, reason ->
            mainHandler.post {
                if (seq == sessionSeq) showCommandResult(ok, entity, reason, ConfirmDeviceCommandAction(this))
            }
        }
    }

    /** 用户确认后启动（或预约）蒸烤箱 */
    fun confirmSteamOvenCommand() {
        val command = pendingCommand ?: return
        // Both fields must be set; otherwise this returns and leaves them as they were.
        val intent = pendingIntent ?: return
        pendingCommand = null
        pendingIntent = null
        val device = BindDeviceHelper.get().lastestBindedIntegratedStoveDeviceInfo
        val seq = sessionSeq
        speechDialog?.showProcessing(currentQuery)
        // The intent goes through appointed, so a booking carries its computed appointMinute.
        DeviceControlManager.sendDeviceCommand(this, device.iotId, device.productKey, command, appointed(intent)) { ok, _, entity, reason ->
            mainHandler.post {
                if (seq == sessionSeq) showCommandResult(ok, entity, reason, ConfirmSteamOvenCommandAction(this, device))
            }
        }
    }

    /** 预约意图：由说出的完成时间换算出预约点（距现在的分钟数） */
    private fun appointed(intent: DeviceControlManager.DeviceIntent): DeviceControlManager.DeviceIntent {
        // Start intents pass through unchanged.
        if (intent.intentCode != DeviceControlManager.INTENT_CODE_APPOINT_STEAMOVEN) return intent
        // A missing or unparsable reserveTime falls back to the default completion, which is
        // clamped and then turned into minutes from now.
        val completion = SteamOvenReserveHelper.parseCompletion(intent.reserveTime) ?: SteamOvenReserveHelper.defaultCompletion()
        val target = SteamOvenReserveHelper.clampToMax(completion)
        val endMinute = SteamOvenReserveHelper.completionMinutesFromNow(
            target.get(java.util.Calendar.HOUR_OF_DAY), target.get(java.util.Calendar.MINUTE))
        // The spoken duration counts as 0 when time is missing.
        return intent.copy(appointMinute = SteamOvenReserveHelper.calcAppointMinute(endMinute, intent.time ?: 0))
    }

    private fun showCommandResult(ok: Boolean, entity: DeviceCommandEntity?, reason: String?, viewDevice: () -> Unit) {
        val text = when {
            // A non-empty reason wins even when ok is true, and it still comes with the
            // view-device button.
            !reason.isNullOrEmpty() -> reason
            ok -> entity?.feedbackMessage?.takeIf { it.isNotBlank() } ?: "好的，已为您执行"
            else -> "操作失败"
        }
        if (ok) replyWithAction(text, "查看设备", viewDevice) else reply(text)
    }

    /** 打开设备控制页 */
    fun jumpToDeviceControlPage(iotId: String) {
        if (iotId.isEmpty()) return
        // productKey is empty when iotId is not among the bound devices, and deviceName is always
        // sent empty.
        val productKey = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.productKey ?: ""
        RouterUtil.excuter("huofen://iot/template/device?iotId=$iotId&productKey=$productKey&deviceName=", this)
    }

    // ================================================================
    // 百炼应用
    // ================================================================

    /** 同步调用一个百炼应用，回主线程给出其文本（失败时给出提示语） */
    private fun askBailian(appId: String, prompt: String, onText: (String) -> Unit) {
        val body = McookDashScopeBody(McookDashScopeInput(prompt))
        // Captured so that only errors from this round are spoken. Successes go to onText, whose
        // callers do their own check.
        val seq = sessionSeq
        // The blocking completion call runs on the io scheduler, and its result is delivered on
        // the main thread.
        disposables.add(
            ServiceManager.createNew(IMcookDashScopeService::class.java)
                .completionSync(appId, BailianAIConfig.authorization(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    onText(result.output?.text ?: "")
                }, { e ->
                    Log.e(TAG, "bailian $appId failed", e)
                    if (seq == sessionSeq) reply("网络异常，请稍后再试")
                })
        )
    }

    /** 意图应用的回答：{"purpose": n} 或直接是数字 */
    private fun parsePurpose(text: String): BailianPurpose {
        val raw = try {
            // A JSON answer, with or without a ``` fence, gives its purpose; a missing or negative
            // value falls through.
            JSONObject(stripFence(text)).optInt("purpose", -1).takeIf { it >= 0 }
        } catch (e: Exception) {
            null
        } ?: Regex("-?\\d+").find(text)?.value?.toIntOrNull()
        // raw comes from the JSON first, otherwise from the first integer in the unstripped text
        // ("purpose is 2" gives 2). It is null when neither yields a number.
        return BailianPurpose.fromRaw(raw)
    }

    private fun parseDeviceIntent(text: String): DeviceControlManager.DeviceIntent? {
        return try {
            // Gson gives null for empty input, and an answer without intentCode is dropped.
            // Malformed JSON is caught and logged.
            Gson().fromJson(stripFence(text), DeviceControlManager.DeviceIntent::class.java)
                ?.takeIf { !it.intentCode.isNullOrEmpty() }
        } catch (e: Exception) {
            Log.w(TAG, "device intent parse failed: $text")
            null
        }
    }

    /** 去掉模型回答外层的 ``` 代码块标记 */
    private fun stripFence(text: String): String =
        text.trim().removePrefix("```json").removePrefix("```").removeSuffix("```").trim()
}
