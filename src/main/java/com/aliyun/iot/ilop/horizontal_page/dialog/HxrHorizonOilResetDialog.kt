/*
 * Shows the oil box state and offers a reset that, once it succeeds, notifies a listener and
 * closes. setOilBoxState supplies the IOilClear source and showDialog stores the listener, both
 * before the view is built. initContentView reads oilClearState once to choose the label, its
 * colour and whether reset is enabled. A reset click calls setOilClearState with a callback that
 * runs the success path.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IOilClear
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.ScreenUtils

class HxrHorizonOilResetDialog : BizViewDialogFragment<ViewPresenter<BaseView,BaseModel>>() {

    /**
     * Stays null unless setOilBoxState is called; then the label keeps its layout text and a reset
     * click does nothing.
     */
    private var mIOilClear: IOilClear? = null
    private var mListener: OnOilResetListener? = null
    private lateinit var mTvOilState: TextView
    private lateinit var mTvOilReset: TextView

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * On a 2400x1080 screen, 0.826 and 0.89 give a 1982x961 window after truncation.
     */
    override fun prepareContent() {
        val window = dialog!!.window
        window!!.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.width = (ScreenUtils.getScreenWidth(context) * 0.826).toInt()
        layoutParams.height = (ScreenUtils.getScreenHeight(context) * 0.89).toInt()
        window.attributes = layoutParams
    }

    override fun getContentLayoutId(): Int {
        return R.layout.view_dialog_horizon_oil_reset
    }

    override fun initContentView(view: View?) {
        mTvOilState = findViewById(R.id.tv_oil_state)
        mTvOilReset = findViewById(R.id.tv_oil_reset)

        findViewById<View>(R.id.tv_oil_reset).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Dismisses and tells the listener only on success. On failure the dialog stays
                // open and no message is shown.
                mIOilClear?.setOilClearState{success, data ->
                    if (success){
                        ToastHelper.toast("复位成功")
                        mListener?.onReset()
                        dismiss()
                    }
                }
            }
        })

        // Read once when the view is built. Only the OFF and ON values change the view; any other
        // value leaves the layout's text and enabled state.
        if (null != mIOilClear && mIOilClear!!.oilClearState == SwitchEnum.OFF.value){
            mTvOilState.text = "油盒状态：未满"
            mTvOilState.setTextColor(resources.getColor(R.color.color_4178F5))
            // Reset is disabled while the box is not full.
            mTvOilReset.isEnabled = false
        }else if (null != mIOilClear && mIOilClear!!.oilClearState == SwitchEnum.ON.value){
            mTvOilState.text = "油盒状态：建议清理"
            mTvOilState.setTextColor(resources.getColor(R.color.hxr_color_F59A41))
            mTvOilReset.isEnabled = true
        }
    }

    fun setOilBoxState(mIOilClear: IOilClear){
        this.mIOilClear = mIOilClear
    }

    fun showDialog(activity: FragmentActivity, listener: OnOilResetListener){
        mListener = listener
        commitShow(activity)
    }
}
