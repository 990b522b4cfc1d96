/*
 * Drives the post-detail screen with comments: after onCreate reads the post id, requestInfo
 * caches the detail, shows it and then loads the first comment page. Like and favourite toggle the
 * cached flags locally after firing requests through ExploreControlUtil; unlike the newer
 * presenter, favouriting keeps no count. Comment loading and submitting need the cached detail for
 * its categoryId, and page records the last comment page that loaded successfully.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.entry.CommentItemEntry
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.torsavio.component_explore.utils.ExploreControlUtil
import com.torsavio.component_explore.views.ExploreShareView

class MarsCycleDetailPresenter @JvmOverloads constructor(view: MarsCycleDetailContract.View? = null) : ViewPresenter<MarsCycleDetailContract.View, MarsCycleDetailContract.Model>(view), MarsCycleDetailContract.Presenter {
    private var page = 1
    private var id = 0
    private var marsCycleDetail: MarsContributionEntry? = null

    override fun onCreate(arguments: Bundle?, savedState: Bundle?) {
        super.onCreate(arguments, savedState)
        // A missing bundle or key gives 0; a non-numeric womId makes toInt throw.
        id = arguments?.getString("womId")?.toInt()?:0
    }

    override fun requestInfo() {
        model.requestMarsCycleInfo(id)
                .subscribe(object : BizCommonObserver<MarsContributionEntry>(view, this, true) {
                    override fun onResponse(data: MarsContributionEntry?) {
                        data?.run {
                            marsCycleDetail= this
                            view.showView(this)
                            // Comments load only from here, once the detail is cached, because
                            // their request needs its categoryId.
                            refreshComment()
                        }
                    }

                })
    }

    override fun likeContribute() {
        marsCycleDetail?.run {
            // Called before the flip, so the request reflects the state being left: a liked post
            // sends unpraise.
            likeOrCancle(0,isLike)
            if (isLike){
                likeCount--
                isLike=false
            }else{
                likeCount++
                isLike=true
            }
            view.showLike(likeCount,isLike)
        }
    }

    override fun favouriteOrCancle() {
        marsCycleDetail?.let { detail->
            if (detail.isFavourite){
                ExploreControlUtil.unFavourite(id,2)
                detail.isFavourite=false
            }else{
                ExploreControlUtil.favourite(id,2);
                detail.isFavourite=true
            }
            // Only the flag reaches the view; no favourite count is adjusted here.
            view.showFavourite(detail.isFavourite)
        }
    }

    override fun submit(text: String, commentType: Int) {
        marsCycleDetail?.run {
            // Inside run, a bare id would be the detail's own id, so the qualified presenter id is
            // passed; the text is trimmed before sending.
            model.submitComment(commentType, categoryId, this@MarsCycleDetailPresenter.id, text.trim())
                    .subscribe(object : BizCommonObserver<Any>(view, this@MarsCycleDetailPresenter) {
                        override fun onResponse(data: Any?) {
                            ToastHelper.toast("评论成功")
                            // After a successful post, the list is reloaded from page 1, replacing
                            // what is shown.
                            refreshComment()
                        }

                    })
        }
    }

    override fun likeOrCancle(position: Int, isLike: Boolean) {
        if (isLike) {
            ExploreControlUtil.unPraise(position, id, 2, true)
        } else {
            ExploreControlUtil.praise(position, id, 2, true)
        }
    }

    override fun share() {
        val detail = this.marsCycleDetail ?: return
        val shareView = ExploreShareView()
        val shareBean = ShareBean()
        shareBean.title = detail.title
        shareBean.description = detail.content
        shareBean.url = detail.shareLink
        shareBean.photo = detail.images?.firstOrNull()?:""
        shareBean.id = detail.id.toString()
        shareBean.ctype = "2"
        shareView.commitShow(context as FragmentActivity, 2, shareBean)
    }

    override fun loadMoreComment() {
        // The page advances only once the next page has loaded.
        loadCommentPage(page + 1)
    }
    private fun refreshComment() {
        // Resetting first makes the load use page 1, which replaces the shown list instead of
        // appending.
        page = 1
        loadComment()
    }

    override fun loadComment() {
        // Reloads whatever page was last loaded; above page 1 the result goes to showMoreComment.
        loadCommentPage(page)
    }

    /**
     * Example: with page 3 loaded, loadMoreComment asks for 4; if that fails, page stays 3 and the
     * next call asks for 4 again. With no cached detail, nothing is requested.
     */
    private fun loadCommentPage(target: Int) {
        marsCycleDetail?.run {
            model.requestCommentList(categoryId, this@MarsCycleDetailPresenter.id, target)
                    .subscribe(object : BizCommonObserver<ResultListDTO<CommentItemEntry>>(view, this@MarsCycleDetailPresenter) {
                        override fun onResponse(data: ResultListDTO<CommentItemEntry>?) {
                            // page becomes the loaded page on success: 1 replaces the list, higher
                            // pages append; null data shows an empty list.
                            page = target
                            if (target == 1) {
                                view.showComment(data?.data?: arrayListOf())
                            } else {
                                view.showMoreComment(data?.data?: arrayListOf())
                            }
                        }

                    })
        }
    }
}
