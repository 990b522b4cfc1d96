/*
 * Turns the "title" bundle argument into a view mode and drives paging of the video list through
 * the model. The callbacks go back to the fragment. mCurrentPage is set to 1 by refreshData, and a
 * successful loadMore advances it by one.
 */
package activity

import android.os.Bundle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter

import data.CommonPageDTO
import data.VideoPlayEntity

import io.reactivex.Observable

class ServicePromiseListPresenter : ViewPagerPresenter<ServicePromiseListContract.View, ServicePromiseListContract.Model>,
        ServicePromiseListContract.Presenter {

    constructor() : super()
    constructor(view: ServicePromiseListContract.View) {
        setModel(ServicePromiseListModel())
    }

    /**
     * 当前页码，从1开始
     */
    var mCurrentPage = 0;
    var title: String = ""
    /**
     * title stays empty when there is no bundle or no "title" entry.
     */
    override fun onCreate(bundle: Bundle?, savedState: Bundle?) {
        super.onCreate(bundle, savedState)
        if (bundle != null) {
            title = bundle.getString("title", "")
        }

    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        // Only the video-introduction title triggers a network load. A title that matches none of
        // the three branches calls no view mode method at all.
        when (title) {
            "服务承诺" -> {
                view.showServicePromiseImg()
            }
            "特色服务" -> {
                view.showSpecialServiceImg()
            }
            "视频介绍" -> {
                view.showVideoList()
                view.showInitLoading()
                refreshData()
            }
        }
    }

    /**
     * The page counter is reset before the request, so a later loadMore asks for page 2. A null
     * data list is passed on as an empty list, which makes the view show its empty state.
     */
    override fun refreshData() {
        mCurrentPage = 1
        val videoList = model.getVideoList(mCurrentPage);
        videoList.subscribe(object : BizCommonObserver<CommonPageDTO<VideoPlayEntity>>(view, this, true) {
            override fun onResponse(result: CommonPageDTO<VideoPlayEntity>) {
                view.showRefresh(result.data ?: ArrayList())
            }
        })
    }

    /**
     * If the request fails, mCurrentPage is unchanged, so the next attempt asks for the same page.
     * For example, after page 2 loads, a failed request for page 3 leaves mCurrentPage at 2.
     */
    override fun loadMore() {
        // The page number is advanced once the request has succeeded.
        val nextPage = mCurrentPage + 1
        val videoList = model.getVideoList(nextPage);
        videoList.subscribe(object : BizCommonObserver<CommonPageDTO<VideoPlayEntity>>(view, this, true) {
            override fun onResponse(result: CommonPageDTO<VideoPlayEntity>) {
                mCurrentPage = nextPage
                view.loadMore(result.data ?: ArrayList())
            }
        })
    }
}
