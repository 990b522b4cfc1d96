/*
 * Shows a titled page holding a single image, with the title and image URL passed in through
 * intent extras. During content-view setup the extras are copied into mTitle and mUrl, then
 * initView puts the title in the title bar and loads the URL into the iv_hint view through
 * ImageUtils. The lifecycle overrides wrap each base call with LaunchManager and PageManger
 * tracing markers.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

/**
 * ARouter opens this screen by this path, so callers must put "title" and "url" strings into the
 * extras.
 */
@Route(path = "/iot/integratedstove/fastcookinfo")
class FastCookPageInfoActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>(){

    private val TAG = javaClass.simpleName
    /**
     * Both values stay empty until initContentView reads them from the intent.
     */
    private var mTitle :String = ""
    private var mUrl :String = ""
    private lateinit var ivHint : ImageView


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_stove_fast_cook_page_info
    }


    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The intent must carry an extras bundle, or the `!!` throws; a missing key only falls
        // back to an empty string.
        mTitle = intent.extras!!.getString("title","")
        mUrl = intent.extras!!.getString("url","")
        initView()
    }

    /**
     * Must run after mTitle and mUrl are set, and it is the only place ivHint gets assigned.
     */
    fun initView(){
        viewExtras.titleBar.setDefaultTitleBarStyle(mTitle)
        ivHint = findViewById<ImageView>(R.id.iv_hint)
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(this, ivHint, mUrl)
    }

    public override fun onCreate(bundle: Bundle?) {
        // Begin is recorded before super and end after it, so each traced span covers the base
        // class's work for that lifecycle step.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // The launch trace for resume is recorded with false, after the page trace ends.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
