/*
 * Drives the choiceness screen by asking the model for the banner, the hot list and the paged item
 * list, and pushing each result to the view. The field page holds the last list page whose
 * response arrived. refreshInfo resets it to 1 and fires all three requests, and loadMoreInfo asks
 * for the following page. keyWord is set from the launch arguments or from reSearch, and each of
 * these triggers a full refresh. Dislike, feedback and like calls pass their arguments through to
 * the model or ExploreControlUtil, and echo indexes back to the view.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.ExploreBannerInfoEntity
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.utils.ExploreControlUtil

class ChoicenessPresenter : ViewPresenter<ChoicenessContract.View, ChoicenessContract.Model>, ChoicenessContract.Presenter {

    /**
     * Set only when a list response arrives, or to 1 by refreshInfo. A failed load-more therefore
     * leaves it unchanged.
     */
    private var page = 1
    private var keyWord = ""

    /**
     * This constructor sets no model, unlike the one that takes a view.
     */
    constructor() : super() {
        ARouter.getInstance().inject(this)
    }

    constructor(view: ChoicenessContract.View) : super(view) {
        ARouter.getInstance().inject(this)
        setModel(ChoicenessModel())
    }

    override fun onCreate(arguments: Bundle?, savedState: Bundle?) {
        super.onCreate(arguments, savedState)
        // A missing bundle or missing key leaves keyWord as an empty string.
        keyWord = arguments?.getString("keyWord") ?: ""
        refreshInfo()
    }

    override fun reSearch(key: String) {
        // An empty key is ignored, keeping the previous keyWord and skipping the refresh.
        if (key.isEmpty()) return
        keyWord = key
        refreshInfo()
    }

    override fun refreshInfo() {
        // Resetting first makes requestChoicenessList ask for page 1, so its response replaces the
        // list.
        page = 1
        getBannerInfo()
        requestHotInformation()
        requestChoicenessList()
    }

    override fun loadMoreInfo() {
        // The next page is requested, e.g. 2 after 1; page only advances once that page has loaded.
        requestChoicenessPage(page + 1)
    }

    override fun getBannerInfo() {
        model.getBannerInfo().subscribe(object : BizCommonObserver<ExploreBannerInfoEntity>(view, this, true) {
            override fun onResponse(entity: ExploreBannerInfoEntity?) {
                // When the entity or its data is null, an empty list is still sent, so the view is
                // updated on every successful response.
                val bannerList = ArrayList<TemplateBannerInfo>()
                if (entity != null && entity.data != null) {
                    for (item in entity.data) {
                        // item.link fills two argument positions, and the first argument is an
                        // empty string.
                        bannerList.add(
                            TemplateBannerInfo(
                                "",
                                item.link,
                                item.image,
                                item.linkType,
                                item.content,
                                item.miniId,
                                item.link,
                                item.miniName,
                                item.miniPath,
                                item.drainagePath,
                                item.drainageId
                            )
                        )
                    }
                }
                view.showBanner(bannerList)
            }
        })
    }

    override fun requestChoicenessList() {
        // This re-requests the current page. After a refresh that is page 1. If page 3 was the
        // last loaded, page 3 is asked for again and its response goes to showLoadmoreView.
        requestChoicenessPage(page)
    }

    private fun requestChoicenessPage(requestPage: Int) {
        model.requestChoicenessList(requestPage).subscribe(object : BizCommonObserver<ResultListDTO<ChosenItemEntity>>(view, this, true) {
            override fun onResponse(dto: ResultListDTO<ChosenItemEntity>?) {
                // The check reads the page that was requested. Page 1 replaces the list; any
                // other page appends to it. Null data is sent as an empty list in both cases.
                page = requestPage
                if (requestPage == 1) {
                    view.showRefreshView(dto?.data ?: emptyList())
                } else {
                    view.showLoadmoreView(dto?.data ?: emptyList())
                }
            }
        })
    }

    override fun requestHotInformation() {
        model.requestHotInformation().subscribe(object : BizCommonObserver<ResultListDTO<ChosenItemEntity>>(view, this, true) {
            override fun onResponse(dto: ResultListDTO<ChosenItemEntity>?) {
                // Null data becomes a new empty list, so showHotInfo is never given null.
                view.showHotInfo(dto?.data ?: ArrayList<ChosenItemEntity>())
            }
        })
    }

    /**
     * The three arguments are not sent to the model. They are held by the observer and handed back
     * to the view with the result, together with a fixed 2.
     */
    override fun requestDislikeReason(dataIndex: Int, dislikeCount: Int, itemType: Int) {
        model.requestDislikeReason().subscribe(object : BizCommonObserver<DislikeReasonEntry>(view, this, true) {
            override fun onResponse(result: DislikeReasonEntry) {
                view.showDislikeReason(dataIndex, dislikeCount, result, 2, itemType)
            }
        })
    }

    override fun submitFeedback(index: Int, body: FeedbackWebBody) {
        model.submitFeedback(body).subscribe(object : BizCommonObserver<Any>(view, this, true) {
            override fun onResponse(t: Any?) {
                // The view is told to change the item at index only after a response arrives, not
                // when the request is sent.
                view.showDislikeItemChange(index)
            }
        })
    }

    override fun addVideoPlayCount(videoId: Int) {
        model.addVideoPlayCount(videoId).subscribe(object : BizCommonObserver<Any>(view, this, true) {
            // Nothing is done with the response.
            override fun onResponse(result: Any) {
            }
        })
    }

    override fun likeOrCancle(flag: Int, isLike: Boolean, beanId: Int) {
        // isLike true calls unPraise and false calls praise. flag and beanId pass through
        // unchanged, with a fixed 0 before them and true after.
        if (isLike) {
            ExploreControlUtil.unPraise(0, flag, beanId, true)
        } else {
            ExploreControlUtil.praise(0, flag, beanId, true)
        }
    }
}
