/*
 * Gives the food-material screen two OCR requests on the cookbook service. Each request wraps a
 * Base64 image string in its request body and applies the cook_io_main transformer. It returns an
 * Observable that the presenter subscribes to.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.MenuOcrResultEntity
import com.torsavio.menu.data.OcrImageBody
import com.torsavio.menu.data.OcrImageBodyNew
import com.torsavio.menu.data.OcrResultEntityNew
import com.torsavio.menu.data.service.ICookbookOCRService

import io.reactivex.Observable

class FoodMaterialSelectModel : FoodMaterialSelectContract.Model {
    override fun currencyOcrToText(fileStr: String): Observable<CookBookResultBean<ArrayList<OcrResultEntityNew>>> {
        return ServiceManager.createCookBook(ICookbookOCRService::class.java)
            .currencyOcrToText(OcrImageBodyNew(fileStr))
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Uses OcrImageBody rather than OcrImageBodyNew, and yields MenuOcrResultEntity lists instead
     * of OcrResultEntityNew lists.
     */
    override fun menuOcrToText(fileStr: String): Observable<CookBookResultBean<ArrayList<MenuOcrResultEntity>>> {
        return ServiceManager.createCookBook(ICookbookOCRService::class.java)
            .menuOcrToText(OcrImageBody(fileStr))
            .compose(RxSchedulers.cook_io_main())
    }


}
