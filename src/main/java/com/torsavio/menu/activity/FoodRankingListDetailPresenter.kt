/*
 * Drives the paged recipe list of the food ranking detail screen on top of a list base class that
 * holds currentPage. refresh and loadMore each call the base method first and then request data.
 * The response is sent to the view by currentPage: page 1 replaces the list and any other page
 * appends. onViewCreated injects the login provider and starts the first refresh, so collect and
 * unCollect must not run before it. When the user is not logged in, those two calls open login
 * and, on success, refresh the list instead of changing the collection.
 */
package com.torsavio.menu.activity

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.page.simplelist.SimpleListPresenterNew
import com.tortelin.mylibrary.service.ILoginProvider
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.MenuDataList
import com.torsavio.menu.data.MenuEntity

/**
 * 食物排行榜详情Presenter
 */
class FoodRankingListDetailPresenter :
    SimpleListPresenterNew<FoodRankingListDetailContract.View, FoodRankingListDetailContract.Model>,
    FoodRankingListDetailContract.Presenter {
    /**
     * Set by ARouter injection in onViewCreated; because it is lateinit, access before that
     * throws.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider


    constructor() : super()

    /**
     * Creates the model here; the view parameter is not passed to super.
     */
    constructor(view: FoodRankingListDetailContract.View) : super() {
        model = FoodRankingListDetailModel()
    }

    private fun requestData() {
        // currentPage is read when the request is built and again when the response arrives, so
        // the page value at response time picks replace or append.
        model.findMenuColumn(9, currentPage)
            .subscribe(object : CookBookBizCommonObserver<MenuDataList<MenuEntity>>(view, this) {
                override fun onResponse(result: MenuDataList<MenuEntity>?) {
                    if (currentPage == 1) {
                        // A null result passes null to the view, not an empty list.
                        this@FoodRankingListDetailPresenter.view.showRefresh(result?.dataList)
                    } else {
                        this@FoodRankingListDetailPresenter.view.loadMore(result?.dataList)
                    }
                }
            })
    }

    /**
     * The base refresh runs before the request, so any page state it sets is in place when
     * requestData reads currentPage.
     */
    override fun refresh() {
        super.refresh()
        requestData()
    }

    override fun collect(id: Int) {
        // When not logged in, the collect is skipped; RESULT_OK from login runs refresh, and the
        // user must collect again.
        if (!provider.isLogin()) {
            provider.startLoginForResult(context as FragmentActivity) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refresh()
                }
            }
            return
        }
        // The presenter is cast to the generic base type CollectionHelper takes; the callback
        // reports the new state for this id to the view.
        CollectionHelper.defaultCollectOnlyCopy(id, view, this as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
            override fun changeItem(collected: Boolean) {
                view.itemChanged(id, collected)
            }
        })
    }

    override fun unCollect(id: Int) {
        if (!provider.isLogin()) {
            provider.startLoginForResult(context as FragmentActivity) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refresh()
                }
            }
            return
        }
        // Uncollect passes only the context, but the result reaches the view through the same
        // itemChanged call.
        CollectionHelper.modifyCollectOnlyCopy(id, context, object : CollectionOutCallback {
            override fun changeItem(collected: Boolean) {
                view.itemChanged(id, collected)
            }
        })
    }

    override fun loadMore() {
        super.loadMore()
        requestData()
    }

    override fun onCreate(savedInstanceState: Bundle?, bundle: Bundle?) {
        super.onCreate(savedInstanceState, bundle)
    }

    override fun onViewCreated(data: Bundle?) {
        super.onViewCreated(data)

        // Injection must happen before refresh and before any collect call, because those read
        // provider.
        ARouter.getInstance().inject(this)

        view.showInitLoading()
        refresh()
    }
}
