/*
 * Serves mall cart data and views through an ARouter-registered ICartProvider. getCartCount asks a
 * newly created IShoppingCartService for the product count and relays the outcome to a
 * ServiceCallBack. Each view getter builds one mall cell and binds it to a fresh BaseCell.
 */
package com.zalbezo.component_mall.service

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.service.ICartProvider
import com.tortelin.mylibrary.service.util.ServiceCallBack
import com.zalbezo.component_mall.entry.service.IShoppingCartService
import com.zalbezo.component_mall.ui.serviceview.ExquisiteLifeCell
import com.zalbezo.component_mall.ui.serviceview.PartsCell
import com.zalbezo.component_mall.ui.serviceview.WashCell
import com.tmall.wireless.tangram3.structure.BaseCell

/**
 * Registers this implementation under the route path so other modules can look it up by path
 * instead of by class.
 */
@Route(path = "/cartprovider/cartcount", name = "获取购物车商品数量")
class CartProviderImpl : ICartProvider {

    override fun init(context: Context) {
    }


    override fun getCartCount(callBack: ServiceCallBack<Int>) {
        // The caller gets onStart before the request is built, then onSuccess or onFail, then
        // onFinish.
        callBack.onStart()
        ServiceManager.createNew(IShoppingCartService::class.java)
                .productsCount
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<Int>() {
                    // Passes only the throwable's message, which may be null, and closes the call
                    // with onFinish itself.
                    override fun onError(e: Throwable) {
                        callBack.onFail(e.message)
                        callBack.onFinish()
                    }


                    override fun onFinish() {
                        super.onFinish()
                        callBack.onFinish()
                    }

                    // A null count is passed through unchanged.
                    override fun onResponse(count: Int?) {
                        callBack.onSuccess(count)
                    }
                })
    }

    /**
     * 精致生活，view
     */
    override fun getMallExquisiteLifeView(context: Context?): View {
        // Each getter makes a new cell and runs cellInited before postBindView with an empty
        // BaseCell, not one from a Tangram layout.
        var view = ExquisiteLifeCell(context)
        var baseCell = BaseCell()
        view.cellInited(baseCell)
        view.postBindView(baseCell)
        return view
    }

    /**
     * 洗涤养护，view
     */
    override fun getMallView1(context: Context?): View {
        // getMallView1 returns the wash cell.
        var view = WashCell(context)
        var baseCell = BaseCell()
        view.cellInited(baseCell)
        view.postBindView(baseCell)
        return view
    }

    /**
     * 配件，view
     */
    override fun getMallView2(context: Context?): View {
        // getMallView2 returns the parts cell.
        var view = PartsCell(context)
        var baseCell = BaseCell()
        view.cellInited(baseCell)
        view.postBindView(baseCell)
        return view
    }

}
