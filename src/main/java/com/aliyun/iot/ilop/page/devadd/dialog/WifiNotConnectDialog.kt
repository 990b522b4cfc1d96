/*
 * Shows a centered dialog that sends the user to the system Wi-Fi settings and then closes itself.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.content.Intent
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 请查看网络是否连接的弹窗
 *
 */
class WifiNotConnectDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {
    override fun createPresenter()= ViewPresenter<BaseView, BaseModel>(this)
    override fun prepareContent() {
        // Removing the decor padding lets the width set below apply to the content itself.
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        val window: Window? = dialog!!.window
        val params: WindowManager.LayoutParams = window!!.attributes
        // The width is multiplied before dividing, so a 1080 px display gives 1080 * 8 / 9 = 960
        // px.
        params.width = PhoneUtils.displayWidth(context) * 8 / 9
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        params.windowAnimations = R.style.dialog //设置窗口动画
        window.attributes = params
        this.dialog?.setCancelable(true)
    }
    override fun getContentLayoutId() = R.layout.dialog_device_wifi_not_connect

    override fun initContentView(view: View?) {
        findViewById<LinearLayout>(R.id.ll_ensure).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Opens the system Wi-Fi settings screen. The activity is started only when a
                // context exists, but the dialog is dismissed either way.
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                context?.apply {
                    startActivity(intent)
                }
                dismiss()
            }
        })
    }

    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }

}
