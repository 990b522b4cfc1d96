/*
 * A screen reached through the "/dev/service/changefactorysettingexample" route that inflates a
 * fixed layout, binds a plain ViewPresenter to itself and styles the title bar. Setup runs from
 * initContentView: the base content setup comes first, then initData, then bindViews, which calls
 * initHeader. Each lifecycle override also records page tracing around the framework call through
 * LaunchManager and PageManger, and reports resume and pause to MobclickAgent.
 */
package com.aliyun.iot.ilop.template.page.factorySetting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.efs.sdk.launch.LaunchManager
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger

/**
 * 恢复出厂设置示例
 */
@Route(path = "/dev/service/changefactorysettingexample",
        extras = 4)
/**
 * Click events from views that use this activity as their listener are forwarded to widgetClick.
 */
class ChangeFactorySettingExampleActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(), View.OnClickListener {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_change_factory_setting_example
    }

    private val TAG = ChangeFactorySettingExampleActivity::class.java.simpleName

    override fun onClick(v: View) {
        widgetClick(v)
    }


    /**
     * Uses the generic ViewPresenter with base view and model types, so this screen gets no
     * factory-setting presenter or model.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    /**
     * The super call must come first so the base class has prepared the content view and
     * viewExtras before the title bar is touched.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        initData()

        bindViews()
    }

    private fun bindViews() {
        initHeader()
    }


    private fun initHeader() {
        // Relies on viewExtras, which the BizViewExtraActivity base provides, having a title bar
        // ready once content setup has run.
        viewExtras.titleBar
                .setDefaultTitleBarStyle("扫码位置示例")
    }


    fun initData() {
        intent.extras
    }

    fun widgetClick(v: View) {
        v.id
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this,"page_onCreate",true)
        // The begin and end calls wrap super.onCreate, so the traced span covers the base class's
        // creation work and nothing after it.
        PageManger.onTracePageBegin(this,"onCreate",true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this,"onCreate",true)
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this,"onResume",true)
        super.onResume()
        // MobclickAgent.onResume here pairs with MobclickAgent.onPause in onPause, so the
        // analytics session for this page has both a start and an end.
        MobclickAgent.onResume(this)
        LaunchManager.onTracePage(this,"page_onResume",false)
        PageManger.onTracePageEnd(this,"onResume",true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this,"onPause",true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this,"onPause",true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true)
        super.onRestart()
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true)
        PageManger.onTracePageBegin(this,"onStart",true)
        super.onStart()
        PageManger.onTracePageEnd(this,"onStart",true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true)
        super.onStop()
    }
}
