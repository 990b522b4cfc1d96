/*
 * Requests the quick-menu list for one product model: the model goes into a map under
 * "productModel", the map is sent through the cook-book service's getQuickMenuList, and the
 * resulting Observable is composed with RxSchedulers.cook_io_main() before being handed back to
 * the presenter.
 */
package com.aliyun.iot.ilop.template.page

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page_new.dialog.IDevDialogServiceNew
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

class TemplateNfcSettingWithAiModel : TemplateNfcSettingWithAiContract.Model {
    override fun getConvenientMenu(productModel: String): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>?>> {
        val map: HashMap<String, Any> = HashMap()
        map["productModel"] = productModel
        return ServiceManager.createCookBook(
            IDevDialogServiceNew::class.java
        ).getQuickMenuList(map).compose(RxSchedulers.cook_io_main())
    }
}
