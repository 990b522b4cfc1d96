/*
 * Model side of DevStartContract that turns two requests into Observables: one for a cookbook
 * content list and one for washer data tied to a device. Both requests build a service interface
 * through ServiceManager.createCookBook and apply the shared RxSchedulers.cook_io_main transformer
 * before returning, so callers receive the Observable and subscribe to it.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataEntry
import com.aliyun.iot.ilop.horizontal_page_new.dialog.IDevDialogServiceNew
import com.aliyun.iot.ilop.horizontal_page_new.dialog.entry.ContentEntry
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

import java.util.HashMap

class CookBookCategoryModel : DevStartContract.Model {

    override fun getJiTang(): Observable<CookBookResultBean<ContentEntry>> {
        return ServiceManager.createCookBook(IDevDialogServiceNew::class.java)
                .getJiTang()
                .compose(RxSchedulers.cook_io_main())
    }

    /**
     * The device id is sent as the single parameter under the key "iotId"; no other parameters are
     * added.
     */
    override fun getWashData(iotId: String): Observable<CookBookResultBean<WashDataEntry>> {
        val params = HashMap<String, Any>()
        params["iotId"] = iotId
        return ServiceManager.createCookBook(IDevDialogServiceWasher::class.java)
                .getWashData(params)
                .compose(RxSchedulers.cook_io_main())
    }
}
