/*
 * Presents the product-center page: the init block installs ProductCenterPageModel, each get
 * method subscribes to its model Observable through a BizCommonObserver, and onResponse hands the
 * unwrapped payload to the view's refresh methods. refreshInfo reloads the three content sections
 * and then asks the view to refresh its float icon right away, without waiting for any response.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.MoreExampleEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.ShoppingGuideEntity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter

class ProductCenterPagePresenter(view: ProductCenterPageContract.View) :
    ViewPagerPresenter<ProductCenterPageContract.View, ProductCenterPageContract.Model>(view),
    com.aliyun.iot.ilop.homepage.productcenter.ProductCenterPageContract.Presenter {

    /**
     * Sets the model before any request method can run; every request uses model?., so without a
     * model the calls would do nothing.
     */
    init {
        model = ProductCenterPageModel()
    }

    override fun getHotProduct(pageNo: Int) {

        model?.getHotProduct(pageNo)
            ?.subscribe(object : BizCommonObserver<ResultListDTO<HotSaleProductsEntity>>(view, this, true) {
                override fun onResponse(dto: ResultListDTO<HotSaleProductsEntity>?) {

                    // Caps the hot products at five: a list of seven yields items 0 to 4. A list
                    // of five or fewer, or a null dto or data, goes to the view as is.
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
            // Forwards dto?.data, so the view must accept null when the response carries no list.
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

    /**
     * The three requests are only started here, and their results arrive later through the
     * observers. refreshFloatIcon is called at once.
     */
    override fun refreshInfo() {
        getHotProduct(1)
        getShoppingTypeList(1)
        getProductExample(0)
        view?.refreshFloatIcon()
    }
}
