package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle

import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.torsavio.component_explore.entry.MarsCircleItemEntity
import com.torsavio.component_explore.entry.PageTypeEnum
import com.torsavio.component_explore.utils.ExploreControlUtil

class MarsCycleSearchResultPresenter(view: MarsCycleSearchResultContract.View?) :
    ViewPagerPresenter<MarsCycleSearchResultContract.View, MarsCycleSearchResultContract.Model>(view),
    MarsCycleSearchResultContract.Presenter {
    var keyWord = ""
    private var pageType = PageTypeEnum.EXPLOTE
    private var page = 1

    init {
        model = MarsCycleSearchResultMode()
    }

    override fun likeOrCancle(id: Int, isLiked: Boolean, index: Int) {
        // isLiked is the current state, so true sends an unpraise and false sends a praise.
        if (isLiked) {
            ExploreControlUtil.unPraise(0, id, index, true)
        } else {
            ExploreControlUtil.praise(0, id, index, true)
        }
    }

    override fun loadMore() {
        // The next page is requested; page only advances once that page has loaded.
        requestMarsCirclePage(page + 1)
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        keyWord = arguments?.getString("keyWord") ?: ""
        // If there are no arguments, or they have no "type", the page type is looked up with "1".
        val type = arguments?.getString("type") ?: "1"
        pageType = PageTypeEnum.getEnuMByType(type)
    }

    override fun onViewCreated(arg: Bundle?) {
        super.onViewCreated(arg)
        view.showInitLoading()
        refreshList()

    }

    override fun refreshList() {
        page = 1
        this.requestMarsCircleList()
    }

    override fun requestMarsCircleList() {
        requestMarsCirclePage(page)
    }

    private fun requestMarsCirclePage(requestPage: Int) {
        model.requestMarsCircleList(requestPage, keyWord)
            .subscribe(object : BizCommonObserver<ResultListDTO<MarsCircleItemEntity>>(view, this, true) {
                override fun onResponse(dto: ResultListDTO<MarsCircleItemEntity>?) {
                    // The page is taken from when the request was sent. A value of 1 means the
                    // data replaces the list; any higher value means it is appended.
                    page = requestPage
                    if (requestPage == 1) {
                        view.showRefresh(dto?.data ?: arrayListOf())
                    } else {
                        view.showMore(dto?.data ?: arrayListOf())
                    }
                }

            })
    }
}
