/*
 * Shows a smart scene list through a SmartSceneListViewRefactor taken from its layout, and passes
 * loading, refreshing and scrolling to that view. initContentView hides the default title bar,
 * binds the list view and triggers the first refresh. refreshData, smoothScrollToTop and the retry
 * button on the error view all call that same view, so initContentView must come first.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.os.Bundle
import android.view.View
import com.aliyun.iot.ilop.homepage.SmartSceneListViewRefactor
import com.tortelin.zalbezo.R
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.net.ErrorTypeConst
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment

class HomeSceneFragmentRefactor : ViewPagerDelayedFragment<HomeScenePresenterRefactor>(), HomeSceneContractRefactor.View {
    private val TAG = "HomeSceneFragmentRefactor"
    /**
     * Being lateinit, reading this before initContentView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: SmartSceneListViewRefactor

    override fun createPresenter(): HomeScenePresenterRefactor {
        return HomeScenePresenterRefactor(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_home_scene_refactor
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        mView = findViewById(R.id.smart_scene_list_cell) as SmartSceneListViewRefactor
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
     * The message always goes in as the tip. The sub-tip is only set when getTypeByCode finds a
     * type for errorCode, and the action button refreshes the list again.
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
