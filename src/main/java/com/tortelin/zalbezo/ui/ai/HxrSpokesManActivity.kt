/*
 * Lists spokesman recipes in a two-column grid fed by one request method, which both
 * pull-to-refresh and load-more call with the page they want. The page counter moves only when a
 * response arrives, so after a failed load it stays put and the next load-more asks for the same
 * page again. Page 1 replaces the adapter's data and later pages are appended to it. Load-more
 * stays enabled only while each answer brings a full page.
 */
package com.tortelin.zalbezo.ui.ai

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.RationRoundImage
import com.tortelin.zalbezo.R
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.MenuListEntity
import com.torsavio.menu.data.service.ICookBookRecommendService
import com.torsavio.menu.utils.CookBookDetailJumpUtil

/**
 * Route /app/spokesman (the "more" of the food tab's spokesman strip): all spokesman recipes (menu-anon/getStarMenu),
 * page by page; a recipe opens its detail page.
 */
@Route(path = "/app/spokesman", extras = 1)
class HxrSpokesManActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mAdapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>
    /**
     * The last page shown in the list. It starts at 1 so the first load-more asks for page 2, and
     * it is set only in the response callback, never when a request is sent.
     */
    private var page = 1

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_spokesman_list
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.setDefaultTitleBarStyle("代言人菜谱")
        mRefreshLayout = findViewById(R.id.swipe_refresh)
        val list = findViewById<RecyclerView>(R.id.rv_list)
        // Two recipes per row.
        list.layoutManager = GridLayoutManager(this, 2)
        mAdapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_refactor_spokesman_list_item) {
            override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
                ImageUtils.showImageWithDefault(this@HxrSpokesManActivity, helper.getView<RationRoundImage>(R.id.iv_menu_img), item?.middleImg)
                UIUtils.setText(helper.getView<AppCompatTextView>(R.id.tv_menu_name), item?.title)
            }
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as? MenuEntity)?.let {
                // The detail page takes the recipe id as an Int, so menuId is converted here.
                CookBookDetailJumpUtil.jumpCookBookDetail(it.menuId.toInt(), this@HxrSpokesManActivity)
            }
        }
        list.adapter = mAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                request(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the page after the last one that loaded; after a failed load, page is
                // unchanged, so the same page is tried again.
                request(page + 1)
            }
        })
        // First load when the screen opens, without a pull gesture.
        request(1)
    }

    /**
     * pageToLoad is 1-based: after pages 1 and 2 have loaded, load-more calls request(3), and a
     * refresh always calls request(1).
     */
    private fun request(pageToLoad: Int) {
        val params = HashMap<String, Any>()
        params["page"] = pageToLoad
        params["pageSize"] = PAGE_SIZE
        ServiceManager.createCookBook(ICookBookRecommendService::class.java)
            .requestSpokesmanList(params)
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : CookBookSimpleObserver<MenuListEntity>() {
                override fun onResponse(response: MenuListEntity?) {
                    // A null response or null records counts as an empty page, which also switches
                    // load-more off below.
                    val records = response?.records ?: ArrayList()
                    // Recorded only on success, so page always matches what the list shows.
                    page = pageToLoad
                    // Page 1 replaces the whole list, so a refresh drops every appended page.
                    if (pageToLoad == 1) {
                        mAdapter.setNewData(records)
                    } else {
                        mAdapter.addData(records)
                    }
                    // Both spinners are stopped whichever gesture started the request, because the
                    // same callback serves both.
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                    // A short page means the end: 20 records keep load-more on, while 7 switch it
                    // off. A later refresh comes through here too and turns it back on when page 1
                    // is full.
                    mRefreshLayout.setEnableLoadMore(records.size >= PAGE_SIZE)
                }

                // On failure the list and page stay as they were; only the spinners stop.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                }
            })
    }

    companion object {
        /**
         * Records asked for per page, and also the size that counts as a full page.
         */
        private const val PAGE_SIZE = 20
    }
}
