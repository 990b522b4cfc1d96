/*
 * Shows a phone-check dialog in which the user enters four digits that are joined to a fixed phone
 * prefix and checked, together with a serial number, through the presenter. showDialog stores the
 * serial number, prefix and callback before commitShow, and initContentView reads them when it
 * wires the views. The left button starts disabled and is enabled only while the input holds four
 * characters. Its label selects what a click does: the check label sends the number to the
 * presenter, and a successful result from showCheckResult changes the label so that the next click
 * hands the full number to the callback and closes the dialog.
 */
package com.aliyun.iot.ilop.template.page.factorySetting

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.view.PhoneCheckLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * des：验证手机号
 */
class CheckPhoneNumberDialog : BizViewDialogFragment<CheckPhoneNumberPresenter>(), CheckPhoneNumberContract.View {

    private var mTitle: TextView? = null
    private var mContent: TextView? = null
    private var mLeft: TextView? = null
    private var mCheckResult: TextView? = null
    private var mViewPhoneCheck : PhoneCheckLayout? = null
    private var mPhonePrefix : TextView? = null

    /**
     * These hold empty strings until showDialog sets them, and both the prefix view and the click
     * handler read them.
     */
    private var sn = ""
    private var phonePrefix = ""
    private var callBack : CheckPhoneNumberCallback?= null

    interface CheckPhoneNumberCallback{
        fun onResult(isSuccess: Boolean, phoneNumber: String)
    }

    override fun prepareContent() {
        // The window gets 15dp of padding at each side and 30dp below, and its width is 95% of the
        // screen, so a 1080 px wide screen gives 1026 px.
        dialog!!.window!!.decorView.setPadding(SizeUtils.dp2px(15f), 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(30f))
        dialog!!.window!!.setDimAmount(0.8f)
        //设置布局宽度、高度
        val attributes = dialog!!.window!!.attributes
        attributes.width = (context!!.resources.displayMetrics.widthPixels * 0.95).toInt()
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        dialog!!.window!!.attributes = attributes
    }

    override fun createPresenter(): CheckPhoneNumberPresenter {
        return CheckPhoneNumberPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_check_phone_number
    }

    override fun initContentView(view: View?) {
        if(view != null) {
            mTitle = findViewById(R.id.tv_title) as TextView?
            mContent = findViewById(R.id.tv_content) as TextView?
            mLeft = findViewById(R.id.tv_left) as TextView?
            mLeft.let {
                // The button stays disabled until the input listener reports exactly four
                // characters.
                it?.isEnabled = false
            }
            mPhonePrefix = findViewById(R.id.tv_phone_prefix) as TextView?
            mViewPhoneCheck = findViewById(R.id.view_phonecheck) as PhoneCheckLayout?
            mCheckResult = findViewById(R.id.tv_check_result) as TextView?

            mPhonePrefix!!.text = phonePrefix
            mLeft.let {
                it?.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View?) {
                        // The button's text is the only state that separates "check" from
                        // "continue", so the label strings here must match the ones set in
                        // showCheckResult and the input listener.
                        if ("手机号验证" == mLeft?.text) {
                            // The number is the prefix joined directly to the digits, so prefix
                            // "138" and input "1234" are sent as "1381234".
                            presenter.checkPhoneLastFour(sn, phonePrefix + mViewPhoneCheck!!.getCheckNumberStr())
                        } else if ("下一步" == mLeft?.text) {
                            callBack?.onResult(true, (phonePrefix + mViewPhoneCheck!!.getCheckNumberStr()))
                            dismiss()
                        }
                    }
                })
            }


            mViewPhoneCheck!!.setOnInputListener(object : PhoneCheckLayout.OnInputListener {
                override fun onSucess(vcode: String?) {
                    // A null input or any length other than four disables the button.
                    mLeft!!.isEnabled = (vcode?.length == 4)
                    // Any edit needs a new check before the next step.
                    mLeft!!.text = "手机号验证"
                }
            })
        }

    }

    /**
     * The presenter calls this with the server's answer. Only success relabels the button, so
     * after a failure the next click sends the check again.
     */
    override fun showCheckResult(isSuccess: Boolean) {
        if(isSuccess){
            mCheckResult?.text = "手机号验证成功"
            mCheckResult?.setTextColor(resources.getColor(R.color.color_01C44D))
            mLeft?.text = "下一步"
        }else{
            mCheckResult?.text = "机器编码与用户不匹配"
            mCheckResult?.setTextColor(resources.getColor(R.color.color_E64340))
        }
    }



    /**
     * The fields are assigned before commitShow because the view setup that runs when the dialog
     * appears reads them.
     */
    fun showDialog(activity: FragmentActivity, sn : String, phonePrefix: String, callBack: CheckPhoneNumberCallback) {
        this.sn = sn
        this.phonePrefix = phonePrefix
        this.callBack = callBack

        commitShow(activity)
    }
}
