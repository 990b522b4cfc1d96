/*
 * Collects a new phone number and an SMS code and submits them. The code button first requires an
 * 11-character number, then runs LoginCaptchaHelper.bind under "changePhone". A successful bind
 * stores a uuid in geeTestUUID. Text watchers and timer callbacks keep both buttons' enabled state
 * in step with the inputs. Submit needs that uuid and hands the number, code and uuid to
 * SetNewPhonePresenter, which clears the "changePhone" chain this activity joins in onCreate.
 */
package com.torsavio.component_mine.ui.personal_center

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import com.tortelin.mylibrary.login.helper.LoginCaptchaHelper
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.taskchain.TaskChainManager
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.view.VerficationCodeView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_mine.R

class SetNewPhoneActivity : BizViewExtraActivity<SetNewPhonePresenter>(), SetNewPhoneConstract.View {

    private lateinit var mSmsCodeTv : EditText
    private lateinit var mPhoneTv : EditText

    lateinit var mGetCodeBt : VerficationCodeView

    private lateinit var mSubmitBt : AppCompatButton

    private lateinit var geeTestHelper: LoginCaptchaHelper
    /**
     * Stays empty until a captcha bind succeeds. onSuccess also turns a null uuid into "", and
     * submit will not proceed while the value is empty.
     */
    var geeTestUUID : String? = ""

    override fun getContentLayoutId(): Int = R.layout.activity_mine_setnewphone

    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        viewExtras.titleBar.setDefaultTitleBarStyle("设置新手机号");
        // The helper is created and given this activity before any listener that calls bind is
        // attached.
        geeTestHelper = LoginCaptchaHelper()
        geeTestHelper.init(this)
        mPhoneTv = findViewById(R.id.et_phone)
        mSmsCodeTv = findViewById(R.id.et_phone_code)


        // Drop a typed single space from the SMS code input
        mSmsCodeTv.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            if (source.toString() == " ") {
                ""
            } else {
                // Returning null keeps the inserted text as it is. Only an insertion that is
                // exactly one space gets replaced, so pasting "12 34" keeps its space.
                null
            }
        })

        mGetCodeBt = findViewById(R.id.bt_sms_code)
        mSubmitBt = findViewById(R.id.bt_submit)

        mGetCodeBt.setDownTimer(60000, 1000)

        initListener()


    }

    private fun checkCodeBtn(){
        // For example, a 10-character number leaves the button disabled. With 11 characters it is
        // enabled only if the view also reports isCommonStatus, which timerStart and timerEnd
        // check again.
        mGetCodeBt.isEnabled = mPhoneTv.text.toString().length == 11 && mGetCodeBt.isCommonStatus()
    }

    private fun checkSubmit(){
        // Neither the digits of the number nor the length of the code is checked here, so any
        // non-empty code with an 11-character number enables submit.
        mSubmitBt.isEnabled = mPhoneTv.text.toString().length == 11 && mSmsCodeTv.text.toString().isNotEmpty()
    }

    private fun initListener(){
        mPhoneTv.addTextChangedListener(object  : CustomTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                checkCodeBtn()
                checkSubmit()
            }
        })

        mSmsCodeTv.addTextChangedListener(object  : CustomTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                checkSubmit()
            }
        })

        mGetCodeBt.setmGetCodeListener(object : VerficationCodeView.GetCodeListener{
            override fun checkPrivacySelected() {
                // The privacy check passes straight on to the code view's next step.
                mGetCodeBt.next()
            }

            override fun getVerficationCode(): Boolean {
                val phone = mPhoneTv.text.toString()
                if(phone.length != 11 ){
                    ToastHelper.toast("请输入正确的手机号")
                    return false
                }

                // The result comes back through this callback. The method returns true without
                // waiting for it, and the code view learns the outcome through getCodeSuccess or
                // getCodeFail.
                geeTestHelper.bind("changePhone", mPhoneTv.text.toString(), object : LoginCaptchaHelper.LoginCaptchaCallBack{
                    override fun onFail(message: String?) {
                        mGetCodeBt.getCodeFail()
                    }

                    override fun onSuccess(uuid: String?) {
                        mGetCodeBt.getCodeSuccess()
                        geeTestUUID = uuid?:""
                    }

                })

                return true
            }

        })

        mGetCodeBt.setmTimerStateListener(object  : VerficationCodeView.TimerStateListener{
            override fun timerGoing(remainTime: Long) {

            }

            override fun timerEnd() {
                checkCodeBtn()
            }

            override fun timerStart() {
                checkCodeBtn()
            }

        })

        mSubmitBt.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // TextUtils.isEmpty also rejects null, so the !! below cannot throw. When the
                // toast is shown, the keyboard is left open.
                if(TextUtils.isEmpty(geeTestUUID)){
                    ToastHelper.toast("请先获取验证码")
                    return
                }
                viewExtras.keyBoardView.hiddenKeyboard()
                presenter.changePhone(mPhoneTv.text.toString(), mSmsCodeTv.text.toString(), geeTestUUID!!)
            }

        })




    }

    override fun createPresenter(): SetNewPhonePresenter = SetNewPhonePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TaskChainManager.getInstance().addTaskItem("changePhone", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TaskChainManager.getInstance().removeTaskItem("changePhone", this)

    }


}
