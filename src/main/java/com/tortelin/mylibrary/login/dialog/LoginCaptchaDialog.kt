/*
 * Shows a bottom dialog that does not close on an outside tap, where the user types the code from
 * a captcha image and confirms it. The caller sets a result listener and opens it through
 * show(smsType, mobile, body, ...). The dialog passes that entry to its presenter, which holds the
 * current captcha data, refreshes the image when the captcha row is tapped and sends the typed
 * code for checking. A pass reports the returned uuid and closes the dialog; a failure reports the
 * message and leaves it open.
 */
package com.tortelin.mylibrary.login.dialog

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.entry.CheckLoginCaptchaBody
import com.tortelin.mylibrary.entry.LoginCaptchaEntry
import com.tortelin.mylibrary.entry.VerficationResultEntry
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.ImageDecodeUtil
import com.tortelin.mylibrary.view.NoMenuEditText
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.KeyboardUtils
import com.renlano.huofen.util.StringUtils

class LoginCaptchaDialog : BottomDialog<LoginCaptchaPresenter>(), LoginCaptchaContract.View {

    /**
     * Both are lateinit and set only by the four-argument show, so the dialog must be opened that
     * way before the confirm click reads them.
     */
    lateinit var mSmsType: String
    lateinit var mMobile: String
    private var mEtCaptcha: NoMenuEditText? = null
    private var mIvCaptcha: ImageView? = null
    private var mLLCaptcha: LinearLayout? = null
    private var mTvEnsure: TextView? = null
    /**
     * Captcha entry from the caller; initContentView copies it into the presenter, or copies a
     * fresh empty entry when it is null.
     */
    var mBody: LoginCaptchaEntry? = null

    override fun getDialogHeight(): Int {
        return -2
    }

    override fun isCancelOutside(): Boolean {
        return false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_login_captcha
    }

    override fun createPresenter(): LoginCaptchaPresenter {
        return LoginCaptchaPresenter(this)
    }

    override fun initContentView(contentView: View) {
        mEtCaptcha = contentView.findViewById(R.id.et_captcha)
        mLLCaptcha = contentView.findViewById(R.id.ll_captcha)
        mIvCaptcha = contentView.findViewById(R.id.iv_captcha)
        mTvEnsure = contentView.findViewById(R.id.tv_ensure)
        mEtCaptcha?.requestFocus()
        showInputMethod()
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                val body = CheckLoginCaptchaBody()
                body.mobile = mMobile
                // Reads the presenter's current entry, so after a refresh the uuid sent matches
                // the image now shown; a missing uuid is sent as an empty string.
                body.uuid = presenter.loginCaptchaData?.uuid ?: ""
                body.code = mEtCaptcha?.text.toString()
                body.smsType = mSmsType
                presenter.checkCaptcha(body)
            }
        })

        mLLCaptcha?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                presenter.getCaptcha()
            }
        })

        mEtCaptcha?.addTextChangedListener(editWatcher)
        // Seeds the presenter before any refresh, so the first check carries the uuid of the image
        // the caller supplied.
        presenter.loginCaptchaData = mBody ?: LoginCaptchaEntry()
        setData(presenter.loginCaptchaData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setData(body: LoginCaptchaEntry?) {
        // Takes the second comma-separated piece of the captcha text as the Base64 data; a null
        // entry or captcha yields an empty string.
        val base64 = body?.captcha?.split(",")?.get(1)?:""
        try {
            val imgBitmap = ImageDecodeUtil.base64ToBitmap(base64)
            mIvCaptcha?.setImageBitmap(imgBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showInputMethod() {
        // 显示输入法
        KeyboardUtils.showSoftInput(context, mEtCaptcha)
    }

    /**
     * Must be set before a check result arrives, because both result callbacks call it directly.
     */
    lateinit var mListener: LoginCaptchaResultListener
    fun setOnCallbackListener(listener: LoginCaptchaResultListener) {
        this.mListener = listener
    }

    fun show(smsType: String, mobile: String, body: LoginCaptchaEntry, manager: FragmentManager, tag: String) {
        this.mSmsType = smsType
        this.mMobile = mobile
        this.mBody = body
        show(manager, tag)
    }

    override fun showCaptchaImg(body: LoginCaptchaEntry?) {
        val imgStr = body?.captcha?.split(",")?.get(1) ?: ""
        // Decodes here with Base64 and BitmapFactory instead of ImageDecodeUtil; BitmapFactory
        // returns null for bytes it cannot decode, which clears the image.
        val decodedString: ByteArray = Base64.decode(imgStr, Base64.DEFAULT)
        try {
            val bitMap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            mIvCaptcha?.setImageBitmap(bitMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showCheckCaptchaResult(body: VerficationResultEntry?) {
        // A missing uuid is reported as an empty string; this is the only path that closes the
        // dialog.
        mListener.onSuccess(body?.uuid ?: "")
        dismissDialog()
    }

    override fun showCheckCaptchaFailed(msg: String) {
        // The dialog stays open, so the user can retype the code or tap for a new image.
        mListener.onFailed(msg)
    }

    private fun dismissDialog() {
        dismiss()
    }


    override fun showFailView(type: Int, msg: String?) {
        super.showFailView(type, msg)
        ToastHelper.toast(msg)
    }

    private val editWatcher = object : CustomTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // The button state is recomputed only when the text changes, not when the dialog
            // opens.
            val isEnable: Boolean = getButtonEnableState()
            mTvEnsure?.isEnabled = isEnable
        }
    }

    // 验证码不为空时确认按钮可点击
    private fun getButtonEnableState(): Boolean {
        // With the single string, an empty field disables the button and any typed character
        // enables it.
        val captchaState = StringUtils.isAnyEmpty(mEtCaptcha?.text.toString())
        return !captchaState
    }

}
