/*
 * Shows a bottom dialog with two choices, photo or file, and reports the tapped one to a listener
 * as TYPE_PHOTO or TYPE_FILE. showSelect stores the listener and then commits the dialog to the
 * activity. initContentView looks up the two frames and gives each a click handler that selects
 * its own frame, clears the other, notifies the listener and dismisses the dialog.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class UploadReportSelectDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    private var mFlPhoto: FrameLayout? = null
    private var mFlFile: FrameLayout? = null

    /**
     * Stays null until showSelect runs; while it is null, a tap still toggles the selection and
     * dismisses, but no callback fires.
     */
    private var mListener: OnSelectItemBlackListener? = null

    companion object {
        /**
         * 选择类型(0:照片；1：文件)
         */
        const val TYPE_PHOTO = 0
        const val TYPE_FILE = 1
    }

    interface OnSelectItemBlackListener {
        fun onSelectType(type: Int)
    }

    override fun isCancelable(): Boolean {
        return true
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_upload_report_select
    }

    /**
     * With a null content view nothing is looked up or wired, so both frames stay null and the
     * dialog offers no working choice.
     */
    override fun initContentView(contentView: View?) {
        if (contentView != null) {
            mFlPhoto = contentView.findViewById(R.id.fl_photo)
            mFlFile = contentView.findViewById(R.id.fl_file)
            mFlPhoto?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    // Setting one frame and clearing the other keeps at most one of the two marked
                    // as selected.
                    mFlPhoto?.isSelected = true
                    mFlFile?.isSelected = false
                    mListener?.onSelectType(TYPE_PHOTO)

                    dismiss()
                }

            })
            mFlFile?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    mFlFile?.isSelected = true
                    mFlPhoto?.isSelected = false
                    mListener?.onSelectType(TYPE_FILE)
                    dismiss()
                }

            })
        }

    }

    /**
     * The listener is assigned before commitShow, so it is already in place by the time the
     * content view can receive a tap.
     */
    fun showSelect(activity: FragmentActivity, listener: OnSelectItemBlackListener) {
        mListener = listener
        commitShow(activity)
    }

    override fun getDialogHeight(): Int {
        // A fixed height of 300 dp, converted to pixels for the device's screen density.
        return SizeUtils.dp2px(300f)
    }

}
