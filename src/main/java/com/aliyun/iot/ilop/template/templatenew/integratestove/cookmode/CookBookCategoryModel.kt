/*
 * Fetches the quick menu list for a product model from the cookbook service and returns it as an
 * Observable that the caller subscribes to.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.iot.ilop.horizontal_page.dialog.IDevDialogService
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

/**
 * 类描述： 烹饪模式:分类
 */
class CookBookCategoryModel : CookModeListContract.Model {

    override fun getConvenientMenu(productModel: String): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> {
        val map = HashMap<String, Any>()
        // The product model is the only request parameter and is sent under the key productModel.
        map["productModel"] = productModel

        // RxSchedulers.cook_io_main is composed in before the Observable is returned, so callers
        // get the scheduling already set.
        return ServiceManager.createCookBook(IDevDialogService::class.java)
            .getQuickMenuList(map)
            .compose(RxSchedulers.cook_io_main())
    }
}
