/*
 * Loads pages of activity entries for ActionFragment and chooses which request to send. A
 * non-empty keyword always uses the explore request; otherwise the page type from the fragment
 * arguments selects the explore, favourite or joined-activity request. page and keyWord are shared
 * by every request: refreshList resets page to 1 and loadMore advances it. Each response is routed
 * by page to showRefresh or showMore. Values read in onCreate only affect requests made after it.
 */
package com.torsavio.component_explore.ui.action

import android.os.Bundle

import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.torsavio.component_explore.entry.ActionItemEntry
import com.torsavio.component_explore.entry.PageTypeEnum

class ActionPresenter(view: ActionContract.View?) :
    ViewPagerPresenter<ActionContract.View, ActionContract.Model>(view),
    ActionContract.Presenter {
    //请求的页码
    private var page = 1
    /**
     * An empty keyWord means no search is active, and it also makes reSearch do nothing.
     */
    private var keyWord = ""

    /**
     * Stays EXPLOTE until onCreate replaces it from the "type" argument.
     */
    private var pageType = PageTypeEnum.EXPLOTE
    init {
        model = ActionModel()
    }

    /**
     * 请求活动数据
     */
    private fun requestExploreInfo() {
        // Only this request sends the keyword, so it serves both search results and the plain
        // explore list, where the keyword is empty.
        val observable = model.requestActionList(keyWord, page)
        observable.subscribe(object : BizCommonObserver<ResultListDTO<ActionItemEntry>>(view, this@ActionPresenter, true) {
            override fun onResponse(dto: ResultListDTO<ActionItemEntry>?) {
                // page is read when the response arrives, not when the request was sent. A null
                // dto or null data becomes an empty list, which shows the empty view on page 1 and
                // turns off load-more on later pages.
                if (page == 1) {
                    this@ActionPresenter.view.showRefresh(dto?.data ?: emptyList())
                } else {
                    this@ActionPresenter.view.showMore(dto?.data ?: emptyList())
                }
            }
        })

    }

    /**
     * 请求用户的活动数据
     */
    private fun requestJoinInfo(){
        // Uses the same response routing as requestExploreInfo, but sends only the page number.
        val observable = model.requestJoinedActionList(page)
        observable.subscribe(object : BizCommonObserver<ResultListDTO<ActionItemEntry>>(view, this@ActionPresenter, true) {
            override fun onResponse(dto: ResultListDTO<ActionItemEntry>?) {
                if (page == 1) {
                    this@ActionPresenter.view.showRefresh(dto?.data ?: emptyList())
                } else {
                    this@ActionPresenter.view.showMore(dto?.data ?: emptyList())
                }
            }
        })
    }

    /**
     * 请求用户的收藏活动数据
     */
    private fun requestFavouriteInfo(){
        // Like the joined-activity request, this sends only the page number.
        val observable = model.requestFavouriteActionList(page)
        observable.subscribe(object : BizCommonObserver<ResultListDTO<ActionItemEntry>>(view, this@ActionPresenter, true) {
            override fun onResponse(dto: ResultListDTO<ActionItemEntry>?) {
                if (page == 1) {
                    this@ActionPresenter.view.showRefresh(dto?.data ?: emptyList())
                } else {
                    this@ActionPresenter.view.showMore(dto?.data ?: emptyList())
                }
            }
        })
    }

    override fun loadMore() {
        // For example, page goes from 1 to 2, so the reply is routed to showMore.
        page++
        requestActionList()
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // Both values come from arguments, not savedInstanceState. Without them, keyWord is empty and
        // type falls back to "1".
        keyWord = arguments?.getString("keyWord") ?: ""
        val typeValue : String= arguments?.getString("type") ?: "1"
        pageType = PageTypeEnum.getEnuMByType(typeValue)
    }

    override fun reSearch(key: String) {
        // The check is on the current keyword, not on key, so only a presenter already showing
        // search results accepts new keywords. An empty key would then switch it back to the lists
        // chosen by page type.
        if (keyWord.isEmpty()) {
            return
        }
        keyWord = key;
        refreshList()
    }

    override fun refreshList() {
        page = 1
        requestActionList()
    }

    override fun requestActionList() {
        //分别调用不同的接口
        if (keyWord.isNotEmpty()) {
            //如果 keyWord不为空，说明是 搜索结果的 tab接口
            requestExploreInfo()
        } else {
            // Any type other than these three sends no request, so the list keeps its current
            // contents.
            when(pageType){
                //探索页
                PageTypeEnum.EXPLOTE->{
                    requestExploreInfo()
                }
                //收藏页
                PageTypeEnum.FAVOURITE->{
                    requestFavouriteInfo()
                }
                //我的活动
                PageTypeEnum.MY_ACTIVITY->{
                    requestJoinInfo()
                }
                //其他类型不请求
                else ->{}
            }
        }
    }
}
