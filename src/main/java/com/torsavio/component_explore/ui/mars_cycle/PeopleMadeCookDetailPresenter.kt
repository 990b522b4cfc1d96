/*
 * Drives the detail screen for one feed item. onCreate reads the ids from the arguments and logs
 * an entry event. onViewCreated injects the login provider, shows the loading state and starts
 * three independent requests: the detail, its comments and a related feed list. Each request goes
 * through the model, and BizCommonObserver hands its result to the view. mDetail holds the last
 * loaded detail, and like and dislike change it locally before passing it back to the view.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.FeedItemDetailEntity
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.util.IntentDataUtils
import com.torsavio.component_explore.entry.CommentBody
import com.torsavio.component_explore.entry.CommentListDTO
import com.torsavio.component_explore.views.ExploreShareView

import java.util.ArrayList
import java.util.HashMap

class PeopleMadeCookDetailPresenter :
    ViewPresenter<PeopleMadeCookDetailContract.View, PeopleMadeCookDetailContract.Model>,
    PeopleMadeCookDetailContract.Presenter {
    /**
     * The type is sent with every like, dislike and feed-list request, so one detail screen always
     * talks to the server about a single type.
     */
    var mType = 0

    var mMenuId = 0

    var mDetailId = 0

    var mCategoryId = 0

    /**
     * Nothing here changes mCurrentPage, so comments are fetched as page 1 with room for 999 in
     * one request.
     */
    var mCurrentPage = 1
    var mPageSize = 999
    /**
     * Starts as an empty entity, so a like or dislike that finishes before the detail loads still
     * has an object to update.
     */
    var mDetail = FeedItemDetailEntity()

    var isFirstTimeIn = true


    /**
     * Set by ARouter.inject in onViewCreated; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Autowired(name= "/loginprovider/login")
    lateinit var provider: ILoginProvider

    /**
     * Installs the model that every request below goes through.
     */
    constructor(view: PeopleMadeCookDetailContract.View) : super() {
        setModel(PeopleMadeCookDetailModel())
    }

    constructor() : super()

    override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(args, savedInstanceState)

        if (null != args) {
            // A missing key becomes 0 for each of these ids.
            mType = IntentDataUtils.getIntentDataInt(args, "type") ?: 0
            mMenuId = IntentDataUtils.getIntentDataInt(args, "menuId") ?: 0
            mDetailId = IntentDataUtils.getIntentDataInt(args, "detailId") ?: 0
            mCategoryId = IntentDataUtils.getIntentDataInt(args, "categoryId") ?: 0
            // womId 不为 0 时以其作为详情 id
            if (null != IntentDataUtils.getIntentDataInt(args, "womId")) {
                val retId = IntentDataUtils.getIntentDataInt(args, "womId")
                if (retId == null || retId != 0) {
                    mDetailId = IntentDataUtils.getIntentDataInt(args, "womId").toInt()
                }
            }

            // Logged after the womId override, so publishId is the id the screen actually loads;
            // nothing is logged when args is null.
            var params: HashMap<String, String> = HashMap()
            params.put("publishId",mDetailId.toString())
            MarsBuriedUtil.getInstance().onEventObjectWithUser("PUBLISH_DETAIL_ENTER", params)
        }
    }

    override fun onViewCreated(args: Bundle?) {
        super.onViewCreated(args)
        // Must run before anything reads provider.
        ARouter.getInstance().inject(this)
        view.showInitLoading()
        refresh()
    }

    override fun refresh() {
        requestData()
    }

    /**
     * All three requests start without waiting for each other, so their responses can reach the
     * view in any order.
     */
    private fun requestData() {
        getFeedDetail()
        getCommentList()
        getFeedList()
    }


    /**
     * The count is bumped locally instead of reloading the detail: likeCount 4 becomes 5, and a
     * null count becomes 1.
     */
    override fun detailLike() {
        model.articleLike(mDetailId, mType)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onResponse(data: Any?) {
                    if (null != mDetail) {
                        mDetail?.likeCount = (mDetail?.likeCount ?: 0) + 1
                    }
                    mDetail?.isLike = true
                    view.detailLike(mDetail)
                }
            })
    }

    override fun detailDislike() {
        model.articleDislike(mDetailId, mType)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onResponse(data: Any?) {
                    // The decrement stops at zero: 3 becomes 2, while 0 or null becomes 0.
                    if (mDetail?.likeCount?:0 > 0) {
                        mDetail?.let {
                            mDetail?.likeCount = (mDetail?.likeCount ?: 1) - 1
                        }

                    } else {
                        mDetail?.likeCount = 0
                    }
                    mDetail?.isLike = false
                    view.detailDislike(mDetail)
                }

            })
    }

    override fun getFeedDetail() {
        model.getFeedDetail(mDetailId)
            .subscribe(object : BizCommonObserver<FeedItemDetailEntity>(view, this, false) {
                override fun onResponse(data: FeedItemDetailEntity) {
                    // Replaces mDetail, so any count changed locally by like or dislike is
                    // overwritten with the server's values.
                    mDetail = data
                    view.showDetail(data)
                }

            })
    }

    override fun getCommentList() {
        model.getCommentList(mCurrentPage, mPageSize, mCategoryId, mDetailId)
            .subscribe(object : BizCommonObserver<ResultListDTO<CommentListDTO>>(view, this, false) {
                override fun onResponse(data: ResultListDTO<CommentListDTO>?) {
                    // The view gets the full comment list and replaces its own with it.
                    view.showRefreshComment(data?.data as ArrayList<CommentListDTO>)
                }

            })
    }

    /**
     * After a successful post the whole comment list is reloaded instead of the new comment being
     * inserted locally.
     */
    override fun addComment(body: CommentBody) {
        model.addComment(body)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onResponse(t: Any?) {
                    getCommentList()
                }
            })
    }

    override fun getFeedList() {
        // Loads the related feed list for the same menu and type, and mType is passed on to the
        // view.
        model.getFeedList(8, mMenuId, mType)
            .subscribe(object : BizCommonObserver<ResultListDTO<FeedItemEntity>>(view, this, false) {
                override fun onResponse(data: ResultListDTO<FeedItemEntity>) {
                    view.showFeedList(data.data as ArrayList<FeedItemEntity>, mType)
                }
            })
    }

    /**
     * Likes an item in the related list; no local state changes, and the view updates the item at
     * position.
     */
    override fun articleLike(entity: FeedItemEntity, position: Int) {
        model.articleLike(entity.id, mType)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onResponse(data: Any?) {
                    view.articleLike(entity, position)
                }
            })
    }

    override fun articleDislike(entity: FeedItemEntity, position: Int) {
        model.articleDislike(entity.id, mType)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onResponse(data: Any?) {
                    view.articleDislike(entity, position)
                }
            })
    }

    /**
     * The comment id is sent together with the detail id and type.
     */
    override fun commentLike(entity: CommentListDTO, position: Int) {
        model.commentLike(entity.id, mDetailId, mType)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onResponse(data: Any?) {
                    view.commentLike(entity, position)
                }
            })
    }

    override fun commentDisLike(entity: CommentListDTO, position: Int) {
        model.commentDislike(entity.id, mDetailId, mType)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onResponse(data: Any?) {
                    view.commentDislike(entity, position)
                }
            })
    }

    /**
     * The ShareBean carries only the detail id. context must be a FragmentActivity, or the cast
     * throws ClassCastException.
     */
    override fun share() {
        //分享
        val shareView = ExploreShareView()
        val shareBean = ShareBean()
        shareBean.id = mDetailId.toString()
        shareView.commitShow(context as FragmentActivity, 3, shareBean)

    }

}
