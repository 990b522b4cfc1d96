/*
 * Holds the finish screen's state and order of work. onCreate reads the published count and the
 * type from the arguments; onViewCreated then starts the feed request and tells the view which
 * ranking view and count text to show. Answers from the model reach the view through
 * BizCommonObserver.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.IntentDataUtils

class PublishCookFinishPresenter(view: PublishCookFinishContract.View?) :
    ViewPresenter<PublishCookFinishContract.View, PublishCookFinishContract.Model>(view),
    PublishCookFinishContract.Presenter {

    val REQUEST_CODE_CHOOSE = 1

    var mFeedcount: Int = 0

    /**
     * 0 or 1; selects the ranking view, texts, analytics events, the batch like type and the feed
     * query, and the activity also reads it directly.
     */
    var mType: Int = 0
    /**
     * Only this first page is requested; nothing here asks for more.
     */
    val defaultPageSize = 8

    init {
        setModel(PublishCookFinishModel())
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // Read from arguments. A missing bundle or key leaves 0, so type 0 is the
        // default.
        arguments?.run {
            mFeedcount = IntentDataUtils.getIntentDataInt(this, "feedcount") ?: 0
            mType = IntentDataUtils.getIntentDataInt(this, "type") ?: 0
        }

    }

    /**
     * The feed request is started before the two synchronous view calls, so its answer reaches
     * showFeedList only later.
     */
    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        init()
        view.showOrHideFoodRankingView(mType)
        view.showFeedCount(mFeedcount, mType)
    }

    private fun init() {
        getFeedList(defaultPageSize, mType)
    }

    override fun batchlike() {
        model.batchlike(mType).subscribe(object : BizCommonObserver<Any>(view, this@PublishCookFinishPresenter) {
            override fun onResponse(result: Any?) {
                view.showBatchLikeResult()
            }
        })
    }

    override fun getFeedList(pageSize: Int, type: Int) {
        model.getFeedList(pageSize, type).subscribe(object : BizCommonObserver<ResultListDTO<FeedItemEntity>>(view, this@PublishCookFinishPresenter) {
            override fun onResponse(result: ResultListDTO<FeedItemEntity>) {
                // A null list becomes empty, so the view hides its sections and does not fail on
                // null.
                view.showFeedList(result.data ?: ArrayList())
            }
        })
    }
}
