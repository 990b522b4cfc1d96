/*
 * Shows a paged list of menus for the topic whose id comes from the arguments. The page counter is
 * currentPage, which belongs to SimpleListPresenterNew. loadMore and refresh each call super first
 * and then requestData. requestData sends the view the page's menu records, through showRefresh
 * when currentPage is 1 and through loadMore otherwise. collect and unCollect change an item's
 * collected state when the user is logged in; otherwise they start login and refresh after
 * RESULT_OK.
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
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookTopicEntity

class CookBookPreMenuPresenter : SimpleListPresenterNew<CookBookPreMenuContract.View, CookBookPreMenuContract.Model>,
    CookBookPreMenuContract.Presenter {

    /**
     * Set only by the ARouter inject call in onViewCreated, so the collect actions depend on that
     * call having run.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    private var id: Int? = null

    constructor() : super()

    /**
     * Creates the model that requestData uses.
     */
    constructor(view: CookBookPreMenuContract.View) : super() {
        model = CookBookPreMenuModel()
    }

    override fun onCreate(args: Bundle?, saveInstanceState: Bundle?) {
        super.onCreate(args, saveInstanceState)

        // A missing or absent argument leaves id null, and then every requestData call only shows
        // a toast.
        id = args?.getString("id")?.toInt()
    }

    override fun onViewCreated(saveInstanceState: Bundle?) {
        super.onViewCreated(saveInstanceState)
        // Fills provider before the user can trigger collect or unCollect.
        ARouter.getInstance().inject(this)
        view.showInitLoading()
        refresh()
    }

    override fun loadMore() {
        // super.loadMore must run first so that currentPage already holds the next page when
        // requestData reads it. refresh relies on the same order.
        super.loadMore()
        requestData()
    }

    override fun refresh() {
        super.refresh()
        requestData()
    }

    private fun requestData() {
        // Returns without a request, so the loading state started in onViewCreated gets no
        // response from here.
        if (id == null) {
            ToastHelper.toast("专题id缺失")
            return
        }
        // Taken when the request is sent. A response for page 1 goes to showRefresh, and one for
        // page 2 goes to view.loadMore, even if currentPage has moved on by the time it arrives.
        val isRefresh = currentPage == 1
        model.requestCookBookTopics(id!!, currentPage)
            .subscribe(object : CookBookBizCommonObserver<CookBookTopicEntity>(view, this, isRefresh) {
                override fun onResponse(entity: CookBookTopicEntity?) {
                    // May be null, and null is passed to the view as is.
                    val menuList = entity?.menuPage?.records
                    if (isRefresh) {
                        view.showRefresh(menuList)
                    } else {
                        view.loadMore(menuList)
                    }
                }
            })
    }


    //收藏
    override fun collect(id: Int) {
        // The id parameter is the menu item, which shadows the topic id field.
        if (provider.isLogin()) {
            // The view hears the item's new state only through changeItem.
            CollectionHelper.defaultCollectOnlyCopy(id, view, this as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
                override fun changeItem(isCollect: Boolean) {
                    view.itemChanged(id, isCollect)
                }
            })
        } else {
            // Requires context to be a FragmentActivity. After a successful login, the topic
            // reloads from page 1 and the collect action is not repeated.
            provider.startLoginForResult(context as FragmentActivity){
                    resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refresh()
                }
            }
        }


    }

    //取消收藏
    override fun unCollect(id: Int) {
        if (provider.isLogin()) {
            // Passes the context rather than the view and presenter that the collect path uses.
            CollectionHelper.modifyCollectOnlyCopy(id, context, object : CollectionOutCallback {
                override fun changeItem(isCollect: Boolean) {
                    view.itemChanged(id, isCollect)
                }
            })
        } else {
            provider.startLoginForResult(context as FragmentActivity){
                    resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refresh()
                }
            }
        }
    }

}
