/*
 * Bottom input bar for an AI chat screen: it inflates its layout, caches the child views, and
 * turns taps, text edits and recording gestures into calls on an HxrAiBottomClickNewListener. The
 * bar's layout is driven by four InputMode states, and switchMode alone sets which controls show
 * in each. The public changeTo* methods pair a mode change with keyboard handling and a check of
 * whether publishing is allowed. Whether the publish button is enabled depends on two things
 * shared by several methods: the trimmed text in mEt and whether the image preview mRlImg is
 * visible. Events that arrive before setListener is called are dropped, because every listener
 * call is null-safe.
 */
package com.tortelin.zalbezo.ui.ai.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.ui.ai.OnAIPermissionCallBack
import com.tortelin.zalbezo.ui.ai.record.AIUploadEntry
import com.tortelin.mylibrary.permission.PermissionDialogUtil
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.SquareRoundImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class HxrAiDefaultBottomViewNew : FrameLayout {
    /**
     * TEXT shows the question placeholder, VOICE shows the record button, TEXT_INPUT shows the
     * edit box, and THINKING shows the stop animation in place of the publish button.
     */
    enum class InputMode { TEXT, VOICE, TEXT_INPUT, THINKING }
    
    val TAG = "HxrAiDefaultBottomViewNew"
    var mLlAiDefaultBottomView: LinearLayout? = null

    var mIvVoice: ImageView? = null

    var mIvKeyboard: ImageView? = null

    var mIvTakePhoto: ImageView? = null

    var mIvPublish: ImageView? = null

    var mIvThinking: LottieAnimationView? = null

    var mTvQuestion: TextView? = null

    var mRlBottomBtn: FrameLayout? = null//文字和语音输入框外层容器

    var mEt: EditText? = null//文字输入框

    var mRlImg: RelativeLayout? = null

    var mIvAddImg: SquareRoundImageView? = null

    var mIvDeleteImg: ImageView? = null

    var mLlModify: LinearLayout? = null

    var mRecordBtn: RecordButton? = null//语音输入按钮

    /**
     * Set to an empty string after a delete or a clear; the publish handler treats that the same
     * as null because it tests with TextUtils.isEmpty.
     */
    var mImgToBeUploadedUrl: String? = null

    var mListener: HxrAiBottomClickNewListener? = null

    /**
     * This constant is the only value this class ever assigns to currentUploadedMode, so the
     * publish handler's mode check always passes.
     */
    private val UPLOADED_MODE_TEXT_IMG: Int =222 //文字or图片都可设置
    private var currentUploadedMode : Int = UPLOADED_MODE_TEXT_IMG
    var mLlBottomHint: LinearLayout? = null
    /**
     * This is written only inside switchMode, so it always reflects the last layout that was
     * applied.
     */
    var currentMode: InputMode = InputMode.TEXT
        private set

    constructor(context: Context): super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        init(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init(context: Context) {
        // Passing true for attachToRoot adds the inflated views under this FrameLayout, so the
        // findViewById lookups below search that tree.
        LayoutInflater.from(context).inflate(R.layout.hxr_ai_default_bottom_layout_new, this, true)

        mLlAiDefaultBottomView = findViewById(R.id.ll_ai_default_bottom_view)
        mLlBottomHint = findViewById(R.id.ll_bottom_hint)
        mIvVoice = findViewById(R.id.iv_voice)
        mIvKeyboard = findViewById(R.id.iv_keyboard)
        mIvTakePhoto = findViewById(R.id.iv_take_photo)
        mIvPublish = findViewById(R.id.iv_publish)
        mIvThinking = findViewById(R.id.view_anim_thinking)

        mTvQuestion = findViewById(R.id.tv_question)
        mRlBottomBtn = findViewById(R.id.rl_bottom_btn)

        mEt = findViewById(R.id.et)

        mRlImg = findViewById(R.id.rl_img)
        mIvAddImg = findViewById(R.id.iv_img)
        mIvDeleteImg = findViewById(R.id.iv_delete_img)

        mLlModify = findViewById(R.id.ll_modify)

        mRecordBtn = findViewById(R.id.record_btn)

        // Tapping the placeholder swaps it for the edit box, then switches to TEXT_INPUT and opens
        // the keyboard.
        mTvQuestion?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                //输入框
                mTvQuestion?.visibility = View.GONE
                mLlModify?.visibility = View.VISIBLE
                mEt?.visibility = View.VISIBLE
                changeToNormalViewWithKeyBoard()
            }

        })

        mRecordBtn?.setOnRecordGestureListener(object : RecordButton.RecordGestureListener{
            override fun onRecordStart() {
                //设置初始文案
                mRecordBtn?.setVoiceHint("连接中…")
                mListener?.onRecordStart()
            }

            override fun onRecordEnd(second: Int) {
                mListener?.onRecordEnd(second)
            }

            override fun onRecordCancel() {
                mListener?.onRecordCancel()
            }

            // The permission check is handed to the listener. Once permission is granted, the
            // original MotionEvent is replayed into actionDown so recording starts as if the press
            // had just happened. First-time and repeat grants behave the same way.
            override fun onRequestPermission(event: MotionEvent?) {
                mListener?.onAudioClick(object : OnAIPermissionCallBack{
                    override fun onGranted() {
                        //第二次进入
                        mRecordBtn?.actionDown(event)
                    }

                    override fun onGrantedFirstTime() {
                        //第一次进入
                        mRecordBtn?.actionDown(event)
                    }

                    // On denial a dialog is shown and no recording starts.
                    override fun onDenied() {
                        PermissionDialogUtil.showPermissionRefuseDialog(context, "获取录音/读写权限失败")
                    }
                })
            }

        })

        mIvThinking?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                //停止输出
                mListener?.onStopThinking()
            }
        })



        // The publish check must run again here because its result depends on the preview's
        // visibility, which was just set to GONE.
        mIvDeleteImg?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                mRlImg?.visibility = View.GONE
                mImgToBeUploadedUrl = ""
                checkIfPublishBtnEnable()
            }

        })

        mIvKeyboard?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                changeToNormalView()
            }

        })

        mIvVoice?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                //进入语音输入相关布局
                changeToAudioView()
            }

        })

        mIvTakePhoto?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                mListener?.onTakePhoto()
            }

        })

        // The entry is built from the current input: text is added only when it is non-empty, and
        // the photo only when the URL is non-empty. For example, an attached image with an empty
        // box yields an entry with a photo and no text. The input is not cleared here; cleanAll
        // does that.
        mIvPublish?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                val entry = AIUploadEntry()
                if (currentUploadedMode == UPLOADED_MODE_TEXT_IMG) {
                    if (!TextUtils.isEmpty(mEt?.text)) {
                        entry.text = mEt?.text.toString()
                    }
                    if (!TextUtils.isEmpty(mImgToBeUploadedUrl)) {
                        entry.photo = mImgToBeUploadedUrl
                    }
                }

                mListener?.onUpload(entry,0)
            }

        })

        // The keyboard's send action only collapses the bar to TEXT mode and does not publish.
        // Returning true consumes the action.
        mEt?.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    changeToNormalView()
                    return true
                }
                return false
            }

        })

        mEt?.addTextChangedListener(object : CustomTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                checkIfPublishBtnEnable()
            }

        })
        // This sets the publish button's starting state from whatever the inflated layout shows.
        checkIfPublishBtnEnable()
    }

    /**
     * 需要动态控制不同控件的显示和隐藏
     * 输入语音内容时，输入框应该消失
     */
    private fun switchMode(mode: InputMode){
        currentMode = mode
        // Each branch sets the same eight views, so the result does not depend on the previous
        // mode. mEt, mRlImg and the hint row are never touched here.
        when(mode){
            InputMode.TEXT -> {
                mLlModify?.visibility = View.GONE

                mRecordBtn?.visibility = View.GONE

                mIvVoice?.visibility = View.VISIBLE
                mIvKeyboard?.visibility = View.GONE
                mTvQuestion?.visibility = View.VISIBLE
                mRlBottomBtn?.visibility = View.GONE
                mIvThinking?.visibility = View.GONE
                mIvPublish?.visibility = View.VISIBLE
            }
            InputMode.VOICE -> {
                mLlModify?.visibility = View.GONE

                mRecordBtn?.visibility = View.VISIBLE

                mIvVoice?.visibility = View.GONE
                mIvKeyboard?.visibility = View.VISIBLE
                mTvQuestion?.visibility = View.GONE
                mRlBottomBtn?.visibility = View.GONE
                mIvThinking?.visibility = View.GONE
                mIvPublish?.visibility = View.VISIBLE
            }
            InputMode.TEXT_INPUT ->{
                mLlModify?.visibility = View.VISIBLE

                mRecordBtn?.visibility = View.GONE

                mIvVoice?.visibility = View.VISIBLE
                mIvKeyboard?.visibility = View.GONE
                mTvQuestion?.visibility = View.GONE
                mRlBottomBtn?.visibility = View.VISIBLE
                mIvThinking?.visibility = View.GONE
                mIvPublish?.visibility = View.VISIBLE
            }
            // The input container stays visible during thinking, but publishing is replaced by the
            // animation, and tapping the animation calls onStopThinking.
            InputMode.THINKING -> {
                mLlModify?.visibility = View.GONE

                mRecordBtn?.visibility = View.GONE

                mIvVoice?.visibility = View.VISIBLE
                mIvKeyboard?.visibility = View.GONE
                mTvQuestion?.visibility = View.GONE
                mRlBottomBtn?.visibility = View.VISIBLE
                mIvThinking?.visibility = View.VISIBLE
                mIvPublish?.visibility = View.GONE
            }
        }
    }

    /**
     * 切换至已添加图片布局
     */
    fun changeToAddImgView(url: String) {
        // The URL is stored and the preview made visible before the check, so the check sees the
        // preview and enables publishing even when the text is empty.
        mImgToBeUploadedUrl = url
        ImageUtils.showImageWithDefault(context, mIvAddImg, url)
        mRlImg?.visibility = View.VISIBLE
        switchMode(InputMode.TEXT_INPUT)
        currentUploadedMode = UPLOADED_MODE_TEXT_IMG
        checkIfPublishBtnEnable()
    }



    /**
     * 切换至 后方语音输入模式
     */
    fun changeToAudioView() {
        // This is the only method that makes the root container visible again.
        mLlAiDefaultBottomView?.visibility = View.VISIBLE
        hideKeyBoard()
        switchMode(InputMode.VOICE)
    }

    /**
     * 切换至基本输入布局，显示语音和键盘入口
     */
    fun changeToNormalView() {
        // The typed text and the attached image are kept. TEXT mode hides their container but does
        // not clear them.
        hideKeyBoard()
        switchMode(InputMode.TEXT)
        currentUploadedMode = UPLOADED_MODE_TEXT_IMG
        checkIfPublishBtnEnable()
    }

    /**
     * 切换开启输入框
     */
    fun changeToNormalViewWithKeyBoard() {
        switchMode(InputMode.TEXT_INPUT)
        currentUploadedMode = UPLOADED_MODE_TEXT_IMG
        checkIfPublishBtnEnable()
        // Focus is requested before the keyboard is shown because showSoftInput targets mEt.
        mEt?.requestFocus()
        showInputMethod()
    }

    /**
     * 发布态
     */
    fun changeToPublishVersion() {
        // Unlike changeToNormalView, this neither hides the keyboard nor resets
        // currentUploadedMode.
        switchMode(InputMode.TEXT)
        checkIfPublishBtnEnable()
    }

    /**
     * No publish check is needed because THINKING hides the publish button.
     */
    fun changeToThinkingVersion() {
        switchMode(InputMode.THINKING)
    }

    /**
     * 录音态
     */
    fun changeToVoiceVersion() {
        // Unlike changeToAudioView, this leaves the keyboard and the root container as they are.
        switchMode(InputMode.VOICE)
        checkIfPublishBtnEnable()
    }

    /**
     * The bar collapses to TEXT only when the text is blank and no image preview shows; with any
     * content, the current mode is kept.
     */
    fun checkIfKeyBoardHide() {
        val text = mEt?.text?.trim()
        if (TextUtils.isEmpty(text)) {
            if (mRlImg?.visibility == View.GONE) {
                changeToNormalView()
            }
        }
    }

    /**
     * 设置底部清空是否可发布
     */
    fun checkIfPublishBtnEnable() {
        // The text is trimmed, so "  " counts as empty: with no preview the button is disabled,
        // and with a preview it stays enabled. The check uses the preview's visibility, not
        // mImgToBeUploadedUrl.
        val text = mEt?.text?.trim()
        if (TextUtils.isEmpty(text)) {
            if (mRlImg?.visibility == View.GONE) {
                mIvPublish?.isEnabled = false
                return
            }
        }
        mIvPublish?.isEnabled = true
    }

    /**
     * 全部清空
     */
    fun cleanAll() {
        cleanTextAndImgToBeUploaded()
        hideKeyBoard()
        checkIfPublishBtnEnable()
    }

    /**
     * 清空内容和图片
     * 和键盘是否开关无关
     */
    fun cleanTextAndImgToBeUploaded() {
        // setText can fire the text watcher's publish check while the preview is still visible, so
        // cleanAll checks again once the preview is hidden.
        mEt?.setText("")
        mImgToBeUploadedUrl = ""
        mRlImg?.visibility = View.GONE
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyBoard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEt!!.windowToken, 0)
    }

    /**
     * 控制提问建议
     */
    fun setBottomHintVisible(visible: Boolean) {
        // GONE is used rather than INVISIBLE, so a hidden hint row frees its space.
        if (visible) {
            mLlBottomHint?.visibility = View.VISIBLE
        } else {
            mLlBottomHint?.visibility = View.GONE
        }
    }

    fun setListener(temp: HxrAiBottomClickNewListener) {
        mListener = temp
    }

    fun setRecordHint(text:String){
        // This replaces the hint that onRecordStart sets when a recording begins.
        mRecordBtn?.setVoiceHint(text)
    }

    /**
     * 打开软键盘
     */
    fun showInputMethod() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEt, InputMethodManager.SHOW_FORCED)
    }
}
