/*
 * A bottom dialog shows a shorter content layout with the same cancel and confirm pattern as
 * DetectOtaUpdateDialog, reporting to an OnDetectOtaUpdateWhiteListener. Cancel dismisses and then
 * calls onCancel. Confirm only calls onEnsure and leaves the dialog open. It does not override
 * isCancelable, so cancelling follows BottomDialog's default.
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

class DetectOtaUpdateWhiteDialog: BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mTvCancle: TextView
    private lateinit var mTvEnsure: TextView
    var listener: OnDetectOtaUpdateWhiteListener? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getDialogHeight(): Int {
        // 163 dp is converted to pixels for the current screen density.
        return SizeUtils.dp2px( 163f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_detect_ota_update
    }

    override fun initContentView(view: View?) {
        view?.let {
            // The ids are resolved through the picker library's R class, so this layout must
            // declare tv_cancel and tv_sure.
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
     * Assigns the listener before commitShow so that clicks arriving right after the dialog
     * appears reach it.
     */
    fun showDialog(activity: FragmentActivity, listener: OnDetectOtaUpdateWhiteListener){
        this.listener = listener
        commitShow(activity)
    }
}
