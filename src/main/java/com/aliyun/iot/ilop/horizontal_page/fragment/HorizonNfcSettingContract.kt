/*
 * Repeats the quick-menu contract's Model and Presenter signatures, both keyed by a product model
 * string. Here the View's refreshConvenientMenu takes only the nullable list and no selected
 * index, so implementers must handle a null list without any index.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.CookBookResultBean

import io.reactivex.Observable

import java.util.ArrayList

/**
 * NFC常用设置
 */
class HorizonNfcSettingContract {
    interface Model : BaseModel {
        fun getConvenientMenu(productModel : String): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>>
    }

    interface View : BaseView {
        fun refreshConvenientMenu(result: ArrayList<QuickMenuEntity>?)

    }

    interface Presenter {
        fun getConvenientMenu(productModel : String)
    }
}
