/*
 * Declares nested Model, View and Presenter interfaces for the quick menu. The Model's
 * getConvenientMenu returns an RxJava Observable of a result bean holding QuickMenuEntity items,
 * while the Presenter's same-named call returns nothing. The View takes a selected index plus a
 * nullable list.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.CookBookResultBean

import io.reactivex.Observable

import java.util.ArrayList

/**
 * 便捷菜谱
 */
class ConveniMenuContract {
    interface Model : BaseModel {
        fun getConvenientMenu(productModel : String): Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>>
    }

    interface View : BaseView {
        /**
         * 展示便捷菜谱
         */
        fun refreshConvenientMenu(mSelectItem : Int,result: ArrayList<QuickMenuEntity>?)

    }

    interface Presenter {
        fun getConvenientMenu(productModel : String)
    }
}
