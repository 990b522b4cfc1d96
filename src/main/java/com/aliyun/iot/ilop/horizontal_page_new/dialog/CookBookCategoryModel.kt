/*
 * Implements the dialog contract's model as thin wrappers over the cook-book service interface
 * obtained from ServiceManager.createCookBook. Each method builds the request, calls one endpoint
 * and passes the resulting Observable through the shared cook_io_main transformer before handing
 * it to the caller. The class holds no state of its own, so its methods can be called in any
 * order.
 */
package com.aliyun.iot.ilop.horizontal_page_new.dialog

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page_new.dialog.entry.ContentEntry
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class CookBookCategoryModel : DevStartContract.Model {
    /**
     * The product model goes into the request map under the key "productModel". The map's values
     * are typed Any?, so the map itself accepts a null value.
     */
    override fun getConvenientMenu(productModel: String): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> {
        val map = HashMap<String, Any?>()
        map.put("productModel", productModel)
        return ServiceManager.createCookBook(IDevDialogServiceNew::class.java).getQuickMenuList(map)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Same pattern as getConvenientMenu, but the single parameter is keyed "iotId".
     */
    override fun getCookData(iotId: String): Observable<CookBookResultBean<CookDataEntry>> {
        val map = HashMap<String, Any?>()
        map["iotId"] = iotId
        return ServiceManager.createCookBook(IDevDialogServiceNew::class.java).getCookData(map)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Unlike the other two calls, this one sends no parameter map.
     */
    override fun getJiTang(): Observable<CookBookResultBean<ContentEntry>> {
        return ServiceManager.createCookBook(IDevDialogServiceNew::class.java).getJiTang()
            .compose(RxSchedulers.cook_io_main())
    }

}
