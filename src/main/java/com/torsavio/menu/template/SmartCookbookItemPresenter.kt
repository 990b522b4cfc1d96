/*
 * Drives a paged list of cookbook menus for one view. Each request goes to keyword search when
 * keyWord is non-empty and to the recommend list otherwise, and the result is shown as a refresh
 * for page 1 or as load-more for later pages. mPage is shared state: refreshInfo sets it to 1,
 * loadMoreInfo raises it, and a failed later page puts it back. collect and unCollect first check
 * login through the injected provider and act at once, or only after login returns RESULT_OK.
 */
package com.torsavio.menu.template

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.service.ILoginProvider
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.MenuListEntity

import java.util.ArrayList

class SmartCookbookItemPresenter : ViewPagerPresenter<SmartCookbookItemContract.View, SmartCookbookItemContract.Model>,
    SmartCookbookItemContract.Presenter {
    /**
     * Assigned by the ARouter injector in each constructor, which sets it only when the route
     * lookup returns non-null.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider
    private var mPage: Int = 1
    /**
     * An empty keyword selects the recommend list in requestItemInfo, and a non-empty one selects
     * search.
     */
    private var keyWord: String = ""
    private var categoryId: Int = 0

    var fromId: String = ""

    constructor() : super() {
        ARouter.getInstance().inject(this)
    }

    /**
     * Unlike the no-argument constructor, this one also installs the model that the request
     * methods call.
     */
    constructor(view: SmartCookbookItemContract.View) : super(view) {
        ARouter.getInstance().inject(this)
        setModel(SmartCookbookItemModel())
    }

    override fun collect(menuId: Int) {
        if (provider.isLogin()) {
            collectMenu(menuId)
        } else {
            // The cast needs the presenter's context to be a FragmentActivity. If login is
            // cancelled or fails, nothing is collected.
            provider.startLoginForResult(context as FragmentActivity) { result: Int, _: Intent? ->
                if (result == Activity.RESULT_OK) {
                    collectMenu(menuId)
                }
            }
        }
    }

    fun collectMenu(menuId: Int) {
        // The resulting state is passed back with the same menuId, so the view can update just
        // that item.
        CollectionHelper.defaultCollectOnlyCopy(menuId, view, this as ViewPresenter<BaseView, BaseModel>, CollectionOutCallback { collectState ->
            view.itemChanged(menuId, collectState)
        })
    }

    override fun loadMoreInfo() {
        // The page is raised before the request, so the first load-more asks for page 2; a failed
        // page is given back. refreshInfo resets it to 1.
        mPage++
        requestItemInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // The id is saved as a string and parsed here, so "12" gives 12. A missing bundle or key
        // gives 0, and a non-numeric string makes toInt throw.
        categoryId = savedInstanceState?.getString("groupId")?.toInt() ?: 0
        keyWord = savedInstanceState?.getString("keyWord") ?: ""
        fromId = savedInstanceState?.getString("fromId") ?: ""
    }

    override fun reSearch(key: String) {
        // This returns while no keyword is set, so in recommend mode a new key is ignored. Only an
        // existing search can be replaced.
        if (keyWord.isEmpty()) return
        keyWord = key
        refreshInfo()
    }

    override fun refreshInfo() {
        mPage = 1
        requestItemInfo()
    }

    override fun requestItemInfo() {
        if (this.keyWord.isNotEmpty()) {
            requestSearchList()
        } else requestRecommendList()
    }

    private fun requestRecommendList() {
        // The page is captured so the callbacks judge by the page that was asked for, even if
        // mPage has changed by the time they run.
        val requestPage = mPage
        model.requestRecommendList(mPage)
            .subscribe(object : CookBookBizCommonObserver<MenuListEntity>(view, this, mPage == 1) {
                // A failed load-more gives its page back, so the next load-more asks for it again.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // For example, if page 3 fails while mPage is still 3, it goes back to 2. If a
                    // refresh has already set mPage to 1, it is left alone, and page 1 is never
                    // lowered.
                    if (requestPage > 1 && mPage == requestPage) mPage = requestPage - 1
                }

                override fun onResponse(entity: MenuListEntity?) {
                    if (requestPage == 1) {
                        // A null entity or null records shows an empty list instead of failing.
                        view.showRefreshView(entity?.records ?: ArrayList())
                    } else {
                        view.showLoadmoreView(entity?.records ?: ArrayList())
                    }
                }
            })
    }

    private fun requestSearchList() {
        val requestPage = mPage
        model.requestByKey(this.keyWord, mPage)
            .subscribe(object : CookBookBizCommonObserver<MenuListEntity>(view, this, mPage == 1) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // This uses the same page rollback as the recommend list: it applies only to a
                    // failed page above 1 that is still current.
                    if (requestPage > 1 && mPage == requestPage) mPage = requestPage - 1
                }

                override fun onResponse(entity: MenuListEntity?) {
                    if (requestPage == 1) {
                        view.showRefreshView(entity?.records ?: ArrayList())
                    } else {
                        view.showLoadmoreView(entity?.records ?: ArrayList())
                    }
                }
            })
    }

    override fun scanMenu(menuId: String) {
        model.scanMenu(menuId)
            .subscribe(object : CookBookBizCommonObserver<Any>(view, this) {
                // The response body is not used, and nothing is shown on success.
                override fun onResponse(entity: Any?) {
                }
            })
    }

    override fun unCollect(menuId: Int) {
        if (provider.isLogin()) {
            unCollectMenu(menuId)
        } else {
            provider.startLoginForResult(context as FragmentActivity) { result: Int, _: Intent? ->
                if (result == Activity.RESULT_OK) {
                    unCollectMenu(menuId)
                }
            }
        }
    }

    fun unCollectMenu(menuId: Int) {
        // Unlike collectMenu, this passes only the context to the helper, not the view and
        // presenter.
        CollectionHelper.modifyCollectOnlyCopy(menuId, context, CollectionOutCallback { collectState ->
            view.itemChanged(menuId, collectState)
        })
    }
}
