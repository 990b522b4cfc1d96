/*
 * Drives the product-center screen: it installs ProductCenterPageActModel as its model, and each
 * get method subscribes to the matching model Observable with a BizCommonObserver whose onResponse
 * pushes the unwrapped payload to a refresh method on the view. Once the view is created,
 * refreshInfo fires three separate requests, and their results can arrive in any order. Store
 * addresses are fetched only when getStoreAddrs is called from outside.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.os.Bundle
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.MoreExampleEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.ShoppingGuideEntity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter

/**
 * 产品中心
 * */
class ProductCenterPageActPresenter(view: ProductCenterPageActContract.View) :
    ViewPagerPresenter<ProductCenterPageActContract.View, ProductCenterPageActContract.Model>(view),
    ProductCenterPageActContract.Presenter {

    /**
     * The model must be set here, before any get method runs; every request goes through model?.,
     * so with a null model the calls would do nothing.
     */
    init {
        model = ProductCenterPageActModel()
    }

    override fun getHotProduct(pageNo: Int) {
        model?.getHotProduct(pageNo)
            ?.subscribe(object : BizCommonObserver<ResultListDTO<HotSaleProductsEntity>>(view, this, true) {
                override fun onResponse(dto: ResultListDTO<HotSaleProductsEntity>?) {

                    // Shows at most five hot products. With eight items, only indices 0 to 4 are
                    // passed on. With five or fewer items, or a null dto or list, the data is
                    // passed through unchanged, possibly as null.
                    if ((dto?.data?.size ?: 0) > 5) {
                        val list = ArrayList<HotSaleProductsEntity>()
                        list.add(dto!!.data!![0])
                        list.add(dto.data!![1])
                        list.add(dto.data!![2])
                        list.add(dto.data!![3])
                        list.add(dto.data!![4])
                        view?.refreshHotProductUI(list)
                    } else {
                        view?.refreshHotProductUI(dto?.data)
                    }

                }
            })
    }

    override fun getProductExample(pageNo: Int) {
        model?.getProductExample(pageNo)?.subscribe(object : BizCommonObserver<java.util.ArrayList<MoreExampleEntity>>(view, this, true) {
            override fun onResponse(result: java.util.ArrayList<MoreExampleEntity>) {
                view?.refreshProductExampleUI(result)
            }
        })
    }

    override fun getShoppingTypeList(pageNo: Int) {
        model?.getShoppingTypeList(pageNo)?.subscribe(object : BizCommonObserver<ResultListDTO<ShoppingGuideEntity>>(view, this, true) {
            override fun onResponse(dto: ResultListDTO<ShoppingGuideEntity>?) {
                view?.refreshShoppingTypeUI(dto?.data)
            }
        })
    }

    override fun getStoreAddrs(latitude: String, longitude: String, city: String, province: String) {
        model?.getStoreAddrs(latitude, longitude, city, province)
            ?.subscribe(object : BizCommonObserver<java.util.ArrayList<ShopAddrEntity>>(view, this, true) {
                override fun onResponse(result: java.util.ArrayList<ShopAddrEntity>) {
                    view?.refreshStoreAddrsUI(result)
                }
            })
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        refreshInfo()
    }

    /**
     * Requests page 1 of hot products and shopping types but page 0 of examples; each result
     * reaches the view later through the observers above.
     */
    override fun refreshInfo() {
        getHotProduct(1)
        getShoppingTypeList(1)
        getProductExample(0)
    }
}
