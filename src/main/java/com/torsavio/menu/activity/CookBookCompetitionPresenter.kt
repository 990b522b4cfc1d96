/*
 * Presenter for a competition page, reading the activity id from launch extras, loading its detail
 * and paging through entries. onResume calls refresh, which resets page to 1 and requests both the
 * detail and the first list page. loadMore advances page before requesting. requestInfo captures
 * the page at request time so each response goes to showRefresh or loadMore by the page it asked
 * for. like and dislike edit the entry in place and hand it back with its position, and share
 * reads the last loaded detail from mDetail.
 */
package com.torsavio.menu.activity

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.IntentDataUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.data.UserCompetitionDetailEntity
import com.torsavio.menu.data.UserMadeMenuItemEntity
import com.torsavio.menu.dialog.UserCookbookDetailShareWithoutPosterView

import java.util.HashMap

class CookBookCompetitionPresenter : ViewPresenter<CookBookCompetitionContract.View, CookBookCompetitionContract.Model>,
    CookBookCompetitionContract.Presenter {
    /**
     * Starts as an empty entity and is replaced on each detail response, so share never sees null.
     */
    var mDetail: UserCompetitionDetailEntity =
        UserCompetitionDetailEntity()
    var shareView: UserCookbookDetailShareWithoutPosterView? = null

    @JvmOverloads
    constructor() : super()
    constructor(view: CookBookCompetitionContract.View?) : super(view) {
        // Only this constructor calls setModel; the no-argument constructor leaves the model
        // unset.
        setModel(CookBookCompetitionModel())
    }

    override fun like(cookbookInfo: UserMadeMenuItemEntity, position: Int) {
        // Both id and likeCount must be non-null, because of the !! operators. On success the
        // count is bumped locally instead of being reloaded, so 4 becomes 5.
        model.like(cookbookInfo!!.id!!).subscribe(object : BizCommonObserver<Any?>(view, this, false) {
            override fun onResponse(result: Any?) {
                cookbookInfo.likeCount = cookbookInfo.likeCount!! + 1
                cookbookInfo.isLike = true
                view.showLike(position, cookbookInfo)
            }
        })
    }

    override fun dislike(cookbookInfo: UserMadeMenuItemEntity, position: Int) {
        model.dislike(cookbookInfo.id!!).subscribe(object : BizCommonObserver<Any?>(view, this, false) {
            override fun onResponse(result: Any?) {
                // Clamps at zero: a count of 3 becomes 2, and a count of 0 stays 0.
                if (cookbookInfo.likeCount!! > 0) {
                    cookbookInfo.likeCount = cookbookInfo.likeCount.minus(1)
                } else {
                    cookbookInfo.likeCount = 0
                }
                cookbookInfo.isLike = false
                view.showDislike(position, cookbookInfo)
            }
        })
    }

    /**
     * The list page number, 1-based. refresh resets it, loadMore raises it, and a failed later
     * page lowers it.
     */
    private var page = 1
    override fun loadMore() {
        page++
        requestInfo()
    }

    private val pageSize = 20
    override fun refresh() {
        page = 1
        getCompetitionDetail(activityId)
        requestInfo()
    }

    private fun requestInfo() {
        val map: HashMap<String, Any> = HashMap()
        map["orderBy"] = "id"
        // page can change before the response arrives, for example when a resume triggers refresh,
        // so the branches below use this captured value.
        val requestPage = page
        map["page"] = requestPage
        map["pageSize"] = pageSize
        model.getCompetitionList(map).subscribe(object :
            BizCommonObserver<ResultListDTO<UserMadeMenuItemEntity>>(view, this, page == 1) {
            override fun onError(e: Throwable) {
                view.hideLoading()
                // Rolls back a failed later page. If page 3 fails while page is still 3, page goes
                // back to 2 and the next loadMore retries page 3. The rollback is skipped if a
                // refresh has already reset page.
                if (requestPage > 1 && page == requestPage) {
                    page--
                }
                // A server-side ApiException shows its message and closes the screen. Other errors
                // fall through to the base observer.
                if (e is ApiException) {
                    ToastHelper.toast(e.msg)
                    view.viewfinish()
                } else {
                    super.onError(e)
                }
            }

            override fun onResponse(dto: ResultListDTO<UserMadeMenuItemEntity>?) {
                // A null result becomes an empty list, so the view gets a list in every case.
                if (requestPage == 1) {
                    view.showRefresh(dto?.data ?: arrayListOf())
                } else {
                    view.loadMore(dto?.data ?: arrayListOf())
                }
            }
        })
    }

    private var activityId: Int = 0

    override fun onCreate(extras: Bundle?, savedState: Bundle?) {
        super.onCreate(extras, savedState)
        if (extras != null) {
            // toInt throws if the activityId string is not numeric. If that extra is missing or 0,
            // the id falls back to the "id" extra, and it stays 0 when neither is present.
            activityId = extras.getString("activityId")?.toInt() ?: 0
            if (activityId == 0) {
                activityId = IntentDataUtils.getIntentDataInt(extras, "id")?.toInt() ?: 0
            }
        }
    }

    init {
        ARouter.getInstance().inject(this)
    }


    override fun getCompetitionDetail(id: Int) {
        model.getCompetitionDetail(id).subscribe(object : BizCommonObserver<UserCompetitionDetailEntity>(view, this, true) {
            override fun onError(e: Throwable) {
                view.hideLoading()
                if (e is ApiException) {
                    ToastHelper.toast(e.msg)
                    view.viewfinish()
                } else {
                    super.onError(e)
                }
            }

            override fun onResponse(entity: UserCompetitionDetailEntity?) {
                // A null response stores one empty entity and shows a separate empty entity.
                mDetail = entity ?: UserCompetitionDetailEntity()
                view.showDetail(entity ?: UserCompetitionDetailEntity())
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Runs on every resume, so coming back to the screen reloads the detail and replaces the
        // list with page 1.
        refresh()
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
    }

    override fun share() {
        if (mDetail != null) {
            shareView = UserCookbookDetailShareWithoutPosterView()
            shareView?.shareListener = object : UserCookbookDetailShareWithoutPosterView.OnShareListener {
                override fun showShareToast(msg: String) {
                    ToastHelper.toast(context, msg)
                }
            }
            // The context must be a FragmentActivity. Missing fields become 0 or "", and the path
            // suffix is appended even when shareLink is empty.
            shareView?.showShare(
                context as FragmentActivity, mDetail?.id ?: 0,
                mDetail?.title ?: "",
                mDetail?.image ?: "",
                (mDetail?.shareLink ?: "") + "&path=info/activityDetail",
                mDetail?.shareContent ?: ""
            )
        }
    }
}
