/*
 * Runs a paged keyword search and passes each page of results to the view. A refresh shows page 1
 * together with bannerInfo, and each load-more appends the next page. The keyword comes from the
 * "keyWord" argument in onCreate and is replaced by reSearch. page is written only when a response
 * arrives, so a failed request leaves the page counter unchanged. The dislike-reason, feedback and
 * like actions each make one call and hand the result to the view, except likes, which go straight
 * to ExploreControlUtil.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.ExploreBannerInfoEntity
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.utils.ExploreControlUtil

class SearchMarsCyclePresenter : ViewPresenter<SearchMarsCycleContract.View, SearchMarsCycleContract.Model>,
    SearchMarsCycleContract.Presenter {

    /**
     * The last page that loaded. The requested page is assigned here only inside onResponse.
     */
    private var page = 1
    private var keyWord = ""
    private var bannerInfo: MutableList<ExploreBannerInfoEntity.BannerItemEntity> = arrayListOf()

    constructor():super()
    constructor(view:SearchMarsCycleContract.View):super(view) {
        model = SearchMarsCycleModel()
    }

    /**
     * Without an argument this reloads the current page. A result for page 1 replaces the list,
     * and any other page appends to it. For example, with page=3 a load-more requests 4, and page
     * becomes 4 only on success.
     */
    private fun requestExploreInfo(requestPage: Int = page) {
        model.requestItemInfo(keyWord, requestPage)
            .subscribe(object : BizCommonObserver<ResultListDTO<ChosenItemEntity>>(view, this,true){
                override fun onResponse(response: ResultListDTO<ChosenItemEntity>?) {
                    page = requestPage
                    if (requestPage == 1) {
                        view.showRefreshView(response?.data?: emptyList(), bannerInfo)

                    } else {
                        view.showLoadmoreView( response?.data ?: emptyList())
                    }
                }
            })
    }

    /**
     * The three positions are passed through unchanged so the view can attach the loaded reasons
     * to the item that was tapped.
     */
    override fun requestDislikeReason(groupPosition: Int, childPosition: Int,reasonIndex:Int) {
        model.requestDislikeReason()
            .subscribe(object : BizCommonObserver<DislikeReasonEntry>(view, this,true){
                override fun onResponse(result: DislikeReasonEntry) {
                    view.showDislikeReason(groupPosition, childPosition, result,2, reasonIndex)
                }
            })
    }

    override fun submitFeedback(position: Int, body: FeedbackWebBody) {
        model.submitFeedback(body)
            .subscribe(object : BizCommonObserver<Any>(view,this,true){
                override fun onResponse(response: Any?) {
                    // The position is handed back only after the feedback call responds, so the
                    // item changes only once the server accepts the feedback.
                    view.showDislikeItemChange(position)
                }
            })
    }

    override fun likeOrCancle(itemId: Int, isLiked: Boolean, type: Int) {
        // Toggles the like based on the current state. An item that is already liked gets
        // unPraise, and any other item gets praise.
        if (isLiked) {
            ExploreControlUtil.unPraise(0, itemId, type, true)
        } else {
            ExploreControlUtil.praise(0, itemId, type, true)
        }
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // Reads the keyword from the arguments, falling back to an empty keyword when none was
        // passed.
        keyWord = arguments?.getString("keyWord") ?: ""
    }

    override fun reSearch(key: String) {
        // An empty key is ignored, so the previous keyword and its results stay in place.
        if (key.isEmpty()) {
            return
        }
        keyWord = key
        refreshInfo()
    }

    override fun refreshInfo() {
        // page is reset before the request is sent. If the refresh fails, page stays 1 and the
        // next load-more asks for page 2.
        page = 1
        requestItemInfo()
    }

    override fun loadMoreInfo() {
        // The request asks for the next page; page only advances once that page has loaded.
        requestExploreInfo(page + 1)
    }

    override fun requestItemInfo() {
        requestExploreInfo()
    }

    override fun clickItem(itemEntry: InfomationItemEntry) {
    }
}
