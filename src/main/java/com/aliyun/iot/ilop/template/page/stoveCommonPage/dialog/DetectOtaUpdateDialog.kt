/*
 * A bottom dialog of fixed height shows a layout with a cancel and a confirm button and reports
 * both to an OnDetectOtaUpdateListener. showDialog stores the listener and then shows the dialog
 * through commitShow. Cancel dismisses first and then calls onCancel. Confirm only calls onEnsure
 * and leaves closing the dialog to the listener.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class DetectOtaUpdateDialog: BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mTvCancle: TextView
    private lateinit var mTvEnsure: TextView
    var listener: OnDetectOtaUpdateListener? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getDialogHeight(): Int {
        // The height is given in dp and converted to pixels, so the dialog keeps the same physical
        // size on screens of any density.
        return SizeUtils.dp2px( 410f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_detect_ota_update_black
    }

    override fun initContentView(view: View?) {
        view?.let {
            // Both ids come from the picker library's R class, so the content layout must use
            // exactly those ids.
            mTvCancle = it.findViewById(com.jzxiang.pickerview.R.id.tv_cancel)
            mTvEnsure = it.findViewById(com.jzxiang.pickerview.R.id.tv_sure)

            mTvCancle.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    dismiss()
                    listener?.onCancel()
                }
            })

            mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    listener?.onEnsure()
                }
            })
        }
    }

    /**
     * Returning true lets the dialog be cancelled without either button, in which case the
     * listener is not called.
     */
    override fun isCancelable(): Boolean {
        return true
    }

    /**
     * The listener is stored before the dialog is shown, so it is already set when the buttons
     * become clickable.
     */
    fun showDialog(activity: FragmentActivity, listener: OnDetectOtaUpdateListener){
        this.listener = listener
        commitShow(activity)
    }
}
