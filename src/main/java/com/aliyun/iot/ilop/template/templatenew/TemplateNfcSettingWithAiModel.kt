/*
 * Fetches the quick menu list for a product model from the cookbook service. The model goes into a
 * one-entry parameter map, and the request is composed with RxSchedulers.cook_io_main() before the
 * presenter subscribes to the returned Observable.
 */
package com.aliyun.iot.ilop.template.templatenew

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page_new.dialog.IDevDialogServiceNew
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class TemplateNfcSettingWithAiModel : TemplateNfcSettingWithAiContract.Model {
    override fun getConvenientMenu(
        productModel: String
    ): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> {
        val params: HashMap<String, Any> = HashMap()
        // The service receives the value under the key productModel, and the presenter passes a
        // product type here.
        params["productModel"] = productModel
        return ServiceManager.createCookBook(IDevDialogServiceNew::class.java)
            .getQuickMenuList(params)
            .compose(RxSchedulers.cook_io_main())
    }
}
