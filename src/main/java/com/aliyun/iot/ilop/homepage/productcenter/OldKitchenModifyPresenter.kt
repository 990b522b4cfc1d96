/*
 * Presenter for the old-kitchen-modify screen. onCreate reads a preselected store and device type
 * from the arguments bundle. onViewCreated then asks the view to show whichever of them is set and
 * loads the province/city list. Each remote call subscribes to a model Observable through
 * BizCommonObserver(view, this, true), and its onResponse forwards the result to one view refresh
 * method.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.os.Bundle
import android.text.TextUtils
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList
import com.aliyun.iot.ilop.homepage.productcenter.data.ReserveDTO
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import java.util.ArrayList

class OldKitchenModifyPresenter(view: OldKitchenModifyContract.View)
    : ViewPagerPresenter<OldKitchenModifyContract.View, OldKitchenModifyContract.Model>(view)
    , OldKitchenModifyContract.Presenter{
    /**
     * Filled from the "mSelectStore" bundle entry and stays null when that entry is absent.
     */
    var mSelectStore: ShopAddrEntity?=null
    /**
     * An empty string means no device type was passed, which onViewCreated checks with
     * TextUtils.isEmpty.
     */
    var mSelectDevType = ""
    init {
        // The model is set in init so that it exists before any request; the model?. calls would
        // otherwise do nothing.
        setModel(OldKitchenModifyModel())
    }
    override fun getHotProduct(index: Int) {
        model?.getHotProduct(index)?.subscribe(object : BizCommonObserver<ResultListDTO<HotSaleProductsEntity>>(view,this,true){
            override fun onResponse(t: ResultListDTO<HotSaleProductsEntity>?) {
                val datas = t?.data
                val size = datas?.size?:0
                // For example, 8 items give a list of the first five. With 5 or fewer items,
                // including null data, the else branch passes the list unchanged.
                if (size >5){
                    val arrayList = ArrayList<HotSaleProductsEntity>()
                    arrayList.add(datas!![0])
                    arrayList.add(datas[1])
                    arrayList.add(datas[2])
                    arrayList.add(datas[3])
                    arrayList.add(datas[4])
                    view?.refreshHotProductUI(arrayList)
                }else{
                    // This passes t?.data, which is null when either the response or its data is
                    // null.
                    view?.refreshHotProductUI(t?.data)
                }
            }
        })
    }

    override fun getProviceCity() {
        model?.getProviceCity()?.subscribe(object : BizCommonObserver<ArrayList<ProvinceCityList>>(view,this,true){
            override fun onResponse(result: ArrayList<ProvinceCityList>) {
                view?.refreshProviceCity(result)
            }
        })
    }
    override fun getStoreAddrs(latitude: Double, longitude: Double, city: String, province: String) {
        model?.getStoreAddrs(latitude,longitude,city,province)?.subscribe(object : BizCommonObserver<ArrayList<ShopAddrEntity>>(view,this,true){
            override fun onResponse(result: ArrayList<ShopAddrEntity>) {
                view?.refreshStoreAddrsUI(result)
            }

        })
    }


    override fun onCreate(bundle: Bundle?, savedState: Bundle?) {
        super.onCreate(bundle, savedState)
        if (bundle?.getSerializable("mSelectStore") != null) {
            mSelectStore = bundle?.getSerializable("mSelectStore") as ShopAddrEntity
        }
        if (bundle != null) {
            // A missing key or a null value both become "".
            mSelectDevType = bundle.getString("deviceType") ?: ""
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        mSelectStore?.apply {
            // The view is told to update only when the store has a non-empty city.
            if (! TextUtils.isEmpty(city)){
                view?.updateSelectStoreAddr()
            }
        }
        if (! TextUtils.isEmpty( mSelectDevType)){
            view?.updateSelectDevType()
        }
        // Runs after the selection updates, so the province/city request starts once the view has
        // been populated.
        refreshInfo()
    }

    /**
     * Reloads only the province/city list; hot products and store addresses are not requested
     * here.
     */
    override fun refreshInfo() {
        this.getProviceCity()
    }
    override fun reserveStore(result: ReserveDTO,addr:ShopAddrEntity) {
        model?.reserveStore(result)?.subscribe(object : BizCommonObserver<Any>(view,this,true){
            override fun onResponse(t: Any?) {
                // The view gets the caller's own request and address, not data from the response,
                // which is ignored.
                view?.refreshReserveStore(result,addr)
            }

        })
    }
}
