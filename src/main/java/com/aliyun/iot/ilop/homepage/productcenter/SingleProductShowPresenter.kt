/*
 * Holds the product entity that SingleProductShowFragment displays; it is read once, in onCreate.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.os.Bundle
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.tortelin.mylibrary.page.ViewPresenter

class SingleProductShowPresenter(view: SingleProductShowContract.View) :
    ViewPresenter<SingleProductShowContract.View, SingleProductShowContract.Model>(view),
    SingleProductShowContract.Presenter {

    lateinit var mData : HotSaleProductsEntity
    init {
        model = SingleProductShowModel()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // The bundle must carry a HotSaleProductsEntity under this key; a null bundle or a missing
        // entry makes the cast throw.
        mData = savedInstanceState?.getSerializable("HotSaleProductsEntity") as HotSaleProductsEntity
    }


}
