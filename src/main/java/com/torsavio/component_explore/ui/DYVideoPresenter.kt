/*
 * Drives the video screen. onCreate reads the current item from the arguments, then onViewCreated
 * shows the loading state and requests the list. The returned list is kept in mVideoDatas for
 * later like toggles. A like updates the stored item at once, sends the praise or unpraise call
 * through ExploreControlUtil, and then tells the view to redraw that position.
 */
package com.torsavio.component_explore.ui

import android.os.Bundle

import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.utils.ExploreControlUtil

class DYVideoPresenter : ViewPresenter<DYVideoContract.View, DYVideoContract.Model>, DYVideoContract.Presenter {
    /**
     * Filled only when getVideoList answers; calling likeArticle before then throws, because the
     * lateinit is still unset.
     */
    lateinit var mVideoDatas: MutableList<ChosenItemEntity>
    lateinit var mItem: ChosenItemEntity

    constructor() {
        model = DYVideoModel()
    }

    constructor(view: DYVideoContract.View?) : super(view) {
        model = DYVideoModel()
    }
    override fun addVideoPlayCount(article_id: Int) {
        model.addVideoPlayCount(article_id).subscribe(object: BizCommonObserver<Any>(view, this, true){
            override fun onResponse(result: Any) {
            }
        })
    }
    override fun getVideoList() {
        model.getVideoList().subscribe(object : BizCommonObserver<ResultListDTO<ChosenItemEntity>>(view, this, true) {
            override fun onResponse(result: ResultListDTO<ChosenItemEntity>?) {
                mVideoDatas = result?.data ?: mutableListOf()
                view.showVideoList(result?.data ?: mutableListOf())
            }
        })
    }

    override fun likeArticle(position: Int) {
        if (mVideoDatas.size > 0 && mVideoDatas.size > position) {
            val item = mVideoDatas[position]
            // Passes the state before the toggle, so a liked item is unpraised. For example,
            // isLike true with likeCount 5 sends unPraise and leaves likeCount 4 and isLike false.
            likeOrCancle(0, item.id, item.isLike)
            if (item.isLike) {
                item.likeCount = item.likeCount - 1
                item.isLike = false
            } else {
                item.likeCount = item.likeCount + 1
                item.isLike = true
            }
            view.showLike(position, item)
        }
    }

    override fun likeOrCancle(likeType: Int, id: Int, isLike: Boolean) {
        if (isLike) {
            ExploreControlUtil.unPraise(likeType, id, 1, false)
        } else {
            ExploreControlUtil.praise(likeType, id, 1, false)
            view.showLikeAnim()
        }
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // Requires a ChosenItemEntity stored under CurrentChosenItemEntity in the arguments; a
        // null value cannot pass the non-null cast.
        mItem = arguments?.getSerializable("CurrentChosenItemEntity") as ChosenItemEntity
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showInitLoading()
        getVideoList()
    }

}
