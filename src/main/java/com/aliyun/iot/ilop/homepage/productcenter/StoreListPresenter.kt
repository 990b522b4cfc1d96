/*
 * Connects the store list view to StoreListModel. When the view is created it loads the province
 * and city list, and getStoreAddrs loads the stores for a chosen location. Each call subscribes to
 * the model's Observable with a BizCommonObserver and passes a successful result to the matching
 * refresh method on the view. The view is checked for null before each callback, because it may be
 * gone by the time the response arrives.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.os.Bundle

import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter

import java.util.ArrayList

class StoreListPresenter(view: StoreListContract.View) :
    ViewPagerPresenter<StoreListContract.View, StoreListContract.Model>(view),
    StoreListContract.Presenter {

    /**
     * The model is set at construction, so the model?. calls below only skip if the model is later
     * cleared.
     */
    init {
        model = StoreListModel()
    }

    override fun getProviceCity() {
        model?.getProviceCity()?.let {
            it.subscribe(object :
                BizCommonObserver<ArrayList<ProvinceCityList>>(
                    view, this, true
                ) {
                override fun onResponse(result: ArrayList<ProvinceCityList>) {
                    if (view != null) {
                        view!!.refreshProviceCity(result)
                    }
                }
            })
        }
    }

    override fun getStoreAddrs(
        latitude: Double,
        longitude: Double,
        city: String,
        province: String
    ) {
        model?.getStoreAddrs(latitude, longitude, city, province)?.let {
            it.subscribe(object :
                BizCommonObserver<ArrayList<ShopAddrEntity>>(
                    view,
                    this,
                    true
                ) {
                override fun onResponse(result: ArrayList<ShopAddrEntity>) {
                    if (view != null) {
                        view!!.refreshStoreAddrsUI(result)
                    }
                }
            })
        }
    }

    /**
     * The base setup runs first; after that only the province and city list is fetched, and stores
     * wait for an explicit getStoreAddrs call.
     */
    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        refreshInfo()
    }

    /**
     * A refresh reloads only the province and city data, not the store list.
     */
    override fun refreshInfo() {
        getProviceCity()
    }
}
