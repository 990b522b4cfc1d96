/*
 * Runs a menu search results screen: it reads a search key and hint from the launch arguments,
 * shows them, and loads results page by page from the model. search, refresh and loadMore all
 * change the shared page counter and then call requestMenu. requestMenu sends results for page 1
 * to showRefresh and later pages to showLoadMore. collect and unCollect go through
 * CollectionHelper when the login provider reports a login; otherwise they start a login, and a
 * successful login reloads page 1.
 */
package com.torsavio.menu.search

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.MenuListEntity

class SearchResultPresenter : ViewPresenter<SearchResultContract.View, SearchResultContract.Model>,
    SearchResultContract.Presenter {

    /**
     * Key of the current search; requestMenu always queries with it, so refresh and loadMore
     * repeat the latest search.
     */
    private var searchKey = ""
    private var hintText = "清蒸鲈鱼"
    /**
     * One-based page of the latest request: search and refresh reset it to 1, loadMore advances
     * it, and a failed load-more moves it back.
     */
    private var page = 1
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    constructor() : super()
    /**
     * Only this constructor creates a SearchResultModel.
     */
    constructor(view: SearchResultContract.View?) : super(view) {
        model = SearchResultModel()
    }

    override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(args, savedInstanceState)
        args?.apply {
            // If an argument is missing, the key falls back to empty and the hint to its default,
            // so the first search can run with an empty key.
            searchKey = getString("key", "")
            hintText = getString("hintText", "清蒸鲈鱼")
        }
    }

    override fun onViewCreated(arguments: Bundle?) {
        super.onViewCreated(arguments)
        // Sets the lateinit provider; collect or unCollect before this point would throw
        // UninitializedPropertyAccessException.
        ARouter.getInstance().inject(this)
        initSearch()
        view.showHint(hintText)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    private fun initSearch() {
        view.showSearchKey(searchKey)
        // The initial load goes through search, so the starting key, even an empty one, is also
        // added to the history.
        search(searchKey)
    }

    override fun scanMenu(menuId: String) {
        model.scanMenu(menuId).subscribe(object : CookBookBizCommonObserver<Any>(view, this@SearchResultPresenter) {
            override fun onResponse(result: Any?) {
            }
        })
    }

    override fun collect(position: Int) {
        if (provider.isLogin()) {
            CollectionHelper.defaultCollectOnlyCopy(
                position,
                view,
                this as ViewPresenter<BaseView, BaseModel>,
                object : CollectionOutCallback {
                    override fun changeItem(collect: Boolean) {
                        view.itemChanged(position, collect)
                    }
                })
        } else {
            // The context is cast to FragmentActivity, so the presenter must be hosted by one.
            provider.startLoginForResult(context as FragmentActivity) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refresh()
                }
            }
        }
    }

    override fun unCollect(position: Int) {
        if (provider.isLogin()) {
            CollectionHelper.modifyCollectOnlyCopy(position, context, object : CollectionOutCallback {
                override fun changeItem(collect: Boolean) {
                    view.itemChanged(position, collect)
                }
            })
        } else {
            provider.startLoginForResult(context as FragmentActivity) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refresh()
                }
            }
        }
    }

    override fun search(key: String) {
        page = 1
        searchKey = key
        // The key is stored in the history before the request, so it is recorded even when the
        // request fails.
        SearchHistoryUtil.addHistory(key, SearchHistoryUtil.getHistory())
        requestMenu()
    }

    override fun loadMore() {
        page++
        requestMenu()
    }

    override fun refresh() {
        page = 1
        requestMenu()
    }

    private fun requestMenu() {
        // This keeps the page number from when the request was sent, because page can change
        // before the response arrives. Example: a load-more for page 3 fails while page is still
        // 3, so page goes back to 2; if another loadMore has already moved it to 4, page is left
        // unchanged.
        val requestPage = page
        model.requestByKey(searchKey, page).subscribe(object :
            CookBookBizCommonObserver<MenuListEntity>(view, this@SearchResultPresenter, page == 1) {
            // A failed load-more gives its page back, so the next load-more asks for it again.
            override fun onError(e: Throwable) {
                if (requestPage > 1 && page == requestPage) {
                    page--
                }
                super.onError(e)
            }

            override fun onResponse(result: MenuListEntity?) {
                // The page is the one the request was sent for.
                if (requestPage == 1) {
                    // A null result or null records gives an empty list, so showRefresh is still
                    // called.
                    view.showRefresh(result?.records ?: arrayListOf())
                } else {
                    view.showLoadMore(result?.records ?: arrayListOf())
                }
            }
        })
    }
}
