/*
 * Fetches dialog data from the cookbook service: quick menus by product model and cooking data by
 * iotId. Each call puts its single parameter into a query map, creates IDevDialogService through
 * ServiceManager.createCookBook, and composes RxSchedulers.cook_io_main onto the returned
 * Observable.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.CookDataEntry
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

class CookBookCategoryModel : DevStartContract.Model {


    /**
     * 根据模版获取 便捷菜单
     */
    override fun getConvenientMenu(productModel: String): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> {
        // A new HashMap is built on every call, so separate requests share no query state.
        val queryMap = HashMap<String, Any>()
        queryMap["productModel"] = productModel

        return ServiceManager.createCookBook(IDevDialogService::class.java).getQuickMenuList(queryMap)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * 获取烹饪数据
     */
    override fun getCookData(iotId: String): Observable<CookBookResultBean<CookDataEntry>> {
        val queryMap = HashMap<String, Any>()
        queryMap["iotId"] = iotId
        return ServiceManager.createCookBook(IDevDialogService::class.java).getCookData(queryMap)
            .compose(RxSchedulers.cook_io_main())
    }
}
