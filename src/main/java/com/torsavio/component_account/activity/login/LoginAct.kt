package com.torsavio.component_account.activity.login

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness
import com.tortelin.mylibrary.bean.LoginBean
import com.tortelin.mylibrary.event.LoginSuccessEvent
import com.tortelin.mylibrary.login.helper.LoginCaptchaHelper
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.SPUtils
import com.tortelin.mylibrary.view.VerficationCodeView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_account.R
import com.torsavio.component_account.activity.forgetpsd.ForgotPsdAct
import com.torsavio.component_account.constant.AccountPathConst
import com.torsavio.library_push.MarsPushManager
import org.greenrobot.eventbus.EventBus

/**
 * The app's login screen (route /account/login): by password or by SMS code, after the user agrees to the user
 * agreement and privacy policy. A login also signs the IoT account in, binds the push registration to the user and
 * ends with RESULT_OK and a [LoginSuccessEvent].
 */
@Route(path = "/account/login")
class LoginAct : BizViewExtraActivity<LoginPresenter>(), LoginContract.View {

    private var mEtPhone: EditText? = null
    private var mEtPassword: EditText? = null
    private var mEtCode: EditText? = null
    private var mVerficationCodeView: VerficationCodeView? = null
    private var mTvLogin: TextView? = null
    private var mTvForgotPwd: TextView? = null
    private var mTvPswLogin: TextView? = null
    private var mTvCodeLogin: TextView? = null
    private var mTvTips: TextView? = null
    private var mTvPrivacy: TextView? = null
    private var mCbShowPwd: CheckBox? = null
    private var mCbAgreePrivacy: CheckBox? = null
    private var mLlPsw: LinearLayout? = null
    private var mLlCode: LinearLayout? = null

    private var captchaHelper: LoginCaptchaHelper? = null

    private var loginType = TYPE_PSW

    /** The phone number of the last login tap; a successful login remembers it for the next visit. */
    private var phone = ""

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        viewExtras.titleBar.setDefaultTitleBarLeftBackStyle()
        viewExtras.titleBar.hideTitleBarBottomLine()
        mEtPhone = findViewById(R.id.et_phone)
        mEtPassword = findViewById(R.id.et_password)
        mEtCode = findViewById(R.id.et_verfication_code)
        mVerficationCodeView = findViewById(R.id.verfication_view)
        mTvLogin = findViewById(R.id.tv_login)
        mTvForgotPwd = findViewById(R.id.tv_forgot_pwd)
        mTvPswLogin = findViewById(R.id.tv_psw_login)
        mTvCodeLogin = findViewById(R.id.tv_register)
        mTvTips = findViewById(R.id.tv_tips)
        mTvPrivacy = findViewById(R.id.tv_privacy)
        mCbShowPwd = findViewById(R.id.iv_hide_show)
        mCbAgreePrivacy = findViewById(R.id.cb_agree_privacy)
        mLlPsw = findViewById(R.id.ll_psw)
        mLlCode = findViewById(R.id.ll_verfication)

        mEtPhone?.setText(SPUtils.getInstance().getString("login_accout", ""))
        captchaHelper = LoginCaptchaHelper()
        captchaHelper!!.init(this)
        mVerficationCodeView?.setDownTimer(60 * 1000, 1000)
        initListener()
        showLoginType(TYPE_PSW)
    }

    private fun initListener() {
        mTvLogin?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                viewExtras.keyBoardView.hiddenKeyboard()
                if (mCbAgreePrivacy?.isChecked == true) {
                    login()
                } else {
                    askPrivacy { login() }
                }
            }
        })
        mTvForgotPwd?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                val intent = Intent(this@LoginAct, ForgotPsdAct::class.java)
                intent.putExtra("phone", mEtPhone?.text?.toString()?.trim() ?: "")
                intent.putExtra("title", "忘记密码")
                startActivity(intent)
            }
        })
        mTvCodeLogin?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                showLoginType(TYPE_CODE)
            }
        })
        mTvPswLogin?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                showLoginType(TYPE_PSW)
            }
        })
        mTvPrivacy?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                RouterUtil.excuter("huofen://mine/H5?url=" + AccountPathConst.PRIVACY_PATH)
            }
        })
        mCbShowPwd?.setOnCheckedChangeListener { _, show ->
            mEtPassword?.inputType = if (show) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
        mCbAgreePrivacy?.setOnCheckedChangeListener { _, _ -> checkSubmit() }
        mVerficationCodeView?.setmGetCodeListener(object : VerficationCodeView.GetCodeListener {
            override fun getVerficationCode(): Boolean {
                val mobile = mEtPhone?.text?.toString()?.trim() ?: ""
                if (mobile.length != 11) {
                    ToastHelper.toast("请输入正确的手机号")
                    return false
                }
                captchaHelper!!.bind("login", mobile, object : LoginCaptchaHelper.LoginCaptchaCallBack {
                    override fun onSuccess(uuid: String?) {
                        presenter.saveUuid(uuid ?: "")
                        mVerficationCodeView?.getCodeSuccess()
                    }

                    override fun onFail(msg: String?) {
                        mVerficationCodeView?.getCodeFail()
                    }
                })
                return true
            }

            override fun checkPrivacySelected() {
                // A code is sent only to a user who has agreed.
                if (mCbAgreePrivacy?.isChecked == true) {
                    mVerficationCodeView?.next()
                } else {
                    askPrivacy { mVerficationCodeView?.next() }
                }
            }
        })
        val watcher = object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                checkSubmit()
            }
        }
        mEtPhone?.addTextChangedListener(watcher)
        mEtPassword?.addTextChangedListener(watcher)
        mEtCode?.addTextChangedListener(watcher)
    }

    /** Asks for the agreement in the bottom dialog; agreeing ticks the box and goes on with [then]. */
    private fun askPrivacy(then: () -> Unit) {
        PrivacySelectHintDialog().show(this, object : PrivacySelectHintDialog.OnAccessListener {
            override fun onAccess() {
                mCbAgreePrivacy?.isChecked = true
                then()
            }

            override fun onDisagree() {
            }
        })
    }

    private fun login() {
        phone = mEtPhone?.text?.toString()?.trim() ?: ""
        if (loginType == TYPE_PSW) {
            presenter.loginByPwd(phone, mEtPassword?.text?.toString()?.trim() ?: "")
        } else {
            presenter.loginBySmscode(phone, mEtCode?.text?.toString()?.trim() ?: "")
        }
    }

    private fun showLoginType(type: Int) {
        loginType = type
        val byCode = type == TYPE_CODE
        mLlPsw?.visibility = if (byCode) View.GONE else View.VISIBLE
        mLlCode?.visibility = if (byCode) View.VISIBLE else View.GONE
        mTvTips?.visibility = if (byCode) View.VISIBLE else View.INVISIBLE
        mTvPswLogin?.visibility = if (byCode) View.VISIBLE else View.GONE
        mTvCodeLogin?.visibility = if (byCode) View.GONE else View.VISIBLE
        mTvForgotPwd?.visibility = if (byCode) View.GONE else View.VISIBLE
        checkSubmit()
    }

    /** Login needs the phone and the current mode's second field. */
    private fun checkSubmit() {
        val second = if (loginType == TYPE_PSW) mEtPassword?.text else mEtCode?.text
        mTvLogin?.isEnabled = !mEtPhone?.text.isNullOrEmpty() && !second.isNullOrEmpty()
    }

    override fun loginSuccess(entry: LoginBean) {
        SPUtils.getInstance().setString("login_accout", phone)
        MarsPushManager.registerPushAfterLogin()
        showLoading()
        // The IoT account signs in with the app token; the app login stands whatever the IoT side answers.
        DevLoginBusiness.checkIfDevLogin(entry.token, object : ILoginCallback {
            override fun onLoginSuccess() {
                runOnUiThread { finishLogin() }
            }

            override fun onLoginFailed(code: Int, msg: String?) {
                runOnUiThread { finishLogin() }
            }
        })
    }

    private fun finishLogin() {
        hideLoading()
        EventBus.getDefault().post(LoginSuccessEvent())
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun loginFailed(errorCode: Int) {
        // The observer has already shown the server's message; the form stays as typed.
    }

    override fun onDestroy() {
        super.onDestroy()
        mVerficationCodeView?.ondestory()
    }

    companion object {
        private const val TYPE_PSW = 0
        private const val TYPE_CODE = 1
    }
}
