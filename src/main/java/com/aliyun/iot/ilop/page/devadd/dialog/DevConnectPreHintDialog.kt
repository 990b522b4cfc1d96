/*
 * Shows a centered, non-cancelable dialog in which the user must tick one of two mutually
 * exclusive options before the confirm row is enabled. Confirming calls the listener's
 * onStartSearch and then dismisses. Tapping a row flips its box, and each box's change listener
 * then clears the other box and refreshes the confirm state, the wifi hint color and the time
 * hint. showDialog must run before the dialog is shown, because it sets the listener that the
 * confirm click reads.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 开启设备配网
 */
class DevConnectPreHintDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Set only by showDialog; a confirm click before that throws
     * UninitializedPropertyAccessException because the field is lateinit.
     */
    private lateinit var mListener: OnConnectPreListener

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        //内边距设置为0
        val window = dialog!!.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        //设置弹窗样式
        val lp = window.attributes
        // Multiplies before dividing, so integer truncation happens once: a 1080 px wide display
        // gives 1080 * 8 / 9 = 960 px.
        lp.width = PhoneUtils.displayWidth(context) * 8 / 9
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT//对话框高度自适应
        lp.gravity = Gravity.CENTER
        lp.windowAnimations = R.style.dialog
        window.attributes = lp
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_connect_pre_hint
    }

    override fun initContentView(v: View?) {
        val llCheckbox1 = findViewById<LinearLayout>(R.id.ll_checkbox1)
        val llCheckbox2 = findViewById<LinearLayout>(R.id.ll_checkbox2)
        val checkCb1 = findViewById<CheckBox>(R.id.check_cb1)
        val checkCb2 = findViewById<CheckBox>(R.id.check_cb2)
        val llEnsure = findViewById<LinearLayout>(R.id.ll_ensure)
        val tvEnsure = findViewById<AppCompatTextView>(R.id.tv_ensure)
        val hintBindWifiTv = findViewById<AppCompatTextView>(R.id.hint_bind_wifi_tv)
        val hintBindTimeTv = findViewById<AppCompatTextView>(R.id.hint_bind_time_tv)
        // 两个选项互斥，至少选中一项时才可确认
        llCheckbox1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Flipping the box fires checkCb1's change listener, which already clears checkCb2
                // and refreshes the UI; the checks below then run again on the settled state.
                checkCb1.isChecked = !checkCb1.isChecked
                if (checkCb1.isChecked && checkCb2.isChecked) {
                    checkCb2.isChecked = false
                }
                // Not reached with both boxes checked, so either none or exactly one is checked:
                // none disables confirm, greys the wifi hint and hides the time hint, one does the
                // reverse.
                if (!checkCb1.isChecked && !checkCb2.isChecked) {
                    llEnsure.isEnabled = false
                    hintBindWifiTv.setTextColor(resources.getColor(R.color.color_A5A5A5))
                    hintBindTimeTv.visibility = View.GONE
                } else {
                    llEnsure.isEnabled = true
                    hintBindWifiTv.setTextColor(resources.getColor(R.color.color_4178F5))
                    hintBindTimeTv.visibility = View.VISIBLE
                }
            }
        })

        llCheckbox2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                // Mirror of the first row: e.g. with box 1 checked, tapping row 2 checks box 2,
                // its listener unchecks box 1, and the enabled branch runs because box 2 is still
                // checked.
                checkCb2.isChecked = !checkCb2.isChecked
                if (checkCb1.isChecked && checkCb2.isChecked) {
                    checkCb1.isChecked = false
                }
                if (!checkCb1.isChecked && !checkCb2.isChecked) {
                    llEnsure.isEnabled = false
                    hintBindWifiTv.setTextColor(resources.getColor(R.color.color_A5A5A5))
                    hintBindTimeTv.visibility = View.GONE
                } else {
                    llEnsure.isEnabled = true
                    hintBindWifiTv.setTextColor(resources.getColor(R.color.color_4178F5))
                    hintBindTimeTv.visibility = View.VISIBLE
                }
            }
        })

        // Also runs on programmatic changes, including the uncheck made by checkCb2's listener, so
        // every path keeps at most one box checked.
        checkCb1.setOnCheckedChangeListener { _, isChecked ->
            if (checkCb1.isChecked && checkCb2.isChecked) {
                checkCb2.isChecked = false
            }
            // Uses the callback's isChecked, which equals checkCb1.isChecked at this point.
            if (!isChecked && !checkCb2.isChecked) {
                llEnsure.isEnabled = false
                hintBindWifiTv.setTextColor(resources.getColor(R.color.color_A5A5A5))
                hintBindTimeTv.visibility = View.GONE
            } else {
                llEnsure.isEnabled = true
                hintBindWifiTv.setTextColor(resources.getColor(R.color.color_4178F5))
                hintBindTimeTv.visibility = View.VISIBLE
            }
        }

        checkCb2.setOnCheckedChangeListener { _, isChecked ->
            if (checkCb1.isChecked && checkCb2.isChecked) {
                checkCb1.isChecked = false
            }
            if (!checkCb1.isChecked && !isChecked) {
                llEnsure.isEnabled = false
                hintBindWifiTv.setTextColor(resources.getColor(R.color.color_A5A5A5))
                hintBindTimeTv.visibility = View.GONE
            } else {
                llEnsure.isEnabled = true
                hintBindWifiTv.setTextColor(resources.getColor(R.color.color_4178F5))
                hintBindTimeTv.visibility = View.VISIBLE
            }
        }
        llEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // No selection is passed to the listener; which box was ticked only changes the
                // hint views.
                mListener.onStartSearch()
                dismiss()
            }
        })
        // Confirm starts disabled and is enabled only by the handlers above; with isCancelable
        // false, back press and outside touches do not close the dialog, so confirm is its only
        // way out.
        llEnsure.isEnabled = false;
        isCancelable = false;
    }

    fun showDialog(listener: OnConnectPreListener, activity: FragmentActivity) {
        mListener = listener
        commitShow(activity)
    }
}
