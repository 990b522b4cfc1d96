/*
 * Drives the store appointment screen. The model is set in init, and onCreate copies a preselected
 * store and device type from the launch bundle. onViewCreated uses those values to tell the view
 * what to show, then refreshInfo loads hot products of type 1 and the province/city list. Store
 * lookups and reservations run only when the view calls getStoreAddrs or reserveStore. Each
 * request is subscribed with a BizCommonObserver whose onResponse hands the data to the matching
 * view refresh method. onViewCreated relies on onCreate having run first; otherwise its checks see
 * a null store and an empty type.
 */
package com.aliyun.iot.ilop.homepage.productcenter

import android.os.Bundle

import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList
import com.aliyun.iot.ilop.homepage.productcenter.data.ReserveDTO
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter

import java.util.ArrayList

class StoreAppointmentBlackPresenter(view: StoreAppointmentBlackContract.View) :
    ViewPagerPresenter<StoreAppointmentBlackContract.View, StoreAppointmentBlackContract.Model>(view),
    StoreAppointmentBlackContract.Presenter {

    init {
        model = StoreAppointmentBlackModel()
    }
    /**
     * Stays null unless the launch bundle carried a store under "mSelectStore".
     */
    var mSelectStore: ShopAddrEntity? = null
    /**
     * An empty string means no device type was passed in.
     */
    var mSelectDevType = ""

    override fun getHotProduct(type: Int) {
            model?.getHotProduct(type)
                ?.subscribe(object : BizCommonObserver<ResultListDTO<HotSaleProductsEntity>>(view,this,true) {
                    override fun onResponse(dto: ResultListDTO<HotSaleProductsEntity>?) {
                        val size = dto?.data?.size ?: 0
                        // Trims the list to five items. With 8 items, indices 0 to 4 reach the
                        // view. With 3 items, or a null dto (size 0), dto?.data goes through
                        // unchanged, so the view may receive null.
                        if (size > 5) {
                            // only the first five hot products are shown
                            val newData = arrayListOf<HotSaleProductsEntity>(
                                dto!!.data[0],
                                dto.data[1],
                                dto.data[2],
                                dto.data[3],
                                dto.data[4]
                            )
                            view?.refreshHotProductUI(newData)
                        } else {
                            view?.refreshHotProductUI(dto?.data)
                        }

                    }
                })
    }

    override fun getProviceCity() {
        model?.getProviceCity()
            ?.subscribe(object : BizCommonObserver<ArrayList<ProvinceCityList>>(view,this,true) {
                override fun onResponse(result: ArrayList<ProvinceCityList>) {
                    view?.refreshProviceCity(result)
                }

            })
    }

    override fun getStoreAddrs(latitude: Double, longitude: Double,city:String,province:String) {
            model?.getStoreAddrs(latitude, longitude,city,province)
                ?.subscribe(object : BizCommonObserver<ArrayList<ShopAddrEntity>>(view,this,true) {
                    override fun onResponse(result: ArrayList<ShopAddrEntity>) {
                        view?.refreshStoreAddrsUI(result)
                    }
                })

    }

    override fun onCreate(bundle: Bundle?, persistentState: Bundle?) {
        super.onCreate(bundle, persistentState)
        // The value stored under "mSelectStore" must be a ShopAddrEntity, or this cast throws.
        if(bundle?.getSerializable("mSelectStore")!=null){
            mSelectStore = bundle?.getSerializable("mSelectStore") as ShopAddrEntity
        }
        if(bundle!=null){
            mSelectDevType = bundle.getString("deviceType")?:""
        }
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        // A store counts as preselected only when its city is non-empty.
        if(mSelectStore?.city?.isNotEmpty()==true){
            view?.updateSelectStoreAddr()
        }
        if(mSelectDevType.isNotEmpty()){
            view?.updateSelectDevType()
        }
        refreshInfo()
    }

    override fun refreshInfo(){
        getHotProduct(1)
        getProviceCity()
    }

    override fun reserveStore(result: ReserveDTO,addr:ShopAddrEntity) {
        model?.reserveStore(result)
            ?.subscribe(object : BizCommonObserver<Any>(view,this,true) {
                // The response body is ignored; the view gets back the same request and address
                // that were passed in.
                override fun onResponse(response: Any?) {
                    view?.refreshReserveStore(result,addr)
                }
            })

    }
}
