/*
 * Supplies the two OCR requests used when selecting food material. Each one wraps the image string
 * in a request body, calls the cookbook OCR service obtained from ServiceManager, and composes the
 * RxSchedulers transformer onto the returned Observable.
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

class FoodMaterialSelectForNfcModel : FoodMaterialSelectForNfcContract.Model {

    /**
     * Yields lists of OcrResultEntityNew, the element type that AnalyzeResultActivity renders.
     */
    override fun currencyOcrToText(fileStr: String): Observable<CookBookResultBean<ArrayList<OcrResultEntityNew>>> {
        return ServiceManager.createCookBook(ICookbookOCRService::class.java)
            .currencyOcrToText(OcrImageBodyNew(fileStr))
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Uses OcrImageBody and yields lists of MenuOcrResultEntity, the type that
     * CookBookAnalyzeResultActivity renders.
     */
    override fun menuOcrToText(fileStr: String): Observable<CookBookResultBean<ArrayList<MenuOcrResultEntity>>> {
        return ServiceManager.createCookBook(ICookbookOCRService::class.java)
                .menuOcrToText(OcrImageBody(fileStr))
                .compose(RxSchedulers.cook_io_main())
    }
}
