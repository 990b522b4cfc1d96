/*
 * Presenter that loads the device category list when its view is created and again on refresh.
 * Each successful result goes to the view's showCategoryDeviceInfoNew.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.os.Bundle

import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

import java.util.ArrayList

class ChooseProductTypeNewPresenter :ViewPresenter<ChooseProductTypeNewContract.View,ChooseProductTypeNewContract.Model>, ChooseProductTypeNewContract.Presenter{

    constructor() : super()

    constructor(view: ChooseProductTypeNewContract.View?) : super(view)

    /**
     * The init block runs with either constructor, so both get the same model.
     */
    init {
        model = ChooseProductTypeNewModel()
    }
    private fun initCategoryList() {
        model.requestAcceptCategoryDeviceNew()
            .subscribe(object : BizCommonObserver<ArrayList<HxrDeviceCategoryNewEntity>>(view, this, true) {
                override fun onResponse(result: ArrayList<HxrDeviceCategoryNewEntity>) {
                    view.showCategoryDeviceInfoNew(result)
                }
            })
    }
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        initCategoryList()
    }
    override fun refresh() {
        // Refresh shows loading itself, but the first load at view creation does not.
        view.showLoading()
        initCategoryList()
    }
}
