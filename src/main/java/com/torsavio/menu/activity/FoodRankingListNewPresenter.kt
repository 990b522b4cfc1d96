/*
 * Loads the food ranking list page by page from the model and lets the user collect or uncollect
 * its recipes. mCurrentPage is the shared page counter: refresh sets it to 1, loadMore increments
 * it, and each request captures its value when it is sent. The response is routed by that captured
 * page. A failed load-more steps the counter back only when nothing else has moved it. The login
 * provider is injected in onViewCreated before the first refresh; collect or unCollect without
 * login opens the login screen and refreshes after success.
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
import com.tortelin.mylibrary.service.ILoginProvider
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.MenuRankDTO

class FoodRankingListNewPresenter : ViewPresenter<FoodRankingListNewContract.View, FoodRankingListNewContract.Model>,
        FoodRankingListNewContract.Presenter {
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    /**
     * Starts at 1; the error path only decrements pages above 1, so it never drops below 1 that
     * way.
     */
    var mCurrentPage = 1

    private fun requestData() {
        // Captured so that a late response or error is handled for the page it asked for, even if
        // mCurrentPage has moved since.
        val page = mCurrentPage
        model.findMenuRank(page)
                .subscribe(object : CookBookBizCommonObserver<MenuRankDTO<MenuEntity>>(view, this) {
                    // A failed load-more gives its page back for the next try.
                    override fun onError(e: Throwable) {
                        // Example: loadMore moves 2 to 3 and page 3 fails, so the counter returns
                        // to 2 and the next loadMore asks for 3 again; if a refresh has already
                        // reset it to 1, it stays 1.
                        if (page > 1 && mCurrentPage == page) {
                            mCurrentPage--
                        }
                        super.onError(e)
                    }

                    override fun onResponse(result: MenuRankDTO<MenuEntity>?) {
                        // The response is matched against the page it was requested for.
                        // Page 1 replaces the list and later pages append.
                        if (page == 1) {
                            // records that is null or not an ArrayList becomes an empty list, so
                            // the view never receives null.
                            this@FoodRankingListNewPresenter.view.showRefresh(result?.records as? ArrayList<MenuEntity> ?: ArrayList())
                        } else {
                            this@FoodRankingListNewPresenter.view.loadMore(result?.records as? ArrayList<MenuEntity> ?: ArrayList())
                        }
                    }
                })
    }

    override fun refresh() {
        mCurrentPage = 1
        requestData()
    }

    override fun collect(id: Int) {
        // When not logged in, the collect is dropped; RESULT_OK from login reloads from page 1,
        // and the user has to collect again.
        if (!provider.isLogin()) {
            provider.startLoginForResult(context as FragmentActivity) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refresh()
                }
            }
            return
        }
        // The cast adapts this presenter to the base generic type CollectionHelper expects; the
        // callback reports the new state for this id to the view.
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
        // The counter is advanced before the request; onError undoes this if that page fails.
        mCurrentPage++
        requestData()
    }

    constructor(view: FoodRankingListNewContract.View) : super() {
        model = FoodRankingListNewModel()
    }

    constructor() : super()


    override fun onCreate(savedInstanceState: Bundle?, bundle: Bundle?) {
        super.onCreate(savedInstanceState, bundle)
    }

    override fun onViewCreated(data: Bundle?) {
        super.onViewCreated(data)

        // Injection has to precede refresh and any collect call, since those read provider.
        ARouter.getInstance().inject(this)

        view.showInitLoading()
        refresh()
    }
}
