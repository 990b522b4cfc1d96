/*
 * Fetches the quick menu list for a product model from the cookbook service. It sends one request
 * map holding only the productModel key and applies the cook_io_main transformer before handing
 * the Observable to the presenter.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.dialog.IDevDialogService
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class ConveniMenuModel : ConveniMenuContract.Model {
    override fun getConvenientMenu(productModel: String): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> {
        val map = HashMap<String, Any>()
        map["productModel"] = productModel
        return ServiceManager.createCookBook(IDevDialogService::class.java)
            .getQuickMenuList(map)
            .compose(RxSchedulers.cook_io_main())
    }
}
