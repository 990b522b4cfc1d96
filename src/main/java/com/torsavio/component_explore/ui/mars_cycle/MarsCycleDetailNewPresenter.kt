/*
 * Drives the newer post-detail screen: onCreate reads the post id from the arguments, requestInfo
 * loads the detail through MarsCycleDetailNewModel and caches it, and the like, favourite and
 * share actions work off that cached copy. Each toggle sends its request through
 * ExploreControlUtil, flips the cached flag and count locally without waiting for a reply, then
 * pushes the new values to the view. Until the detail has arrived, those actions do nothing.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_explore.entry.MarsContributionEntry
import com.torsavio.component_explore.utils.ExploreControlUtil
import com.torsavio.component_explore.views.ExploreShareView

class MarsCycleDetailNewPresenter @JvmOverloads constructor(view: MarsCycleDetailNewContract.View? = null) : ViewPresenter<MarsCycleDetailNewContract.View, MarsCycleDetailNewContract.Model>(view), MarsCycleDetailNewContract.Presenter {
    private var page = 1
    private var id = 0
    /**
     * Cached detail, changed in place by the toggles; null until the first non-null response
     * arrives.
     */
    private var MarsCycleDetailNew: MarsContributionEntry? = null

    init {
        // The post's detail is loaded through its own model, as the other presenters of this package do.
        model = MarsCycleDetailNewModel()
    }

    override fun onCreate(arguments: Bundle?, savedState: Bundle?) {
        super.onCreate(arguments, savedState)
        // A missing bundle or key gives 0; a non-numeric womId string makes toInt throw.
        id = arguments?.getString("womId")?.toInt() ?: 0
    }

    override fun requestInfo() {
        model.requestMarsCycleInfo(id)
                .subscribe(object : BizCommonObserver<MarsContributionEntry>(view, this, true) {
                    override fun onResponse(data: MarsContributionEntry?) {
                        data?.run {
                            MarsCycleDetailNew = this
                            view.showView(this)
                        }
                    }

                })
    }

    override fun likeContribute() {
        MarsCycleDetailNew?.run {
            // Sent with the state before the flip, so a liked post gets an unpraise: likeCount 5
            // and isLike true become 4 and false.
            likeOrCancle(0, isLike)
            if (isLike) {
                likeCount--
                isLike = false
            } else {
                likeCount++
                isLike = true
            }
            view.showLike(likeCount, isLike)
        }
    }

    override fun favouriteOrCancle() {
        MarsCycleDetailNew?.let { detail ->
            if (detail.isFavourite) {
                ExploreControlUtil.unFavourite(id, 2)
                detail.isFavourite = false
                detail.favouriteCount--
            } else {
                ExploreControlUtil.favourite(id, 2);
                detail.isFavourite = true
                detail.favouriteCount++
            }
            view.showFavourite(detail.favouriteCount, detail.isFavourite)
        }
    }


    /**
     * isLike is the current state, so true sends unPraise and false sends praise.
     */
    override fun likeOrCancle(position: Int, isLike: Boolean) {
        if (isLike) {
            ExploreControlUtil.unPraise(position, id, 2, true)
        } else {
            ExploreControlUtil.praise(position, id, 2, true)
        }
    }

    override fun share() {
        val detail = this.MarsCycleDetailNew ?: return
        val shareView = ExploreShareView()
        val shareBean = ShareBean()
        shareBean.title = detail.title
        shareBean.description = detail.content
        shareBean.url = detail.shareLink
        shareBean.photo = detail.images?.firstOrNull() ?: ""
        shareBean.id = detail.id.toString()
        shareBean.ctype = "2"
        // Needs the presenter's context to be a FragmentActivity, or the cast throws.
        shareView.commitShow(context as FragmentActivity, 2, shareBean)
    }


}
