/*
 * Runs a chat screen in which messages live in an in-memory list shown by a RecyclerView, next to
 * a welcome view with three preset tabs, a history drawer and a reusable bottom input view. Taps
 * on the bottom view, the tabs, history rows and message cards are passed to the presenter, which
 * drives the screen back through the contract methods: appending or updating messages, toggling
 * the thinking state and showing or hiding panels. mMessageList is shared with the message
 * adapter, so every change to it is followed by a notify call. mStickToBottom is cleared by user
 * drags or by content overflow, set again by new or replaced messages, and checked by
 * scrollToBottom. The mic is held from onResume to onPause, and EventBus is registered from
 * onCreate to onDestroy, where pending handler work, the keyboard listener and the presenter are
 * released.
 */
package com.tortelin.zalbezo.chatgpt

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.aivoice.MarsSpeechService
import com.tortelin.zalbezo.aivoice.voice.DeviceCloudVoiceActivity
import com.tortelin.zalbezo.chatgpt.adapter.McookHistoryAdapter
import com.tortelin.zalbezo.chatgpt.adapter.McookMessageAdapter
import com.tortelin.zalbezo.chatgpt.model.McookHistoryGroup
import com.tortelin.zalbezo.chatgpt.model.McookMessage
import com.tortelin.zalbezo.chatgpt.model.McookRecipe
import com.tortelin.zalbezo.ui.ai.OnAIPermissionCallBack
import com.tortelin.zalbezo.ui.ai.record.AIUploadEntry
import com.tortelin.zalbezo.ui.ai.view.HxrAiBottomClickNewListener
import com.tortelin.zalbezo.ui.ai.view.HxrAiDefaultBottomViewNew
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.event.ImgOcrEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.protocol.impl.tool.ReceiveAIActionEvent
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.VideoSourceTypeEnum
import com.tortelin.mylibrary.util.HxrImageUtil
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.helper.data.AiMenuEntity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MCOOK-GPT 对话页面
 *
 * 本类负责 view 组装、adapter 接线与生命周期，业务逻辑交给 [McookGptPresenter]，
 * presenter 通过 [McookGptContract.View] 的 show/hide/update/append 方法回调界面。
 *
 * AI 输入区复用 [HxrAiDefaultBottomViewNew]。
 */
@Route(path = "/app/mcookgpt", extras = 1)
class McookGptActivity : BizViewExtraActivity<McookGptPresenter>(), McookGptContract.View,
    McookMessageAdapter.OnMessageActionListener {

    // ===== 视图 =====

    private lateinit var mRvMessages: RecyclerView
    private lateinit var mLlWelcome: LinearLayout
    private lateinit var mIvWelcomeAvatar: ImageView
    private lateinit var mClPresetCard: ConstraintLayout
    private lateinit var mIvCardBg: AppCompatImageView
    private lateinit var mIvCardTabBg: AppCompatImageView
    private lateinit var mVTabIndicator: View
    private lateinit var mLlPresetTab: LinearLayout
    private lateinit var mTvPresetTip: TextView
    private lateinit var mLlPresetList: LinearLayout
    private lateinit var mTvTab1: TextView
    private lateinit var mTvTab2: TextView
    private lateinit var mTvTab3: TextView
    private lateinit var mFlHistoryCover: FrameLayout
    private lateinit var mLlHistoryPanel: LinearLayout
    private lateinit var mRvHistory: RecyclerView
    private lateinit var mRlTitle: RelativeLayout
    private lateinit var mRlContent: RelativeLayout
    private lateinit var mBottomView: HxrAiDefaultBottomViewNew
    private lateinit var mHistoryAdapter: McookHistoryAdapter
    private lateinit var mAdapter: McookMessageAdapter

    /**
     * Log tag, used for the warnings written when a message to refresh is not in the list.
     */
    private val TAG = "McookGptActivity"
    /**
     * Owner key given to the speech service on every acquire and release, so this page claims the
     * mic while resumed and hands it back with the same key.
     */
    private val MIC_OWNER = "mcookgpt"

    // ===== 消息列表 =====

    private val mMessageList = mutableListOf<McookMessage>()
    /**
     * Main-thread handler behind postDelayed and removeCallbacks; onDestroy clears all of its
     * pending work at once.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /** 当前 AI 消息 */
    private var mCurrentAiMessage: McookMessage? = null

    /** 当前选中的预设 Tab */
    private var mCurrentPresetTab = 0

    /**
     * Handle returned by the keyboard listener registration, kept so onDestroy can detach the
     * listener.
     */
    private var unregistrar: Unregistrar? = null

    /**
     * Checked one by one and then requested together in requestAudioPermissions; the hint dialog
     * appears if any of the three is missing.
     */
    private val audioPermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.INTERNET
    )

    /** 用户当前是否贴底（决定是否自动滚到底） */
    private var mStickToBottom = true

    /** 判定"贴底"的像素容差 */
    private var mStickThresholdPx = 0

    /** 进入 thinking 前是否处于语音态；用于结束 thinking 后恢复 bottom view 形态 */
    private var returnToVoiceAfterThinking = false

    // ===== 固定数据 =====

    /** 卡片背景图 */
    private val CARD_BG_URL =
        "https://cdn.example/assets/images/bg2.png"

    /** 卡片按 15dp 圆角裁剪 */
    private fun clipCardToRoundRect() {
        // Converts dp to pixels, e.g. 15dp at density 3.0 gives a 45px corner radius.
        val radiusPx = 15f * resources.displayMetrics.density
        mClPresetCard.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Reads the view size each time the outline is queried, so the rounded clip
                // follows later size changes of the card.
                outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
            }
        }
        // Turns the outline into a clip, so children such as the background image are cut to the
        // rounded corners too.
        mClPresetCard.clipToOutline = true
    }

    override fun getContentLayoutId(): Int = R.layout.activity_mcook_gpt

    override fun createPresenter(): McookGptPresenter = McookGptPresenter(this)

    /**
     * Order matters: initViews fills the lateinit view fields that every later step reads, and
     * handleIncomingQuery runs last so presenter callbacks find the list and bottom view ready.
     */
    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        initViews()
        initWelcomeView()
        initMessageList()
        initBottomView()
        initHistoryDrawer()
        setStatusBarTransparent()

        // 键盘收起时通知底部输入区
        unregistrar = KeyboardVisibilityEvent.registerEventListener(this) { visible ->
            if (!visible) mBottomView.checkIfKeyBoardHide()
        }

        // Handles a query carried by the launching intent; onNewIntent does the same for intents
        // that arrive later.
        handleIncomingQuery(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        // Paired with the unregister in onDestroy, so both @Subscribe handlers receive events for
        // the whole life of the page.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        // The mic is held only while the page is resumed; onPause releases it under the same owner
        // key.
        MarsSpeechService.acquireMic(MIC_OWNER)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MarsSpeechService.releaseMic(MIC_OWNER)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onDestroy() {
        MarsSpeechService.releaseMic(MIC_OWNER)
        EventBus.getDefault().unregister(this)
        unregistrar?.unregister()
        // A null token removes every pending runnable and message, including those queued through
        // postDelayed, so none runs against a destroyed page.
        mHandler.removeCallbacksAndMessages(null)
        presenter.release()
        super.onDestroy()
    }

    // ===== View wiring =====

    private fun initViews() {
        mRvMessages = findViewById(R.id.rv_messages)
        mBottomView = findViewById(R.id.bottom_view)
        mLlWelcome = findViewById(R.id.ll_welcome)
        mIvWelcomeAvatar = findViewById(R.id.iv_welcome_avatar)
        mClPresetCard = findViewById(R.id.cl_preset_card)
        mIvCardBg = findViewById(R.id.iv_card_bg)
        mIvCardTabBg = findViewById(R.id.iv_card_tab_bg)
        mVTabIndicator = findViewById(R.id.v_tab_indicator)
        mLlPresetTab = findViewById(R.id.ll_preset_tab)
        mTvPresetTip = findViewById(R.id.tv_preset_tip)
        mLlPresetList = findViewById(R.id.ll_preset_list)
        mTvTab1 = findViewById(R.id.tv_tab1)
        mTvTab2 = findViewById(R.id.tv_tab2)
        mTvTab3 = findViewById(R.id.tv_tab3)
        mFlHistoryCover = findViewById(R.id.fl_history_cover)
        mLlHistoryPanel = findViewById(R.id.ll_history_panel)
        mRvHistory = findViewById(R.id.rv_history)
        mRlTitle = findViewById(R.id.rl_title_bar)
        mRlContent = findViewById(R.id.layout_content)

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<AppCompatImageView>(R.id.iv_ai_setting).setOnClickListener {
            startActivity(Intent(this, DeviceCloudVoiceActivity::class.java))
        }
        // Only asks the presenter for history; the drawer itself opens when showHistoryDrawer is
        // called with the groups.
        findViewById<AppCompatImageView>(R.id.iv_history).setOnClickListener {
            presenter.getHistoryList()
        }
        findViewById<View>(R.id.v_new_conversation).setOnClickListener {
            presenter.startNewConversation()
        }
        // 历史抽屉遮罩点击关闭
        findViewById<View>(R.id.v_history_shadow).setOnClickListener { hideHistoryDrawer() }
    }

    private fun initWelcomeView() {
        // Tab clicks go to the presenter instead of straight to updatePresetTab, so the presenter
        // decides when the tab actually changes.
        mTvTab1.setOnClickListener { switchPresetTab(0) }
        mTvTab2.setOnClickListener { switchPresetTab(1) }
        mTvTab3.setOnClickListener { switchPresetTab(2) }

        clipCardToRoundRect()
        HxrImageUtil.showImageWithDefault(this, mIvCardBg, CARD_BG_URL)

        // 欢迎态默认第一个 Tab，并启动头像帧动画
        mIvWelcomeAvatar.post { (mIvWelcomeAvatar.drawable as? AnimationDrawable)?.start() }
        // mCurrentPresetTab is already 0 here, so this first call sets the tab image directly,
        // without the fade.
        updatePresetTab(0)

        // 布局完成后再定位指示条（不带动画）
        mClPresetCard.post { updateTabIndicator(mCurrentPresetTab, false) }
    }

    private fun initMessageList() {
        mAdapter = McookMessageAdapter(mMessageList, this)
        // stackFromEnd fills rows from the bottom, so a short conversation sits just above the
        // input area.
        val lm = LinearLayoutManager(this).apply { stackFromEnd = true }
        mRvMessages.layoutManager = lm
        // 关闭 item 变更动画
        (mRvMessages.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        mRvMessages.adapter = mAdapter
        // 8dp tolerance for "at the bottom", e.g. 24px at density 3.0.
        mStickThresholdPx = (8f * resources.displayMetrics.density).toInt()

        mRvMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A user drag ends following; addMessage, clearMessages and setMessages turn it
                // back on.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) mStickToBottom = false
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!mStickToBottom) return
                val lm =
                    recyclerView.layoutManager as? LinearLayoutManager ?: return
                val last = mMessageList.size - 1
                if (last < 0) return
                // If the last row is not laid out, stickiness is left unchanged.
                val lastView = lm.findViewByPosition(last) ?: return
                // How far the last row's bottom, plus bottom padding, reaches past the list
                // height: height 1800, padding 40, row bottom 1790 gives 30, which is above a 24px
                // threshold, so following stops.
                val overflow =
                    lastView.bottom + recyclerView.paddingBottom - recyclerView.height
                if (overflow > mStickThresholdPx) mStickToBottom = false
            }
        })
    }

    private fun initBottomView() {
        mBottomView.setListener(object : HxrAiBottomClickNewListener {
            override fun onAudioClick(callback: OnAIPermissionCallBack) {
                // The permission result goes back to the bottom view through the callback it
                // handed in.
                requestAudioPermissions(callback)
            }

            override fun onRecordStart() {
                presenter.beginVoiceInput()
            }

            override fun onRecordEnd(status: Int) {
                presenter.endVoiceInput(status)
            }

            override fun onRecordCancel() {
                presenter.cancelVoiceInput()
            }

            override fun onTakePhoto() {
                // Opens the image OCR route with this page as context.
                RouterUtil.excuter("huofen://menu/imgOcrForAi", this@McookGptActivity)
            }

            override fun onUpload(value: AIUploadEntry, status: Int) {
                // Status 1 counts as cancelling voice input; any other status sends the entered
                // text and photo as a new message. The input is cleared in both cases.
                if (status == 1) presenter.cancelVoiceInput()
                else presenter.sendMessage(value.text, value.photo, false, 0)
                mBottomView.cleanAll()
            }

            override fun onStopThinking() {
                presenter.stopGenerate()
            }
        })
    }

    private fun initHistoryDrawer() {
        mRvHistory.layoutManager = LinearLayoutManager(this)
        // Tapping a history row asks the presenter to load that conversation by its id.
        mHistoryAdapter = McookHistoryAdapter { item ->
            presenter.loadHistoryConversation(item.id)
        }
        mRvHistory.adapter = mHistoryAdapter
    }

    // ===== 预设 Tab =====

    /** 点击 Tab：交给 presenter 处理切换 */
    private fun switchPresetTab(index: Int) = presenter.switchPresetTab(index)

    /** 切换到指定预设 Tab：刷新 Tab 样式、卡片背景、提示语与预设问题列表 */
    fun updatePresetTab(index: Int) {
        // The tab image fades only on a real change; choosing the current tab again sets it
        // directly.
        val animated = index != mCurrentPresetTab
        mCurrentPresetTab = index
        listOf(mTvTab1, mTvTab2, mTvTab3).forEachIndexed { i, tab ->
            val selected = i == index
            // Every tab gets the same black colour; selection shows only as 15sp versus 14sp text
            // and fake bold.
            tab.setTextColor(resources.getColor(R.color.black))
            tab.textSize = if (selected) 15f else 14f
            tab.paint.isFakeBoldText = selected
        }
        updateTabBackground(index, animated)
        // Tip and questions come from the presenter's model, cast to McookGptModel, so the model
        // must be of that type.
        mTvPresetTip.text = (presenter.model as McookGptModel).getPresetTip(index)
        // Drops the previous tab's rows before inflating the new ones.
        mLlPresetList.removeAllViews()
        val questions = (presenter.model as McookGptModel).getPresetQuestions(index)
        val lastIndex = questions.size - 1
        questions.forEachIndexed { i, question ->
            val itemView = layoutInflater.inflate(R.layout.item_mcook_preset_question, mLlPresetList, false)
            itemView.findViewById<TextView>(R.id.tv_text).text = question
            // 最后一项不显示分隔背景
            if (i == lastIndex) itemView.background = null
            // Sends a flat index of index*3+i: tab 1, second row (i=1) gives 4; tab 2, third row
            // gives 8.
            itemView.setOnClickListener { presenter.clickPresetQuestion(index * 3 + i) }
            mLlPresetList.addView(itemView)
        }
        // The indicator always animates, even when the tab image did not; it does nothing while
        // the tab strip has no width.
        updateTabIndicator(index, true)
    }

    /**
     * 更新卡片 Tab 图片（过渡动画）：
     * - 200ms 总时长，分两阶段：100ms fade out（alpha 1→0）→ 后 100ms fade in（alpha 0→1）
     * - 仅切换布局中 [mIvCardTabBg] 的 src，卡片背景不参与切换
     * - 无需过渡的场景传 animated=false，直接设图
     */
    private fun updateTabBackground(index: Int, animated: Boolean) {
        // Tabs 0 and 1 have their own images; any other index, including 2, falls to the third.
        val resId = when (index) {
            0 -> R.drawable.mcook_ai_07
            1 -> R.drawable.mcook_ai_08
            else -> R.drawable.mcook_ai_09
        }

        if (!animated) {
            mIvCardTabBg.setImageResource(resId)
            return
        }

        // 淡出 100ms → 设图 → 淡入 100ms
        mIvCardTabBg.animate()
            .alpha(0f)
            .setDuration(100)
            .withEndAction {
                // Runs when the fade-out ends, so the image swaps while invisible and then fades
                // back in.
                mIvCardTabBg.setImageResource(resId)
                mIvCardTabBg.animate()
                    .alpha(1f)
                    .setDuration(100)
                    .start()
            }
            .start()
    }

    /**
     * 移动 Tab 底部指示条到目标索引的中心位置。
     * animated=false 时直接设置位置。
     */
    private fun updateTabIndicator(index: Int, animated: Boolean) {
        val tabWidth = mLlPresetTab.width
        if (tabWidth <= 0) return
        // Centre of the target third minus half the indicator width: strip 300px, indicator 40px,
        // index 1 gives 300/3*1.5 - 20 = 130px.
        val target = tabWidth.toFloat() / 3f * (index + 0.5f) - mVTabIndicator.width / 2f
        if (!animated) {
            mVTabIndicator.translationX = target
        } else {
            // 250ms slide; starting a new translationX animation replaces one still running.
            mVTabIndicator.animate().translationX(target).setDuration(250).start()
        }
    }

    // ===== McookGptContract.View 实现 =====

    fun getMessages(): List<McookMessage> = mMessageList

    override fun appendMessage(message: McookMessage) {
        // addMessage turns following back on, so the scroll that follows brings the new message
        // into view.
        addMessage(message)
        scrollToBottom()
    }

    override fun showThinking() {
        // 记录进入 thinking 前是否处于语音态，结束后据此恢复
        if (mBottomView.currentMode != HxrAiDefaultBottomViewNew.InputMode.THINKING) {
            // Sampled only when not already thinking, so a repeated showThinking does not
            // overwrite the saved voice state with false.
            returnToVoiceAfterThinking =
                mBottomView.currentMode == HxrAiDefaultBottomViewNew.InputMode.VOICE
        }
        mBottomView.changeToThinkingVersion()
    }

    override fun hideThinking() {
        // Goes back to voice if voice mode was saved or is current; the flag is then cleared so
        // the next thinking round samples afresh.
        val shouldReturnToVoice = returnToVoiceAfterThinking || mBottomView.currentMode ==
            HxrAiDefaultBottomViewNew.InputMode.VOICE
        returnToVoiceAfterThinking = false
        if (shouldReturnToVoice) mBottomView.changeToVoiceVersion()
        else mBottomView.changeToPublishVersion()
    }

    override fun refreshMessageList() = mAdapter.notifyDataSetChanged()

    override fun notifyMessageChanged(message: McookMessage) {
        // indexOf relies on McookMessage equality; a message not in the list only logs a warning.
        val index = mMessageList.indexOf(message)
        if (index >= 0) mAdapter.notifyItemChanged(index)
        else Logger.t(TAG).w("notifyMessageChanged index not found")
    }

    /** 内容变化时仅以 payload 通知，避免整 item 重绘。 */
    override fun notifyMessageContentChanged(message: McookMessage) {
        val index = mMessageList.indexOf(message)
        // Same lookup as notifyMessageChanged, but the payload string lets the adapter bind only
        // the changed content.
        if (index >= 0) mAdapter.notifyItemChanged(index, "mcook_content_update")
        else Logger.t(TAG).w("notifyMessageContentChanged index not found")
    }

    override fun scrollToBottom() {
        // Posted so the scroll runs after pending layout of newly inserted rows.
        mRvMessages.post {
            val lm = mRvMessages.layoutManager as? LinearLayoutManager ?: return@post
            val last = mMessageList.size - 1
            if (last < 0) return@post
            // A user who has scrolled away is not pulled back down.
            if (!mStickToBottom) return@post
            if (pinBottom(lm, last)) return@post
            // The last row is not laid out yet; scrollToPosition brings it into the layout and the
            // pre-draw pass then lines up its bottom.
            lm.scrollToPosition(last)
            // 目标 item 尚未 layout：下一次绘制前再贴底
            mRvMessages.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Removes itself first, so it fires only once.
                        mRvMessages.viewTreeObserver.removeOnPreDrawListener(this)
                        pinBottom(lm, last)
                        return true
                    }
                }
            )
        }
    }

    /** 贴底：目标 item 已 layout 完成时直接 scrollBy 到 bottom，返回 true。否则返回 false 由调用方兜底。 */
    private fun pinBottom(lm: LinearLayoutManager, position: Int): Boolean {
        val view = lm.findViewByPosition(position) ?: return false
        // Gap between the row bottom and the list's inner bottom: row bottom 1900, height 1800,
        // padding 40 gives 1900 - 1760 = 140, so the list scrolls by 140. A fully visible row is
        // not moved but still counts as pinned.
        val overflow = view.bottom - (mRvMessages.height - mRvMessages.paddingBottom)
        if (overflow > 0) mRvMessages.scrollBy(0, overflow)
        return true
    }

    override fun updateFirstStep(step: Int) {
        // Only the latest assistant message tracked by addMessage is updated; before any assistant
        // message arrives this does nothing.
        val message = mCurrentAiMessage ?: return
        message.firstStep = step
        val index = mMessageList.indexOf(message)
        if (index >= 0) mAdapter.notifyItemChanged(index)
    }

    override fun showWelcomeView() {
        // Welcome view and message list are shown one at a time; hideWelcomeView swaps them back.
        mLlWelcome.visibility = View.VISIBLE
        mRvMessages.visibility = View.GONE
        // Tab 条 measure 需要一帧，post 后再重置指示条位置
        mLlPresetTab.post { updateTabIndicator(mCurrentPresetTab, false) }
    }

    override fun hideWelcomeView() {
        mLlWelcome.visibility = View.GONE
        mRvMessages.visibility = View.VISIBLE
    }

    override fun showHistoryDrawer(groups: List<McookHistoryGroup>) {
        mHistoryAdapter.submitData(groups)
        mFlHistoryCover.visibility = View.VISIBLE
        // 面板宽度为屏宽的 75%，每次显示时重算
        mLlHistoryPanel.layoutParams =
            mLlHistoryPanel.layoutParams.apply { width = (resources.displayMetrics.widthPixels * 0.75).toInt() }
    }

    override fun hideHistoryDrawer() {
        // Hiding the cover hides the panel inside it; the shadow tap and the back key both lead
        // here.
        mFlHistoryCover.visibility = View.GONE
    }

    override fun showRecipes(recipes: List<McookRecipe>) {
        // Redraws every message row.
        mAdapter.notifyDataSetChanged()
    }

    override fun showToast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    override fun updateVoiceHint(hint: String) = mBottomView.setRecordHint(hint)

    // ===== 消息 diff =====

    fun addMessage(message: McookMessage) {
        mMessageList.add(message)
        // Notifies only the inserted position, which is always the new last index.
        mAdapter.notifyItemInserted(mMessageList.size - 1)
        // 新消息插入后恢复贴底
        mStickToBottom = true
        // Keeps the latest assistant message for updateFirstStep and stopCurrentGenerate.
        if (message.from == "assistant") {
            mCurrentAiMessage = message
        }
    }

    fun clearMessages() {
        mMessageList.clear()
        mAdapter.notifyDataSetChanged()
        // An emptied list starts in following mode, so the next message is scrolled to.
        mStickToBottom = true
    }

    fun removeMessage(position: Int) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mMessageList.size) return
        mMessageList.removeAt(position)
        mAdapter.notifyItemRemoved(position)
    }

    /** 整批替换消息列表。 */
    fun setMessages(messages: List<McookMessage>) {
        mMessageList.clear()
        mMessageList.addAll(messages)
        mAdapter.notifyDataSetChanged()
        // A replaced conversation starts in following mode like a cleared one.
        mStickToBottom = true
    }

    // ===== Activity 辅助方法 =====

    fun stopCurrentGenerate() {
        // 标记当前 AI 消息已停止并刷新 UI
        mCurrentAiMessage?.stop = true
        // Full refresh, since the stopped message's position is not looked up.
        mAdapter.notifyDataSetChanged()
    }

    fun copyToClipboard(text: String) {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("MCOOK-GPT", text))
        // Confirms the copy with a short toast.
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        // Anything posted here is dropped in onDestroy through removeCallbacksAndMessages.
        mHandler.postDelayed(runnable, delayMillis)
    }

    fun removeCallbacks(runnable: Runnable) {
        mHandler.removeCallbacks(runnable)
    }

    private fun requestAudioPermissions(callBack: OnAIPermissionCallBack) {
        var isPermissionOk = true
        for (item in audioPermissions) {
            // A new RxPermissions is built per check; one missing permission is enough to show the
            // hint dialog.
            if (!RxPermissions(this).isGranted(item)) isPermissionOk = false
        }
        if (!isPermissionOk) {
            // The dialog is shown alongside the system request, not instead of it; the request
            // below runs either way.
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                this,
                HxrPermissionEnum.PERMISSION_MIC
            )
        }
        // RxPermissions emits one boolean, true only if every requested permission is granted, and
        // that result picks onGranted or onDenied.
        RxPermissions(this).request(*audioPermissions).subscribe { granted ->
            isPermissionOk = granted
            if (granted) callBack.onGranted() else callBack.onDenied()
        }
    }

    private fun setStatusBarTransparent() {
        // Transparent status bar with dark icons, hidden navigation bar, pan on keyboard, and
        // view_title used as the title bar padded for the status bar.
        ImmersionBar.with(this)
            .statusBarColorInt(Color.TRANSPARENT)
            .statusBarDarkFont(true, 1f)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .fitsSystemWindows(false)
            .titleBar(findViewById<View>(R.id.view_title))
            .init()
    }

    // ===== EventBus 接收 =====

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUIForAI(event: ReceiveAIActionEvent) {
        // Types 0 and 1 switch the bottom view to publish or thinking mode; other values leave the
        // mode as is.
        when (event.type) {
            0 -> mBottomView.changeToPublishVersion()
            1 -> mBottomView.changeToThinkingVersion()
        }
        // 0 shows the bottom view, 1 hides it and closes the keyboard, other values leave
        // visibility unchanged.
        when (event.isHiddenBottomUI) {
            0 -> mBottomView.visibility = View.VISIBLE
            1 -> {
                mBottomView.visibility = View.GONE
                mBottomView.hideKeyBoard()
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetImgForAI(event: ImgOcrEvent) {
        // Null or empty URLs are ignored.
        if (!TextUtils.isEmpty(event.url)) {
            mBottomView.changeToAddImgView(event.url ?: "")
        }
    }

    // ===== 生命周期辅助 =====

    private fun handleIncomingQuery(intent: Intent?) {
        intent ?: return
        val query = intent.getStringExtra(EXTRA_QUERY)
        // A blank or missing query ends here, even if an answer extra is present.
        if (query.isNullOrBlank()) return
        val aiAnswer = intent.getStringExtra(EXTRA_ANSWER)
        // Extras are removed after reading, so a later call with the same intent finds nothing to
        // handle.
        intent.removeExtra(EXTRA_QUERY)
        intent.removeExtra(EXTRA_ANSWER)
        // 带有答案时按问答对处理，否则按普通提问处理
        if (!aiAnswer.isNullOrBlank()) presenter.handleIncomingQa(query, aiAnswer)
        else presenter.handleIncomingQuery(query)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newest intent instead of the launching one.
        setIntent(intent)
        // 处理新 intent 带来的 query
        handleIncomingQuery(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 拦截返回键：先关闭历史抽屉而非直接退出
        if (keyCode == KeyEvent.KEYCODE_BACK && mFlHistoryCover.visibility == View.VISIBLE) {
            hideHistoryDrawer()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // ===== McookMessageAdapter.OnMessageActionListener =====

    override fun onRegenerate(position: Int) = presenter.regenerate(position)
    override fun onCopy(message: McookMessage) = presenter.copyMessage(message)
    override fun onVideoClick(videoUrl: String) {
        val bundle = Bundle()
        // The video URL travels in a serializable VideoBean under the "video" key, then the route
        // is opened with that bundle.
        bundle.putSerializable(
            "video",
            VideoBean("", "", videoUrl, 0, VideoSourceTypeEnum.FROM_VIDEO_GUIDANCE.index, 123)
        )
        ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
    }

    // ===== 烹饪参数卡回调：细节由 presenter 处理 =====

    override fun onCookParamStart(message: McookMessage, position: Int, duration: Int) =
        presenter.onCookParamStart(message, position, duration)

    override fun onCookParamCancel(message: McookMessage) = presenter.onCookParamCancel(message)

    // ===== 菜谱一键启动回调 =====

    override fun onRecipeOneKeyStart(message: McookMessage, recipe: AiMenuEntity) =
        presenter.onRecipeOneKeyStart(message, recipe)

    // ===== 确认卡回调：细节由 presenter 处理 =====

    override fun onConfirmYes(message: McookMessage) = presenter.onConfirmYes(message)
    override fun onConfirmCancel(message: McookMessage) = presenter.onConfirmCancel(message)

    override fun onViewDevice(message: McookMessage) = presenter.onViewDevice(message)

    // ===== 蒸烤方案卡回调：细节由 presenter 处理 =====

    override fun onSteamOvenStart(message: McookMessage) = presenter.onSteamOvenStart(message)
    override fun onSteamOvenCancel(message: McookMessage) = presenter.onSteamOvenCancel(message)

    // ===== static config =====

    /** 外部跳转传入的参数 key */
    companion object {
        // Read by handleIncomingQuery; a non-blank answer next to the query turns the request into
        // a question-and-answer pair.
        const val EXTRA_QUERY = "extra_query"
        const val EXTRA_ANSWER = "extra_answer"
    }
}
