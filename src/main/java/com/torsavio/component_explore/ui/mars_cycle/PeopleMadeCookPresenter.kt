/*
 * Drives a paged list of feed items for one menu. onCreate reads menuId and onViewCreated injects
 * the login provider. refresh and loadMore let SimpleListPresenterNew update currentPage first and
 * then request that page. A page 1 result replaces the list, while later pages are appended. like
 * and dislike call the model and tell the view which position changed.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.simplelist.SimpleListPresenterNew
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.util.IntentDataUtils

class PeopleMadeCookPresenter(view: PeopleMadeCookContract.View) : SimpleListPresenterNew<PeopleMadeCookContract.View, PeopleMadeCookContract.Model>(),
    PeopleMadeCookContract.Presenter {

    /**
     * Fixed at 1 and sent as the type with every list, like and dislike request.
     */
    var mType = 1
    var menuId = 0



    override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(args, savedInstanceState)

        if (null != args) {
            menuId = IntentDataUtils.getIntentDataInt(args, "menuId") ?: 0
        }
    }

    override fun onViewCreated(args: Bundle?) {
        super.onViewCreated(args)
        ARouter.getInstance().inject(this)
    }

    @Autowired(name= "/loginprovider/login")
    lateinit var provider: ILoginProvider

    /**
     * Runs at construction, so the model is in place before onCreate or any request.
     */
    init {
        setModel(PeopleMadeCookModel())
    }

    /**
     * requestData reads currentPage, so it runs after the base class has handled the refresh.
     */
    override fun refresh() {
        super.refresh()
        requestData()
    }

    override fun loadMore() {
        super.loadMore()
        requestData()
    }


    private fun requestData() {
        model.getFeedList(currentPage, menuId, mType)
            .subscribe(object : BizCommonObserver<ResultListDTO<FeedItemEntity>>(view, this, currentPage == 1) {
                override fun onResponse(data: ResultListDTO<FeedItemEntity>?) {
                    // currentPage is read when the response arrives, not when the request was
                    // made.
                    if (currentPage == 1) {
                        view.showRefresh(data?.data)
                    } else {
                        view.loadMore(data?.data)
                    }
                }
            })
    }



    /**
     * No local state changes; the view updates the item at position.
     */
    override fun like(entity: FeedItemEntity, position: Int) {
        model.like(entity.id, mType)
            .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                override fun onResponse(data: Any?) {
                    view.like(entity, position)
                }
            })
    }

    override fun dislike(entity: FeedItemEntity, position: Int) {
        model.dislike(entity.id, mType)
                .subscribe(object : BizCommonObserver<Any>(view, this, false) {
                    override fun onResponse(data: Any?) {
                        view.dislike(entity, position)
                    }
                })
    }
}
