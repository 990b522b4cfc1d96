/*
 * Pages through the browse history via BrowseHistoryModel and hands each page to the view. It also
 * forwards collect and uncollect requests to CollectionHelper and reports the result back through
 * view.itemChanged(). refresh() resets the page counter that loadMore() advances.
 */
package com.torsavio.menu.activity

import android.os.Bundle

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.MenuListEntity

class BrowseHistoryPresenter : ViewPagerPresenter<BrowseHistoryContract.View,BrowseHistoryContract.Model>,BrowseHistoryContract.Presenter {
    /**
     * This constructor sets no model; only the constructor that takes a view installs
     * BrowseHistoryModel.
     */
    constructor():super()
    constructor(view: BrowseHistoryContract.View?):super(view){
        setModel(BrowseHistoryModel())
    }
    /**
     * 1-based. refresh() resets it to 1, and loadMore() increments it after each successful request.
     */
    private var page = 1

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showInitLoading()
    }

    override fun loadMore() {
        // page advances only on success, so a failed load-more retries the same page. From page 1
        // it requests page 2, and page becomes 2 in onResponse.
        val nextPage = page + 1
        model.findBrowseHistoryForApp(nextPage)
            .subscribe(object :CookBookBizCommonObserver<MenuListEntity>(view,this){
                override fun onResponse(mData: MenuListEntity) {
                    page = nextPage
                    // Null records become an empty list, which the view treats as the end of the
                    // history.
                    view.showMore(mData.records?: arrayListOf())
                }
            })
    }

    override fun refresh() {
        // The reset happens before the request, so even after a failed refresh the next load-more
        // asks for page 2.
        page = 1
        model.findBrowseHistoryForApp(page)
            .subscribe(object :CookBookBizCommonObserver<MenuListEntity>(view,this){
                override fun onResponse(mData: MenuListEntity) {
                    view.showRefresh(mData.records?: arrayListOf())
                }
            })
    }

    override fun collect(id: Int) {
        CollectionHelper.defaultCollectOnlyCopy(id,view,this as ViewPresenter<BaseView, BaseModel>,object : CollectionOutCallback{
            override fun changeItem(isSubscribe: Boolean) {
                view.itemChanged(id,isSubscribe)
            }
        })
    }

    override fun unCollect(id: Int) {
        CollectionHelper.modifyCollectOnlyCopy(id,context,object : CollectionOutCallback{
            override fun changeItem(isSubscribe: Boolean) {
                view.itemChanged(id,isSubscribe)
            }
        })
    }

}
