/*
 * Runs a paged cook book list. onCreate reads parentId and id from the arguments, and
 * onViewCreated injects the login provider, shows the initial loading state and calls refresh.
 * refresh asks for page 1 and passes the records to view.showRefresh, while loadMore asks for the
 * page after page and passes them to view.showMore. When parentId is null, neither method sends a
 * request. collect and unCollect go through CollectionHelper when the user is logged in; otherwise
 * they start login and call refresh after RESULT_OK.
 */
package com.torsavio.menu.activity

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.MenuListEntity

class CookBookListPresenter : ViewPagerPresenter<CookBookListContract.View, CookBookListContract.Model>,
    CookBookListContract.Presenter {


    /**
     * Only the ARouter inject call in onViewCreated sets this, so collect and unCollect must not
     * run before onViewCreated.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    private var parentId: Int? = null
    /**
     * Passed to the model unchanged, even when it is null.
     */
    private var id: Int? = null
    /**
     * The last page number that got a response; refresh sets it back to 1.
     */
    private var page = 1

    constructor() : super()

    constructor(view: CookBookListContract.View?) : super(view) {
        model = CookBookListModel()
    }

    override fun onCreate(args: Bundle?, saveInstanceState: Bundle?) {
        super.onCreate(args, saveInstanceState)

        if (args != null) {
            // The arguments hold these as strings, so "12" becomes 12. A missing key leaves the
            // field null, and a non-numeric value makes toInt throw.
            parentId = args.getString("parentId")?.toInt()
            id = args.getString("id")?.toInt()
        }
    }

    override fun onViewCreated(saveInstanceState: Bundle?) {
        super.onViewCreated(saveInstanceState)
        // Must come before any collect or unCollect call, because it fills provider.
        ARouter.getInstance().inject(this)
        view.showInitLoading()

        refresh()
    }


    override fun loadMore() {
        // The page number goes up only once the request for the next page has a response.
        val nextPage = page + 1

        // With page at 3, this requests page 4. If onResponse never runs, page stays at 3 and the
        // next call asks for page 4 again.
        parentId?.let {
            model.requestCookBookList(it, id, nextPage)
                .subscribe(object : CookBookBizCommonObserver<MenuListEntity>(view, this) {
                    override fun onResponse(entity: MenuListEntity?) {
                        page = nextPage
                        // A null entity or null records becomes an empty list, so showMore never
                        // gets null.
                        view.showMore(entity?.records ?: arrayListOf())
                    }
                })
        }


    }

    override fun refresh() {
        // The reset comes before the request, so a loadMore right after refresh asks for page 2.
        page = 1

        parentId?.let {
            model.requestCookBookList(it, id, page)
                .subscribe(object : CookBookBizCommonObserver<MenuListEntity>(view, this, true) {
                    override fun onResponse(entity: MenuListEntity?) {
                        view.showRefresh(entity?.records ?: arrayListOf())
                    }
                })

        }
    }

    //收藏
    override fun collect(id: Int) {
        // Inside this method, id is the item parameter, not the id field that was read from the
        // arguments.
        if (provider.isLogin()) {
            // changeItem passes the item's new collected state back to the view under the same
            // item id.
            CollectionHelper.defaultCollectOnlyCopy(id, view, this as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
                override fun changeItem(isCollect: Boolean) {
                    view.itemChanged(id, isCollect)
                }
            })
        } else {
            // Requires context to be a FragmentActivity. After a successful login, the list
            // reloads from page 1 and the collect action is not retried.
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
            // Unlike collecting, this helper takes only the context, not the view or presenter.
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
