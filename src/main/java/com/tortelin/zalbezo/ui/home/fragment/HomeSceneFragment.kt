/*
 * Shows a smart scene list by handing loading, refreshing and scrolling to a SmartSceneListView
 * found in its layout. initContentView hides the default title bar, binds that view and starts a
 * first refresh. refreshData, smoothScrollToTop and the error view's button all forward to the
 * same view, so they need initContentView to have run first.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.os.Bundle
import android.view.View
import com.aliyun.iot.ilop.homepage.SmartSceneListView
import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment

class HomeSceneFragment : ViewPagerDelayedFragment<HomeScenePresenter>(), HomeSceneContract.View {
    private val TAG = "HomeSceneFragment"
    /**
     * Being lateinit, any access before initContentView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: SmartSceneListView

    override fun createPresenter(): HomeScenePresenter {
        return HomeScenePresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_home_scene
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.getTitleBar().hideDefaultTitleBar()
        mView = findViewById(R.id.smart_scene_list_cell) as SmartSceneListView
        mView.refreshData()
    }

    fun setData(datas: MutableList<SmartSceneEntity>) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun refreshData() {
        mView.refreshData()
    }

    /**
     * Fills the network error view from the error code. The sub-tip is set only when
     * ErrorTypeConst returns a type for the code. The action button reloads the list through the
     * bound view.
     */
    override fun showFailView(errorCode: Int, extraMessage: String?) {
        val typeCode = ErrorTypeConst.getTypeByCode(errorCode)
        viewExtras.netErrorView.setTip(extraMessage)
        if (typeCode!=null)
            viewExtras.netErrorView.setSubTip(typeCode.subtips)
        viewExtras.netErrorView.setActionButtonText("刷新")
        viewExtras.netErrorView.setOnActionButtonClickListener(View.OnClickListener { mView.refreshData() })
        viewExtras.netErrorView.show()
    }

    fun smoothScrollToTop() {
        mView.scrollToTop()
    }
}
