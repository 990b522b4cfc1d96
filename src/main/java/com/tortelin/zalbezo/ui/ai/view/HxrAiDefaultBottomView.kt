/*
 * Builds the bottom input bar of an AI chat screen and switches it between a text-and-image mode
 * and a hold-to-record voice mode, reporting user actions to a HxrAiBottomClickListener. init
 * inflates the layout, caches the child views and wires their click, editor and text listeners,
 * and every later change goes through the changeTo… and clean… methods. Those methods share two
 * pieces of state: currentUploadedMode, which decides what the publish button sends, and the
 * visibility of mRlImg, which stands in for "an image is attached". checkIfPublishBtnEnable has to
 * run after any change to the text or the image row, or the publish button goes stale.
 */
package com.tortelin.zalbezo.ui.ai.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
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

import com.airbnb.lottie.LottieAnimationView
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.ui.ai.OnAIPermissionCallBack
import com.tortelin.zalbezo.ui.ai.record.AIUploadEntry
import com.tortelin.mylibrary.permission.PermissionDialogUtil
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.SquareRoundImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class HxrAiDefaultBottomView : FrameLayout {
    val TAG = HxrAiDefaultBottomView::class.java.simpleName

    var mLlAiDefaultBottomView: LinearLayout? = null
    var mLlBottomHint: LinearLayout? = null

    var mIvVoice: ImageView? = null
    var mIvKeyboard: ImageView? = null
    var mIvTakePhoto: ImageView? = null
    var mIvPublish: ImageView? = null
    var mIvThinking: LottieAnimationView? = null

    var mLlModify: LinearLayout? = null
    var mEt: EditText? = null
    /**
     * Its visibility, not mImgToBeUploadedUrl, is what checkIfPublishBtnEnable reads to decide
     * whether an image is attached.
     */
    var mRlImg: RelativeLayout? = null
    var mIvAddImg: SquareRoundImageView? = null //showImageWithDefault
    var mIvDeleteImg: ImageView? = null

    var mRecordBtn: RecordButton? = null


    var mListener: HxrAiBottomClickListener? = null

    private val UPLOADED_MODE_TEXT_IMG = 222
    private val UPLOADED_MODE_VOICE = 333
    /**
     * Only the text-and-image mode makes the publish click copy text and photo into the upload
     * entry; it is set by the changeTo… methods.
     */
    private var currentUploadedMode = UPLOADED_MODE_TEXT_IMG

    /**
     * Set by changeToAddImgView and cleared by the delete button and cleanTextAndImgToBeUploaded;
     * publish skips it when TextUtils.isEmpty is true.
     */
    var mImgToBeUploadedUrl: String? = null

    /**
     * Only ever written here by cleanVoice.
     */
    var recordUrl: String? = null
    fun getFileUrl():String{
       return  "123321"
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }

    /**
     * Must run from both constructors, because every field above stays null until the inflate and
     * findViewById calls here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.hxr_ai_default_bottom_layout, this, true)
        mLlAiDefaultBottomView = findViewById(R.id.ll_ai_default_bottom_view)

        mLlBottomHint = findViewById(R.id.ll_bottom_hint)

        mIvVoice = findViewById(R.id.iv_voice)
        mIvKeyboard = findViewById(R.id.iv_keyboard)
        mIvTakePhoto = findViewById(R.id.iv_take_photo)
        mIvPublish = findViewById(R.id.iv_publish)
        mIvThinking = findViewById(R.id.view_anim_thinking)

        mEt = findViewById(R.id.et)
        mRlImg = findViewById(R.id.rl_img)
        mIvAddImg = findViewById(R.id.iv_img)
        mIvDeleteImg = findViewById(R.id.iv_delete_img)

        mLlModify = findViewById(R.id.ll_modify)


        mRecordBtn = findViewById(R.id.record_btn)
        // Recording waits on permission: the press is handed to the listener's onAudioClick, and
        // only when it reports onGranted is the saved MotionEvent replayed into actionDown, so the
        // same touch starts the recording.
        mRecordBtn?.setOnRecordGestureListener(object : RecordButton.RecordGestureListener {
            override fun onRequestPermission(event: MotionEvent?) {
                mListener?.onAudioClick(object : OnAIPermissionCallBack{
                    override fun onGrantedFirstTime() {

                    }

                    override fun onGranted() {
                        mRecordBtn?.actionDown(event)
                    }

                    // A refusal only shows the permission dialog; nothing is recorded.
                    override fun onDenied() {
                        PermissionDialogUtil.showPermissionRefuseDialog(context,"获取录音/读写权限失败")
                    }

                })
            }

            override fun onRecordStart() {

            }

            // Hands an upload entry to the listener with kind 1, where the publish button uses
            // kind 0.
            override fun onRecordEnd(duration: Int) {
                val aiUploadEntry = AIUploadEntry()
                mListener?.onUpload(aiUploadEntry, 1)
            }

            override fun onRecordCancel() {

            }

        })

        // The thinking animation takes the place of the publish button while it is shown (see
        // changeToThinkingVersion), so tapping it is how the user stops a reply.
        mIvThinking?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener?.onStopThinking()
            }

        })

        // Hiding mRlImg is what actually removes the image from the publish check; clearing the
        // URL alone would leave the button enabled.
        mIvDeleteImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mImgToBeUploadedUrl = ""
                mRlImg?.visibility = View.GONE
                checkIfPublishBtnEnable()
            }
        })

        mIvKeyboard?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                changeToNormalViewWithKeyBoard()
            }

        })

        mIvVoice?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                changeToAudioView() //change to audio view
            }

        })
        mIvTakePhoto?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener?.onTakePhoto()
            }

        })

        // In voice mode the entry is passed on without text or photo. In text mode, text "hi" with
        // no image gives an entry whose text is "hi" and whose photo is left unset.
        mIvPublish?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                val aiUploadEntry = AIUploadEntry()
                if (currentUploadedMode == UPLOADED_MODE_TEXT_IMG){
                    if (!TextUtils.isEmpty(mEt?.text)){
                        aiUploadEntry.text = mEt?.text.toString()
                    }
                    if (!TextUtils.isEmpty(mImgToBeUploadedUrl)){
                        aiUploadEntry.photo = mImgToBeUploadedUrl
                    }
                }

                mListener?.onUpload(aiUploadEntry, 0)
            }

        })

        // The send key on the keyboard does not publish; it only switches to the normal view,
        // which hides the keyboard. Returning true consumes the action.
        mEt?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND){
                changeToNormalView()
                true
            } else {
                false
            }
        }

        // Keeps the publish button's enabled state in step with every edit.
        mEt?.addTextChangedListener(object : CustomTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                checkIfPublishBtnEnable()
            }
        })

        // Sets the first state: with empty text and the image row as laid out, this decides
        // whether publish starts disabled.
        checkIfPublishBtnEnable()
    }

    fun setListener(temp:HxrAiBottomClickListener){
        mListener = temp
    }

    /**
     * Does not call checkIfPublishBtnEnable, so the publish button keeps its enabled state from
     * the text mode.
     */
    fun changeToAudioView(){
        mLlAiDefaultBottomView?.visibility = View.VISIBLE
        mLlModify?.visibility = View.GONE
        mRecordBtn?.visibility = View.VISIBLE


        mIvVoice?.visibility = View.GONE
        mIvKeyboard?.visibility = View.VISIBLE

        hideKeyBoard()
        currentUploadedMode = UPLOADED_MODE_VOICE
    }

    /**
     * Attaching an image forces text-and-image mode and shows the editing row, even if voice mode
     * was active.
     */
    fun changeToAddImgView(url:String){
        mImgToBeUploadedUrl = url
        ImageUtils.showImageWithDefault(context,mIvAddImg,url)
        mRlImg?.visibility = View.VISIBLE

        mLlModify?.visibility = View.VISIBLE
        mRecordBtn?.visibility = View.GONE
        currentUploadedMode = UPLOADED_MODE_TEXT_IMG

        checkIfPublishBtnEnable()
    }



    /**
     * Unlike changeToNormalViewWithKeyBoard, this hides the keyboard; both reset recordUrl and
     * return to text-and-image mode.
     */
    fun changeToNormalView(){
        mLlModify?.visibility = View.VISIBLE
        mRecordBtn?.visibility = View.GONE
        mIvVoice?.visibility = View.VISIBLE
        mIvKeyboard?.visibility = View.GONE

        hideKeyBoard()
        cleanVoice()
        currentUploadedMode = UPLOADED_MODE_TEXT_IMG

        checkIfPublishBtnEnable()
    }

    /**
     * requestFocus comes before showInputMethod so that the soft keyboard attaches to mEt.
     */
    fun changeToNormalViewWithKeyBoard(){
        mLlModify?.visibility = View.VISIBLE
        mRecordBtn?.visibility = View.GONE
        mIvVoice?.visibility = View.VISIBLE
        mIvKeyboard?.visibility = View.GONE


        mEt?.requestFocus()
        showInputMethod()
        cleanVoice()
        currentUploadedMode = UPLOADED_MODE_TEXT_IMG

        checkIfPublishBtnEnable()
    }


    /**
     * Publish and thinking are shown as a pair, exactly one visible at a time.
     */
    fun changeToPublishVersion(){
        mIvThinking?.visibility = View.GONE
        mIvPublish?.visibility = View.VISIBLE
    }

    fun changeToThinkingVersion(){
        mIvThinking?.visibility = View.VISIBLE
        mIvPublish?.visibility = View.GONE
    }

    /**
     * Disabled only when the trimmed text is empty and the image row is GONE. For example, text "
     * " with no image disables it, and an empty text with an image attached enables it.
     */
    fun checkIfPublishBtnEnable(){
        if (TextUtils.isEmpty(mEt?.text?.trim())&& mRlImg?.visibility ==View.GONE){
            mIvPublish?.isEnabled = false
        }else{
            mIvPublish?.isEnabled = true
        }
    }

    /**
     * Clears the text and image, then re-runs the enable check, because the text watcher alone
     * does not see the image row being hidden.
     */
    fun cleanAll(){
        cleanTextAndImgToBeUploaded()
        hideKeyBoard()
        checkIfPublishBtnEnable()
    }

    /**
     * Leaves the publish button's state to the caller; cleanAll re-checks it.
     */
    fun cleanTextAndImgToBeUploaded(){
        mEt?.setText("")
        mImgToBeUploadedUrl = ""
        mRlImg?.visibility = View.GONE
    }

    fun cleanVoice(){
        recordUrl = ""

    }

    /**
     * SHOW_FORCED asks the input method to show even though the request was not triggered by a
     * direct user tap.
     */
    fun showInputMethod() { //  强制显示键盘
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEt, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Uses mEt's window token, so it needs mEt to have been found in init.
     */
    fun hideKeyBoard() {
        var imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            mEt!!.windowToken,
            InputMethodManager.RESULT_UNCHANGED_SHOWN
        )
    }

    /**
     * Only toggles the hint row; no other state depends on it.
     */
    fun setBottomHintVisible(isVisible:Boolean){
        if (isVisible){
            mLlBottomHint?.visibility = View.VISIBLE
        }else{
            mLlBottomHint?.visibility = View.GONE
        }
    }

}
