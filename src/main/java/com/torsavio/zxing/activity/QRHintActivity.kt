package com.torsavio.zxing.activity

import android.view.View
import android.widget.TextView
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.zxing.R

/**
 * Route /scan/unknow: a scanned code that no handler knows. It tells so and shows the scanned text (extra "web_url").
 */
class QRHintActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.qr_activity_hint
    }

    override fun initContentView(customContentView: View?) {
        super.initContentView(customContentView)
        viewExtras.titleBar.setDefaultTitleBarStyle("扫描结果")
        findViewById<TextView>(R.id.tv_qr_content).text = intent.getStringExtra("web_url") ?: ""
    }
}
