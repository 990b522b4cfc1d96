/*
 * Provides the image OCR screen with two cookbook-service OCR calls: currency OCR with
 * OcrImageBodyNew and menu OCR with OcrImageBody. Each call takes a Base64 image string and
 * applies the cook_io_main transformer before returning the Observable.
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

class HxrImgOcrModel : HxrImgOcrContract.Model {
    /**
     * The Observable emits a CookBookResultBean wrapping a list of OcrResultEntityNew.
     */
    override fun currencyOcrToText(fileStr: String): Observable<CookBookResultBean<ArrayList<OcrResultEntityNew>>> {
        return ServiceManager.createCookBook(ICookbookOCRService::class.java)
            .currencyOcrToText(OcrImageBodyNew(fileStr))
            .compose(RxSchedulers.cook_io_main())
    }

    override fun menuOcrToText(fileStr: String): Observable<CookBookResultBean<ArrayList<MenuOcrResultEntity>>> {
        return ServiceManager.createCookBook(ICookbookOCRService::class.java)
            .menuOcrToText(OcrImageBody(fileStr))
            .compose(RxSchedulers.cook_io_main())
    }


}
