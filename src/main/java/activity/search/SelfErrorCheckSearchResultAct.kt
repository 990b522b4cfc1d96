/*
 * Search results screen for self error check entries, shown in an expandable list with a search
 * view placed in the title bar. Search, pull-to-refresh, load-more, empty-view retry and
 * helpful/not-helpful taps are all passed to the presenter. The presenter answers through
 * showRefresh, showLoadMore, showNoData, showFailView and refreshFeedBackHelpful, which switch
 * between the list, the empty view and the error view. Cancelling the search returns RESULT_OK and
 * closes the screen.
 */
package activity.search

import android.os.Handler
import android.view.View
import android.widget.ExpandableListView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewExtra
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import data.SelfErrorCheckEntity

import view.ExpandableLVAdapter
import view.MySearchView
import view.OnSearchListener

@Route(path = "/aftersales/selferrorcheck/searchResult")
class SelfErrorCheckSearchResultAct : BizViewExtraActivity<SelfErrorCheckSearchResultPresenter>(), SelfErrorCheckSearchResultContract.View {

    private lateinit var mSearchView: MySearchView
    private var mElv: ExpandableListView?=null
    private lateinit var mElvAdapter:ExpandableLVAdapter
    private lateinit var mSmartRefresh:SmartRefreshLayout

    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_self_error_check_result
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        mSearchView = MySearchView(this)
        (getViewExtras().titleBar as TitleBarViewExtra<TitleBarViewState>).setCustomView(mSearchView)
        getTitleBarContainer().setBackgroundResource(com.tortelin.mylibrary.R.color.hxr_color_bg_default)
        getViewExtras().getDataEmptyView().setPictureResource(R.drawable.base_icon_no_data_found)
        getViewExtras().getDataEmptyView().setBackground(R.color.transparent)
        getViewExtras().getDataEmptyView().setTip("暂无相关内容")
        getViewExtras().getDataEmptyView().setSubTip("换个方式再试一下吧")
        getViewExtras().getDataEmptyView().setRefreshEnable(true)
        // Lets the user retry from the empty state by pulling on the empty view, which runs the
        // same refresh as the list.
        getViewExtras().getDataEmptyView().setOnRefreshListener { presenter.refresh() }

        mElv = findViewById(R.id.elv)
        // The adapter starts with no data; showRefresh fills it and showLoadMore appends to it.
        mElvAdapter = ExpandableLVAdapter(this,ArrayList())
        mElv?.setAdapter(mElvAdapter)
        // Feedback is sent as the tapped position plus a flag: 1 for helpful and 0 for not
        // helpful.
        mElvAdapter.setOnClickListener(object : ExpandableLVAdapter.OnClickListener {
            override fun clickHelpful(position: Int) {
                presenter.returnFeedBackHelpful(position,1)
            }

            override fun clickNotHelpful(position: Int) {
                presenter.returnFeedBackHelpful(position,0)
            }
        })
        val itemDecoration =
            DividerItemWidthDecoration(this, 1, SizeUtils.dp2px(1f), R.color.hxr_color_bg_default)
        itemDecoration.setNeedBottomLine(false)//最下面不要分割线

        mSmartRefresh = findViewById(R.id.smart_refresh)
        // Pulling down reloads the results, and pulling up asks the presenter for the next page.
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }
        })

        mSearchView.addSearchListener(object : OnSearchListener {
            override fun onClean() {

            }

            override fun onSearch(key: String) {
                // Hides the keyboard before searching so the results are not covered.
                getViewExtras().keyBoardView.hiddenKeyboard()
                presenter.search(key)
            }

            override fun onCancel() {
                getViewExtras().keyBoardView.hiddenKeyboard()
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    override fun createPresenter(): SelfErrorCheckSearchResultPresenter {
        return SelfErrorCheckSearchResultPresenter(this)
    }

    override fun showSearchKey(key: String) {
        mSearchView.setSearchKey(key)
    }

    /**
     * Always ends the load-more animation first. An empty page means there is nothing further to
     * load, so load-more is switched off; otherwise the page is appended below the rows already
     * shown.
     */
    override fun showLoadMore(datas: ArrayList<SelfErrorCheckEntity>) {
        mSmartRefresh.finishLoadMore()
        if (datas.isEmpty()){
            mSmartRefresh.setEnableLoadMore(false)
        }else{
            mElvAdapter.addData(datas)
        }
    }

    /**
     * Stops both refresh indicators, then either shows the empty state and turns load-more off, or
     * turns load-more back on for the new result set, reveals the list and replaces its data.
     */
    override fun showRefresh(datas: ArrayList<SelfErrorCheckEntity>) {
        getViewExtras().getDataEmptyView().finishRefresh()
        mSmartRefresh.finishRefresh()
        if (datas.isEmpty()){
            showNoData()
            mSmartRefresh.setEnableLoadMore(false)
        }else{
            mSmartRefresh.setEnableLoadMore(true)
            getViewExtras().getDataEmptyView().hidden()
            mElv?.setVisibility(View.VISIBLE)
            mElvAdapter.setData(datas)
        }
    }

    /**
     * Hides the network error view so that only the empty view is visible, and removes the list
     * from the layout.
     */
    override fun showNoData() {
        getViewExtras().getDataEmptyView().show()
        getViewExtras().getNetErrorView().hidden()
        mElv?.setVisibility(View.GONE)
    }

    /**
     * After successful feedback, it sets presenter.isClickable to false for 3000 ms, then restores
     * it; a false result changes nothing.
     */
    override fun refreshFeedBackHelpful(isHelpful: Boolean) {
        if(isHelpful){
            ToastHelper.toast("感谢您的反馈")
            presenter.isClickable = false
            Handler().postDelayed({ presenter.isClickable = true }, 3000)
        }
    }

    override fun showFailView(code: Int, errMsg: String?) {
        super.showFailView(code, errMsg)
        getViewExtras().getDataEmptyView().finishRefresh()
        mSmartRefresh.finishRefresh()
        getViewExtras().getNetErrorView().setActionButtonText("重新加载")
        getViewExtras().getNetErrorView().setActionButtonVisible(true)
        // The retry button shows the loading state before refreshing, and it also stops both
        // refresh indicators so they do not keep spinning after a failure.
        getViewExtras().getNetErrorView().setOnActionButtonClickListener { showLoading();presenter.refresh() }
    }
}
