/*
 * Drives the topic list's paging. onViewCreated triggers refresh, and both refresh and loadMore
 * run their base-class step and then requestData. requestData asks the model for currentPage and
 * sends the returned records to the view, using showRefresh when currentPage is 1 and loadMore
 * otherwise.
 */
package com.torsavio.menu.activity

import android.os.Bundle

import com.tortelin.mylibrary.page.simplelist.SimpleListPresenterNew
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookThemeListEntity

class CookBookTopicPresenter : SimpleListPresenterNew<CookBookTopicContract.View, CookBookTopicContract.Model>, CookBookTopicContract.Presenter {
    private fun requestData(){
        // This flag is fixed when the request is sent, while onResponse checks currentPage again
        // when the response arrives.
        val isRefresh: Boolean = this.currentPage == 1//是否是刷新操作，页码为1
        model.requestCookBookTopics(currentPage)
                .subscribe(object : CookBookBizCommonObserver<CookBookThemeListEntity>(view, this, isRefresh){
                    override fun onResponse(entity: CookBookThemeListEntity?) {
                        if (currentPage == 1) {//刷新
                            view.showRefresh(entity?.records)
                        } else {//加载更多
                            view.loadMore(entity?.records)
                        }
                    }

                })
    }

    constructor() : super()
    constructor(view: CookBookTopicContract.View)  {

        // The only place the model is assigned here; requestData uses it for every request.
        model = CookBookTopicModel()
    }

    override fun loadMore() {
        super.loadMore()
        requestData()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Loads the first content as soon as the view exists, with no user action needed.
        refresh();
    }

    override fun refresh() {
        super.refresh()
        requestData()
    }
}
