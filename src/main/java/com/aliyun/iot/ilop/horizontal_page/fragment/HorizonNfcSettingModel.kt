/*
 * Fetches the quick menu list for one product model from the cookbook service, sending the model
 * under the key productModel. The stream passes through the library's cook_io_main scheduler
 * transformer before the presenter subscribes.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page_new.dialog.IDevDialogServiceNew
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

import java.util.HashMap

class HorizonNfcSettingModel : HorizonNfcSettingContract.Model {
    override fun getConvenientMenu(productModel: String): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> {
        val map = HashMap<String, Any>()
        map["productModel"] = productModel
        return ServiceManager.createCookBook(IDevDialogServiceNew::class.java).getQuickMenuList(map)
            .compose(RxSchedulers.cook_io_main())
    }
}
