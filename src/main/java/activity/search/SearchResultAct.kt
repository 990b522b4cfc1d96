/*
 * Shows device instruction search results in a paged list, with pull-to-refresh, load-more and a
 * search box in the title bar. User actions such as search, refresh, load-more and retry go to the
 * presenter. The presenter answers through showRefresh, showLoadMore, showNoData, showFailView or
 * showSearchKey. A refresh replaces the adapter's data, a load-more appends to it, and an empty
 * page turns load-more off. The lateinit views and adapter are set in initContentView, so those
 * callbacks rely on it having run first.
 */
package activity.search

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.VideoSourceTypeEnum
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import data.DevInstructionEntity
import view.DevInstructionItemView
import view.MySearchView
import view.OnSearchListener
import view.RightClassifyAdapter

/**
 * 搜索结果页面
 */
@Route(path = "/aftersales/searchResult")
class SearchResultAct : BizViewExtraActivity<SearchResultPresenter>(), SearchResultContract.View {

    private lateinit var mSmartRefresh: SmartRefreshLayout

    private var mRvList: RecyclerView? = null

    private lateinit var adapter: RightClassifyAdapter

    private lateinit var mSearchView: MySearchView

    override fun getContentLayoutId() =   R.layout.activity_search_result

    override fun initContentView(root: View?) {
        super.initContentView(root)
        mSearchView = MySearchView(this)
        // The search box becomes the title bar's custom view; its listener is attached at the end
        // of this method.
        viewExtras.titleBar.customView = mSearchView
        titleBarContainer.setBackgroundResource(com.tortelin.mylibrary.R.color.hxr_color_bg_default)
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_no_data_found)
        viewExtras.dataEmptyView.setBackground(R.color.transparent)
        viewExtras.dataEmptyView.tip = "暂无相关内容"
        viewExtras.dataEmptyView.subTip = "换个方式再试一下吧"
        viewExtras.dataEmptyView.setRefreshEnable(true)
        // Pulling the empty view retries through presenter.refresh; its spinner is stopped again
        // in showRefresh or showFailView.
        viewExtras.dataEmptyView.setOnRefreshListener {
            presenter.refresh()
        }

        mSmartRefresh = findViewById(R.id.smart_refresh)
        mRvList = findViewById(R.id.rv_result)
        adapter = RightClassifyAdapter()

        // Entries are dispatched by model: 0 opens a PDF page, 1 opens the video route, and any
        // other value does nothing.
        adapter.setListener(object :DevInstructionItemView.onClickListener{
            override fun onClick(entity: DevInstructionEntity) {
                when(entity.model){
                    0 -> {//pdf
                        // A URL starting with "http" passes through unchanged, while a relative
                        // path gets the host prefixed; for example "files/a.pdf" becomes host +
                        // "files/a.pdf", which is then sent as the fileName query of the PDF page
                        // on the same host.
                        var realUrl = if(entity.url?.startsWith("http") == true) entity.url else ServerUrlManager.getHost() + entity.url
                        RouterUtil.excuter(ServerUrlManager.getHost()+"web/pages/pdfFile.html?fileName="+realUrl)
                    }
                    1 ->{//视频
                        if(entity.url!=null){
                            val bundle = Bundle()
                            // Any exception while converting fileSize, such as a non-numeric
                            // value, falls back to 0 so the video still opens.
                            val size = try {
                                entity.fileSize.toInt()
                            } catch (e:Exception) {
                                0
                            }
                            //传入视频信息
                            val videoBean = VideoBean(
                                entity.name,
                                entity.picUrl,
                                entity.url,
                                size,
                                VideoSourceTypeEnum.FROM_VIDEO_GUIDANCE.index,
                                entity.id
                            )
                            // The VideoBean is passed under the "video" key of the bundle handed
                            // to the route.
                            bundle.putSerializable("video", videoBean)
                            ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                        }else{
                            ToastHelper.toast("视频源为空")
                        }
                    }
                }
            }
        })

        mRvList?.layoutManager = LinearLayoutManager(this)
        mRvList?.adapter = adapter
        val decoration = DividerItemWidthDecoration(
            this,
            1,
            SizeUtils.dp2px(1f),
            R.color.hxr_color_bg_default
        )
        decoration.setNeedBottomLine(true)
        mRvList?.addItemDecoration(decoration)
        // Pull-down calls presenter.refresh and pull-up calls presenter.loadMore; results return
        // through showRefresh and showLoadMore.
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }
        })
        mSearchView.addSearchListener(object : OnSearchListener{
            override fun onCancel() {
                viewExtras.keyBoardView.hiddenKeyboard()
                // RESULT_OK is set before finish so the launching screen receives it when this
                // page closes.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onClean() {

            }

            override fun onSearch(key: String) {
                viewExtras.keyBoardView.hiddenKeyboard()
                presenter.search(key)
            }
        })
    }

    override fun createPresenter() = SearchResultPresenter(this)

    /**
     * Both refresh spinners are stopped so a failed request does not leave them running; the error
     * view's retry button shows loading and reruns refresh.
     */
    override fun showFailView(msgCode: Int, msg: String?) {
        super.showFailView(msgCode, msg)
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refresh()
        }
    }

    override fun showLoadMore(datas: ArrayList<DevInstructionEntity>) {
        mSmartRefresh.finishLoadMore()
        // An empty page is treated as the end of the list, so load-more is switched off instead of
        // appending nothing.
        if(datas.isEmpty()) {
            mSmartRefresh.setEnableLoadMore(false)
        } else {
            adapter.addData(datas)
        }
    }

    override fun showNoData() {
        viewExtras.dataEmptyView.show()
        viewExtras.netErrorView.hidden()
        mRvList?.visibility = View.GONE
    }

    override fun showRefresh(datas: ArrayList<DevInstructionEntity>) {
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh.finishRefresh()
        // An empty refresh shows the empty view and blocks load-more. A non-empty one turns
        // load-more back on, because an earlier empty result may have disabled it, and then
        // replaces the adapter data.
        if(datas.isEmpty()) {
            showNoData()
            mSmartRefresh.setEnableLoadMore(false)
        } else {
            mSmartRefresh.setEnableLoadMore(true)
            viewExtras.dataEmptyView.hidden()
            mRvList?.visibility = View.VISIBLE
            adapter.setData(datas)
        }
    }

    override fun showSearchKey(key: String) {
        mSearchView.setSearchKey(key)

    }
}
