package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.PageTypeEnum
import com.torsavio.component_explore.utils.ExploreControlUtil

/**
 * Page numbering starts at 1. Page 1 replaces the list, and any later page is appended to it.
 */
class ChoiceSearchResultPresenter(view: ChoiceSearchResultContract.View?) :
    ViewPagerPresenter<ChoiceSearchResultContract.View, ChoiceSearchResultContract.Model>(view),
    ChoiceSearchResultContract.Presenter {

    var keyWord: String = ""
    private var page: Int = 1
    private var pageType: PageTypeEnum = PageTypeEnum.EXPLOTE

    init {
        model = ChoiceSearchResultMode()
    }

    /**
     * isLiked is the state before the tap, so a liked item is unpraised and an unliked one is
     * praised.
     */
    override fun likeOrCancle(id: Int, isLiked: Boolean, position: Int) {
        if (isLiked) {
            ExploreControlUtil.unPraise(0, id, position, true)
        } else {
            ExploreControlUtil.praise(0, id, position, true)
        }
    }

    override fun loadMore() {
        // The page is advanced before the request goes out, so the request asks for the next
        // number; it is given back if that page fails.
        page++
        requestChoicenessList()
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // keyWord and type come from this bundle. With no bundle, the keyword is empty and the
        // type lookup gets "1".
        var intent = arguments
        this.keyWord = intent?.getString("keyWord") ?: ""
        this.pageType =
            PageTypeEnum.getEnuMByType(intent?.getString("type") ?: "1")
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showInitLoading()
        refreshList()
    }

    override fun refreshList() {
        this.page = 1
        requestChoicenessList()
    }

    override fun requestChoicenessList() {
        val requestPage = page
        model.requestChoicenessList(requestPage, keyWord).subscribe(object : BizCommonObserver<ResultListDTO<ChosenItemEntity>>(view, this, true) {
            override fun onResponse(t: ResultListDTO<ChosenItemEntity>?) {
                // Refresh versus append is decided by the page value when it was requested.
                if (requestPage == 1) {
                    this@ChoiceSearchResultPresenter.view.showRefresh(t?.data ?: ArrayList())
                } else {
                    this@ChoiceSearchResultPresenter.view.showMore(t?.data ?: ArrayList())
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (requestPage > 1 && this@ChoiceSearchResultPresenter.page == requestPage) this@ChoiceSearchResultPresenter.page = requestPage - 1
            }
        })
    }
}
