/*
 * Runs a two-step account deregistration screen. Step one shows a hint image and a consent
 * checkbox, and its button reveals step two only once the box is ticked. Step two asks the captcha
 * helper for an SMS code, which unlocks the submit button. Submitting opens a confirmation dialog
 * that hands the typed code to the presenter, and the presenter's logoffResult callback closes the
 * screen with RESULT_OK. initContentView runs initView before initListener and initData, because
 * both later methods dereference the views with !!.
 */
package com.torsavio.component_account.activity.logoff

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.login.helper.LoginCaptchaHelper
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.VerficationCodeView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_account.R

@Route(path = "/account/logoff")
class LogoffAct : BizViewExtraActivity<LogoffPresenter>(), LogoffContract.View {

    /**
     * The two step containers; tapping mTvLogoffBtn1 hides step one and shows step two, and
     * nothing switches them back.
     */
    var mLlLogoffStep1: LinearLayout? = null
    var mLlLogoffStep2: LinearLayout? = null

    var mIvLogoffHint: ImageView? = null
    var mTvLogoffBtn1: TextView? = null
    var mAgreeLogOff: CheckBox? = null
    var mRlBottom: RelativeLayout? = null

    var mTvVerifyCodeHint: TextView? = null
    var mVerficationCodeView: VerficationCodeView? = null
    var mEtVerifyCode: EditText? = null
    var mTvLogoffBtn2: TextView? = null

    /**
     * Created in initView and bound again on every code request, each time with the "deregister"
     * scene and the user's real phone.
     */
    private var geeTestHelper: LoginCaptchaHelper? = null


    override fun createPresenter(): LogoffPresenter {
        return LogoffPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_logoff
    }

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        ARouter.getInstance().inject(this)
        viewExtras.titleBar.setDefaultTitleBarStyle("注销账号")
        viewExtras.titleBar.hideTitleBarBottomLine()
        // Order matters: initListener and initData use fields that initView assigns.
        initView()
        initListener()
        initData()
    }

    fun initView() {
        geeTestHelper = LoginCaptchaHelper()
        geeTestHelper!!.init(this)
        mLlLogoffStep1 = findViewById(R.id.ll_logoff_step1)
        mLlLogoffStep2 = findViewById(R.id.ll_logoff_step2)
        mIvLogoffHint = findViewById(R.id.iv_logoff_hint)
        mTvLogoffBtn1 = findViewById(R.id.tv_logoff_btn1)
        mAgreeLogOff = findViewById(R.id.cb_agree_logoff)
        mRlBottom = findViewById(R.id.rl_bottom)

        mVerficationCodeView = findViewById(R.id.verfication_view)
        mTvVerifyCodeHint = findViewById(R.id.tv_verifycode_hint)
        mEtVerifyCode = findViewById(R.id.et_verfication_code)
        // Reject single-space input
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.toString() == " ") "" else null
        }
        // setFilters replaces any filters set in the layout, such as a max length. Only an
        // inserted chunk exactly equal to " " is dropped, so pasting "1 2" still keeps its space.
        mEtVerifyCode!!.setFilters(arrayOf(filter))
        mTvLogoffBtn2 = findViewById(R.id.tv_logoff_btn2)

        // Counts down for 60 000 ms in 1000 ms ticks, which is 60 ticks before timerEnd.
        mVerficationCodeView!!.setDownTimer(60 * 1000, 1000)
    }

    fun initData() {
        ImageUtils.showImageWithAdjustedHeightWithPadding(
            this, mIvLogoffHint,
            ServerUrlManager.getHost() + "assets/images/deregister.png", 24
        )
        // Shows the stored phone field, while the captcha request at bind uses realPhone instead.
        mTvVerifyCodeHint?.setText(UserLocalDataUtil.getUserInfo().phone)
    }

    fun initListener() {
        mEtVerifyCode!!.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                checkSubmit()
            }
        })
        mVerficationCodeView!!.setmGetCodeListener(object : VerficationCodeView.GetCodeListener {
            // Returns true at once; the outcome arrives later through getCodeSuccess or
            // getCodeFail on the code view.
            override fun getVerficationCode(): Boolean {
                geeTestHelper!!.bind(
                    "deregister",
                    UserLocalDataUtil.getUserInfo().realPhone,
                    object : LoginCaptchaHelper.LoginCaptchaCallBack {
                        override fun onSuccess(uuid: String?) {
                            // Saves the captcha uuid on the presenter before the view is told the
                            // code was sent; the !! requires a non-null uuid.
                            presenter.saveUuid(uuid!!)
                            mVerficationCodeView!!.getCodeSuccess()
                        }

                        override fun onFail(msg: String?) {
                            mVerficationCodeView!!.getCodeFail()
                        }
                    })

                return true
            }

            override fun checkPrivacySelected() {
                mVerficationCodeView!!.next()
            }
        })
        // Both the start and the end of the countdown re-check the button, so it is disabled while
        // counting and enabled again at the end.
        mVerficationCodeView!!.setmTimerStateListener(object : VerficationCodeView.TimerStateListener {
            override fun timerStart() {
                checkCodeBtn()
            }

            override fun timerGoing(remainTime: Long) {
            }

            override fun timerEnd() {
                checkCodeBtn()
            }
        })

        mTvLogoffBtn1!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // Step two stays hidden, and a toast asks the user to tick the agreement, until
                // the checkbox is checked.
                if (!mAgreeLogOff!!.isChecked()) {
                    ToastHelper.toast("请勾选同意上方账号注销说明")
                } else {
                    if (mLlLogoffStep1 != null) {
                        mLlLogoffStep1!!.setVisibility(View.GONE)
                    }
                    if (mLlLogoffStep2 != null) {
                        mLlLogoffStep2!!.setVisibility(View.VISIBLE)
                    }
                }
            }
        })
        mTvLogoffBtn2!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                viewExtras.keyBoardView.hiddenKeyboard()
                showVerifyDialog()
            }
        })

        // The step-one button's enabled state mirrors the checkbox; before the first change it
        // keeps whatever state the layout gives it.
        mAgreeLogOff!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                mTvLogoffBtn1!!.isEnabled = isChecked
            }
        })

        // Tapping anywhere in the bottom row toggles the checkbox, which in turn fires the
        // listener above.
        mRlBottom!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mAgreeLogOff!!.toggle()
            }
        })
    }

    private fun checkSubmit() {
        val verifyCode = mEtVerifyCode?.getText()?.toString()
        // Text is not trimmed: "" gives length 0 and disables the button, while " 1" or "1" enable
        // it.
        mTvLogoffBtn2!!.isEnabled = (verifyCode?.length ?: 0) > 0
    }

    private fun checkCodeBtn() {
        // Enabled only while the code view reports its common status, meaning no countdown is
        // running.
        mVerficationCodeView!!.isEnabled = mVerficationCodeView!!.isCommonStatus()
    }

    override fun logoffResult(isSuccess: Boolean) {
        ToastHelper.toast("注销成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun showVerifyDialog() {
        HxrDialog.Builder(this).setTitle("注销确认")
            .setContent("注销账号后将会 永久删除以下内容，是否确认注销？")
            .setContent2(
                "·注销后将删除所有个人信息、设备信息。\n" +
                    "·所有订单 (含未完成订单) 记录将被清除。\n" +
                    "·账号无有效期内的权益、资产或服务，或即使有但您自愿放弃。 (包括但不限于剩余有效积分、未使用的保养券、未领取的活动奖励、历史交易可能产生的资金退回等)。"
            )
            .setLeftTxet("取消注销").setLeftClick { dialog, _ -> dialog.dismiss() }
            .setRightText("确认注销").setRightColorRes(resources.getColor(R.color.hxr_font_color_primary))
            .setRightClick { dialog, _ ->
                dialog.dismiss()
                // Falls back to an empty string if the field or its text is null, so the presenter
                // always receives a String.
                presenter.logoffByCode(mEtVerifyCode?.getText()?.toString() ?: "")
            }.show()
    }
}
