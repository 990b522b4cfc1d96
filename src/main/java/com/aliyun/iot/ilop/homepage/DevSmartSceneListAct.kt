/*
 * Hosts a scene list page whose content is a single list view that loads its own data. The base
 * activity inflates the layout and calls initContentView, which hides the default title bar and
 * starts the first load. A failure report shows the error view, whose button reloads that same
 * list. The lifecycle overrides only wrap the base calls in page-trace begin and end markers.
 */
package com.aliyun.iot.ilop.homepage

import android.os.Bundle
import android.view.View

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

class DevSmartSceneListAct : BizViewExtraActivity<DevSmartSceneListPresenter>(), DevSmartSceneListContract.View {

    private val TAG = "DevSmartSceneListAct"
    /**
     * Set in initContentView, so refreshData and the error button's action rely on that call
     * having happened first.
     */
    private lateinit var mView: SmartSceneListView

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_smart_scene_list
    }

    /**
     * The base call must come first, since viewExtras and the layout views are used right after
     * it.
     */
    override fun initContentView(parent: View?) {
        super.initContentView(parent)
        viewExtras.titleBar.hideDefaultTitleBar()
        mView = findViewById(R.id.smart_scene_list_cell)
        mView.refreshData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Ignores the given list; loading is done by the list view through refreshData.
     */
    fun setData(datas: List<SmartSceneEntity>) {}

    fun refreshData() {
        mView.refreshData()
    }

    override fun showFailView(code: Int, tip: String?) {
        // A code may not map to a known error type, so the sub-tip is set only when one is found;
        // the main tip is set even when it is null.
        val type = ErrorTypeConst.getTypeByCode(code)
        viewExtras.netErrorView.setTip(tip)
        if (null != type) viewExtras.netErrorView.setSubTip(type.subtips)
        viewExtras.netErrorView.setActionButtonText("刷新")
        // Retry reloads through the list view rather than through the presenter.
        viewExtras.netErrorView.setOnActionButtonClickListener { v -> mView.refreshData() }
        viewExtras.netErrorView.show()
    }

    /**
     * Called by the base activity; passing this view selects the presenter constructor that also
     * installs the model.
     */
    override fun createPresenter(): DevSmartSceneListPresenter {
        return DevSmartSceneListPresenter(this)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()

        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()

        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
