/*
 * Loads product details for the bottom sheet. Construction injects the mall product provider
 * through ARouter and installs FindGoodsModel. getProduct then asks that provider for one product
 * and passes the image, name and price of a successful answer to the view's showProductInfo.
 */
package com.torsavio.component_explore.ui

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.IMallProductProvider
import com.tortelin.mylibrary.service.util.ServiceCallBack2

class FindGoodsPresenter(view: FindGoodsContract.View?) :
    ViewPresenter<FindGoodsContract.View, FindGoodsContract.Model>(view),
    FindGoodsContract.Presenter {

    @Autowired(name = "/orderprovider/mallproduct")
    lateinit var mallProductProvider: IMallProductProvider

    init {
        // Must run before getProduct, because mallProductProvider is lateinit and reading it
        // before injection throws.
        ARouter.getInstance().inject(this)
        setModel(FindGoodsModel())
    }

    fun getProduct(id: Int) {
        // The provider takes the id as text, so 42 is sent as "42".
        mallProductProvider.getProductDetail(id.toString(), object : ServiceCallBack2 {
            override fun onStart() {
            }

            override fun onSuccess(img: String?, name: String?, price: Int) {
                view.showProductInfo(img, name, price)
            }

            override fun onFail(msg: String?) {
            }

            override fun onFinish() {
            }

        })
    }
}
