/*
 * Loads a paged list of explore items and routes the user's taps on them. onCreate reads the page
 * arguments, and it must run before any request, because those values decide the query.
 * requestItemInfo then picks either the explore request or the favourite request. In both, page 1
 * results replace the list in the view and later pages are appended. Item clicks either open a
 * video route or start an article screen. Dislike reasons and dislike submissions go through the
 * model, and their results are passed back to the view.
 */
package com.torsavio.component_explore.ui.exploreitem

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.entry.FeedbackWebBody
import com.torsavio.component_explore.entry.InfomationItemEntry
import com.torsavio.component_explore.entry.PageTypeEnum
import com.torsavio.component_explore.utils.ExploreControlUtil

import java.util.HashMap

class ExploreItemPresenter:ViewPagerPresenter<ExploreItemContract.View,ExploreItemContract.Model>,ExploreItemContract.Presenter {
    private var categoryId:Int = 0
    /**
     * Paging cursor: refreshInfo resets it to 1 and loadMoreInfo increments it before requesting.
     */
    private var mPage:Int = 1
    private var keyWord = ""
    private var pageType = PageTypeEnum.EXPLOTE
    var fromId = ""

    constructor():super()

    constructor(view: ExploreItemContract.View):super(view){
        setModel(ExploreItemModel())
    }


    private fun requestExploreInfo(){
        // The page is captured at request time, so the response picks refresh or load-more by the
        // page it asked for, even if mPage changes before it arrives.
        val page = mPage
        getModel().requestItemInfo(categoryId,keyWord,page)
                .subscribe(object: BizCommonObserver<ResultListDTO<InfomationItemEntry>>(getView(),this,true){
                    override fun onResponse(dto: ResultListDTO<InfomationItemEntry>?) {
                        if(page == 1){
                            // A null dto or null data is shown as an empty list rather than
                            // skipped.
                            this@ExploreItemPresenter.view.showRefreshView(dto?.data?:emptyList())
                        }else{
                            this@ExploreItemPresenter.view.showLoadmoreView(dto?.data?:emptyList())
                        }
                    }
                })
    }

    private fun requestFavouriteInfo(){
        val page = mPage
        // Unlike the explore request, keyWord is not sent here.
        getModel().requestFavouriteInfo(categoryId,page)
                .subscribe(object: BizCommonObserver<ResultListDTO<InfomationItemEntry>>(getView(),this,true){
                    override fun onResponse(dto: ResultListDTO<InfomationItemEntry>?) {
                        if(page == 1){
                            this@ExploreItemPresenter.view.showRefreshView(dto?.data?:emptyList())
                        }else{
                            this@ExploreItemPresenter.view.showLoadmoreView(dto?.data?:emptyList())
                        }
                    }
                })
    }

    override fun clickItem(itemEntry: InfomationItemEntry) {
        if(itemEntry.isVideo){
            // The video is routed only when it has a file; otherwise a toast is shown and nothing
            // opens.
            if(!TextUtils.isEmpty(itemEntry.file)){
                val bundle = Bundle().apply {
                    putSerializable("video",VideoBean(itemEntry.title,itemEntry.videoCover,itemEntry.file,0,-1,itemEntry.id))
                }
                ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
            }else{
                ToastHelper.toast("视频源为空")
            }
        }else{
            if(categoryId == 2){
                // Source id reported with the click event, derived from where the page was opened
                var fromIdStr = ""
                // With a keyword, fromId maps 8→1, 9→2, 11→4 and 12→5. Any other fromId, for
                // example "10", leaves fromIdStr empty, so no click event is logged. Without a
                // keyword the value is always "3".
                if(!TextUtils.isEmpty(keyWord)){
                    when(fromId){
                        "8" -> {
                            fromIdStr = "1"
                        }
                        "9" -> {
                            fromIdStr = "2"
                        }
                        "11" -> {
                            fromIdStr = "4"
                        }
                        "12" -> {
                            fromIdStr = "5"
                        }
                    }
                }else{
                    fromIdStr = "3"
                }
                if(!TextUtils.isEmpty(fromIdStr)){
                    val map = HashMap<String, String>()
                    map["publishId"] = itemEntry.id.toString()
                    map["fromId"] = fromIdStr
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SOCIATY_COOKDETAIL_CLICK", map)
                }
            }
            // Every non-video item opens the article screen, whatever its category, with the id
            // and categoryId passed as strings.
            context.startActivity(Intent(context,ExploreArticleActivity::class.java).apply {
                putExtra("id",itemEntry.id.toString())
                putExtra("categoryId",categoryId.toString())
            })

        }
    }

    override fun likeOrCancle(position: Int, isPraised: Boolean) {
        // isPraised is the current state, so true undoes the praise and false adds it.
        if(isPraised){
            ExploreControlUtil.unPraise(0,position,1,true)
        }else{
            ExploreControlUtil.praise(0,position,1,true)
        }
    }

    override fun loadMoreInfo() {
        mPage++
        requestItemInfo()
    }

    override fun onCreate(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(bundle, savedInstanceState)
        // A missing groupId gives 0, while a non-numeric one makes toInt throw. A missing type
        // defaults to "1".
        categoryId = bundle?.getString("groupId")?.toInt() ?: 0
        keyWord = bundle?.getString("keyWord") ?: ""
        val type = bundle?.getString("type") ?: "1"
        fromId = bundle?.getString("fromId") ?: ""
        pageType = PageTypeEnum.getEnuMByType(type)
    }

    override fun reSearch(key: String) {
        // Pages opened without a keyword ignore re-search. If an empty key is passed in, keyWord
        // becomes empty, so later requests may switch to the favourite request.
        if(keyWord.isEmpty()){
            return
        }
        keyWord = key
        refreshInfo()
    }

    override fun refreshInfo() {
        // Resetting to page 1 makes the response replace the list via showRefreshView.
        mPage = 1
        requestItemInfo()
    }

    override fun requestDislikeReason(position: Int, index: Int) {
        // The request itself takes no arguments; position and index are only handed back to the
        // view with the result.
        getModel().requestDislikeReason()
                .subscribe(object:BizCommonObserver<DislikeReasonEntry>(getView(),this,true){
                    override fun onResponse(result: DislikeReasonEntry) {
                        this@ExploreItemPresenter.view.showDislikeReason(position,index,result)
                    }

                })
    }

    override fun requestItemInfo() {
        // The favourite request is used only when there is no keyword and the page type is not
        // EXPLOTE; any keyword forces the explore request.
        if( keyWord.isEmpty() && pageType != PageTypeEnum.EXPLOTE){
            requestFavouriteInfo()
        }else{
            requestExploreInfo()
        }
    }

    override fun submitDislike(type: Int, body: FeedbackWebBody) {
        getModel().submitDislike(body)
                .subscribe(object :BizCommonObserver<Any>(getView(),this,true){
                    override fun onResponse(response: Any?) {
                        // The view is told to change the item only after the submission succeeds,
                        // using the type given by the caller.
                        this@ExploreItemPresenter.view.showDislikeItemChange(type)
                    }
                })
    }
}
