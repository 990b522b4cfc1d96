/*
 * Builds a parameter map for each of three cookbook endpoints and returns the resulting Observable
 * with RxSchedulers.cook_io_main() applied. The caller is left to subscribe. Each method creates
 * its service through ServiceManager.createCookBook. The OCR service handles the name search and
 * the quick menu list, and the detail service handles the device cooking parameters.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.fragment

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.OcrSearchMenuEntity
import com.torsavio.menu.data.QuickMenuEntity
import com.torsavio.menu.data.service.ICookbookDetailService
import com.torsavio.menu.data.service.ICookbookOCRService
import com.torsavio.menu.helper.data.CookBookListEntity

import io.reactivex.Observable

class OcrCookMenuModel : OcrCookMenuContract.Model {
    override fun findByOcrNames(deviceType: String, key: String): Observable<CookBookResultBean<CookBookListEntity<OcrSearchMenuEntity>>> {
        val hashMap = HashMap<String, Any>()
        hashMap["deviceType"] = deviceType
        hashMap["names"] = key
        // Requests page 1 with a page size of 999999, so the search is meant to return every match
        // in a single page. The names key carries the key argument as it is.
        hashMap["page"] = 1
        hashMap["pageSize"] = 999999
        return ServiceManager.createCookBook(ICookbookOCRService::class.java)
            .findByOcrNames(hashMap)
            .compose(
                RxSchedulers.cook_io_main()
            )
    }

    override fun getQuickMenuList(productModel: String): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> {
        val hashMap = HashMap<String, Any>()
        // The product model is the only parameter this request sends.
        hashMap["productModel"] = productModel
        return ServiceManager.createCookBook(ICookbookOCRService::class.java)
            .getQuickMenuList(hashMap)
            .compose(
                RxSchedulers.cook_io_main()
            )
    }

    override fun requestCookParams(
        deviceTypes: String,
        menuId: Int
    ): Observable<CookBookResultBean<CookbookParamByDeviceEntity>> {
        val hashMap = HashMap<String, Any>()
        // menuId and deviceTypes are sent unchanged under these keys to requestSmartDeviceParams
        // on the detail service.
        hashMap["menuId"] = menuId
        hashMap["deviceTypes"] = deviceTypes
        return ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestSmartDeviceParams(
                hashMap
            )
            .compose(
                RxSchedulers.cook_io_main()
            )
    }
}
