/*
 * Drives a video feed page: it loads item lists, pages through them and handles taps on collect,
 * like, comment, scan and share. onCreate copies the bundle's ids, keyword and page type into
 * fields. It must run before requestInfo, or the requests go out with the defaults. requestInfo
 * sends either the explore request or the favourite request, chosen by pageType. loadMore bumps
 * the shared page counter and reuses that same switch. Results go to view.loadViews, errors go to
 * view.loadFail, and collect and like are passed to ExploreControlUtil.
 */
package com.torsavio.component_explore.ui.exploreitem

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.OnActivityResult
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.entry.PageTypeEnum
import com.torsavio.component_explore.entry.ShareValidEntity
import com.torsavio.component_explore.entry.service.IExploreShareService
import com.torsavio.component_explore.ui.exploreitem.dialog.CommentDialogActivity
import com.torsavio.component_explore.utils.ExploreControlUtil

import java.util.HashMap

class ExploreVideoPresenter(view: ExploreVideoContract.View?) :
    ViewPresenter<ExploreVideoContract.View, ExploreVideoContract.Model>(view),
    ExploreVideoContract.Presenter {
    /**
     * Request parameters are 0, 0 and empty until onCreate fills them from the bundle.
     */
    private var categoryId: Int = 0
    private var videoId: Int = 0
    private var keyWords: String = ""
    /**
     * Starts at 1 and only ever grows, so the first loadMore asks for page 2.
     */
    private var page: Int = 1
    private var pageType: PageTypeEnum = PageTypeEnum.EXPLOTE

    init {
        // The model is set in init so it exists before any request method can run.
        model = ExploreVideoModel()
    }

    /**
     * Sends all four fields. A null dto or null data becomes an empty list, so loadViews always
     * gets a list on success.
     */
    private fun requestExploreInfo() {
        model.requestExploreVideoList(categoryId, videoId, keyWords, page)
            .subscribe(object :
                BizCommonObserver<ResultListDTO<InfomationItemEntry>>(view, this, true) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Runs after the base observer's own error handling, so the view hears of the
                    // failure last.
                    view.loadFail()
                }

                override fun onResponse(dto: ResultListDTO<InfomationItemEntry>?) {
                    view.loadViews(dto?.data ?: emptyList())
                }
            })
    }

    private fun requestFavouriteInfo() {
        // Unlike the explore request, this one sends no keyWords.
        model.requestFavouriteVideoList(categoryId, videoId, page)
            .subscribe(object :
                BizCommonObserver<ResultListDTO<InfomationItemEntry>>(view, this, true) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.loadFail()
                }

                override fun onResponse(dto: ResultListDTO<InfomationItemEntry>?) {
                    view.loadViews(dto?.data ?: emptyList())
                }
            })
    }

    override fun clickCollect(isCollected: Boolean, id: Int) {
        // The current state decides the call: collected items get unFavourite and others get
        // favourite, with 1 as the second argument both times.
        if (isCollected) {
            ExploreControlUtil.unFavourite(id, 1)
        } else {
            ExploreControlUtil.favourite(id, 1)
        }
    }

    override fun clickComment(entry: InfomationItemEntry?) {
        // Both ids are sent as strings because CommentDialogActivity reads them with
        // getStringExtra and parses them itself.
        var intent = Intent(context, CommentDialogActivity::class.java)
        // 该评论属于哪个资源
        intent.putExtra("resourId", "${entry?.id}")
        // 该评论属于哪个资源对应的类型
        intent.putExtra("categoryId", "$categoryId")
        // context must be a FragmentActivity, or this cast throws ClassCastException. The result
        // callback does nothing, so the list is not reloaded when the dialog returns.
        ActivityResultUtils.startForResult(context as FragmentActivity, intent, object : OnActivityResult {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
            }
        })
    }

    override fun clickLike(isLiked: Boolean, id: Int) {
        if (isLiked) {
            // A liked item gets unPraise and any other gets praise, with the same fixed arguments
            // around id.
            ExploreControlUtil.unPraise(0, id, 1, true)
        } else {
            ExploreControlUtil.praise(0, id, 1, true)
        }
    }

    override fun loadMore() {
        // Both list types share one counter, so paging continues from whatever page the active
        // type reached.
        page++
        requestInfo()
    }

    override fun onCreate(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(bundle, savedInstanceState)
        // Bundle values arrive as strings. A missing key gives 0, but a non-numeric string makes
        // toInt throw NumberFormatException.
        categoryId = bundle?.getString("categoryId")?.toInt() ?: 0
        videoId = bundle?.getString("id")?.toInt() ?: 0
        keyWords = bundle?.getString("keyWord") ?: ""
        // A missing type falls back to "1" before PageTypeEnum.getEnuMByType maps it.
        val typStr = bundle?.getString("type") ?: "1"
        pageType = PageTypeEnum.getEnuMByType(typStr)
    }

    override fun requestInfo() {
        // Any page type other than EXPLOTE takes the favourite path.
        if (pageType == PageTypeEnum.EXPLOTE) {
            requestExploreInfo()
        } else {
            requestFavouriteInfo()
        }
    }

    /** **********************************扫描量加一***************************************/
    override fun scanVideo(entry: InfomationItemEntry?) {
        // A null entry sends nothing, and the response body is ignored.
        if (null == entry) return
        model.scanVideo(entry.id).subscribe(object : BizCommonObserver<Any>(view, this) {
            override fun onResponse(dto: Any?) {

            }
        })
    }

    override fun share(entry: InfomationItemEntry?) {
        if (entry != null) {
            // Loading is shown first, and the share view opens only from onResponse, after
            // validation of this resource with type 1 succeeds.
            view.showLoading()
            val params = HashMap<String, Int>()
            params["resourceId"] = entry.id
            params["type"] = 1
            ServiceManager.createNew(IExploreShareService::class.java)
                .requestValidation(params).compose(RxSchedulers.io_main())
                .subscribe(object : BizCommonObserver<ShareValidEntity>(view, this) {
                    override fun onResponse(dto: ShareValidEntity?) {
                        view.showShareView(entry)
                    }
                })
        }
    }

}
