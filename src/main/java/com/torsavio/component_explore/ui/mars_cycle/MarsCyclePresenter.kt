/*
 * Keeps the paging state for a list view and fetches pages from one of two model sources: a
 * keyword-driven explore search, or a favourites list when there is no keyword and the page type
 * is not EXPLOTE. onCreate must run before the first request because it fills keyWord and pageType
 * from the arguments; without it they stay "" and EXPLOTE. Each response records its page number
 * and goes to showRefreshView for page 1 or to showLoadmoreView otherwise. Like, dislike-reason
 * and feedback actions go to ExploreControlUtil or the model, and results are reported back by
 * item position.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.torsavio.component_explore.entry.PageTypeEnum
import com.torsavio.component_explore.utils.ExploreControlUtil

class MarsCyclePresenter : ViewPagerPresenter<MarsCycleContract.View, MarsCycleContract.Model>,
    MarsCycleContract.Presenter {

    /**
     * Number of the last page whose response arrived; refreshInfo resets it to 1.
     */
    private var page = 1
    private var keyWord : String = ""
    private var pageType : PageTypeEnum = PageTypeEnum.EXPLOTE;

    constructor() : super() {}
    /**
     * Only this constructor installs a model; the no-argument one leaves that to the base class.
     */
    constructor(view: MarsCycleContract.View) : super(view) {
        setModel(MarsCycleModel())
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        keyWord = arguments?.getString("keyWord")?:""
        // A missing type argument is read as "1" before the lookup.
        pageType = PageTypeEnum.getEnuMByType(arguments?.getString("type")?:"1")
    }
    override fun clickItem(itemEntry: InfomationItemEntry) {

    }

    /**
     * 点赞或取消点赞
     * @param contentId Int
     * @param like Boolean
     */
    override fun likeOrCancle(contentId: Int, like: Boolean) {
        // A true like calls unPraise and a false one calls praise, with the same fixed remaining
        // arguments.
        if (like) {
            ExploreControlUtil.unPraise(
                0,
                contentId,
                2,
                true
            )
        } else {
            ExploreControlUtil.praise(
                0,
                contentId,
                2,
                true
            )
        }
    }

    override fun reSearch(key: String) {
       // The new key is ignored when no keyword was set, so a presenter opened without one stays
       // on its current source.
       if(this.keyWord.isEmpty()){
           return;
       }
        this.keyWord = key;
        refreshInfo();
    }

    /**
     * 加载更多
     */
    override fun loadMoreInfo() {
        // The next page is requested; page only advances once that page has loaded.
        requestPage(page + 1)
    }

    override fun requestItemInfo() {
        requestPage(page)
    }

    private fun requestPage(requestPage: Int) {
        // For example, keyWord "" with a non-EXPLOTE type goes to favourites, while any keyword,
        // or the EXPLOTE type, goes to explore search.
        if (keyWord.isEmpty() && pageType != PageTypeEnum.EXPLOTE){
            requestFavouriteInfo(requestPage);
        }else{
            requestExploreInfo(requestPage);
        }
    }

    /**
     * 刷新
     */
    override fun refreshInfo() {
        page = 1;
        requestItemInfo()
    }


    private fun requestExploreInfo(requestPage: Int) {
        model.requestItemInfo(keyWord,requestPage).subscribe(object : BizCommonObserver<ResultListDTO<MarsContributionEntry>>(view, this,true) {
            override fun onResponse(dto: ResultListDTO<MarsContributionEntry>?) {
                // A failed request leaves page unchanged: with page 2, a failed request for page 3
                // is followed by another request for page 3.
                page = requestPage
                if (requestPage == 1) {
                    // A null body is passed on as an empty list.
                    view.showRefreshView(dto?.data ?: emptyList())
                } else {
                    view.showLoadmoreView(dto?.data ?: emptyList())
                }
            }
        })
    }

    private fun requestFavouriteInfo(requestPage: Int) {
        model.requestFavouroteInfo(requestPage).subscribe(object : BizCommonObserver<ResultListDTO<MarsContributionEntry>>(view, this,true) {
            override fun onResponse(dto: ResultListDTO<MarsContributionEntry>?) {
                page = requestPage
                if (requestPage == 1) {
                    view.showRefreshView(dto?.data ?: emptyList())
                } else {
                    view.showLoadmoreView(dto?.data ?: emptyList())
                }
            }
        })
    }

    override fun requestDislikeReason(itemPosition: Int, code: Int) {
        model.requestDislikeReason().subscribe(object : BizCommonObserver<DislikeReasonEntry>(view, this,true) {
            override fun onResponse(result: DislikeReasonEntry) {
                // itemPosition and code are passed through unchanged so the view can match the
                // reasons to the row.
                view.showDislikeReason(itemPosition, code, result);
            }
        })
    }

    override fun submitFeedback(itemPosition: Int, body: FeedbackWebBody) {
        model.submitFeedback(body).subscribe(object : BizCommonObserver<Any?>(view, this,true) {
            override fun onResponse(`object`: Any?) {
                view.showDislikeItemChange(itemPosition)
            }
        })

    }


}
