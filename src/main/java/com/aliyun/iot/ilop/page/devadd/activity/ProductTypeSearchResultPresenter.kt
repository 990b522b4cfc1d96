/*
 * Fetches the device category list once the view is created and filters the devices inside it by
 * keyword. onViewCreated starts the request, and its response replaces mResult. reSearch records
 * the keyword, filters mResult and hands the matches to the view. A search made before the
 * response arrives yields an empty list, since mResult starts empty.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.model.HxrChooseTypeDeviceNewEntity
import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

class ProductTypeSearchResultPresenter(view: ProductTypeSearchResultContract.View?) : ViewPresenter<ProductTypeSearchResultContract.View, ProductTypeSearchResultContract.Model>(view), ProductTypeSearchResultContract.Presenter {

    init {
        ARouter.getInstance().inject(this)
        model = ProductTypeSearchResultModel()
    }

    var mResult: ArrayList<HxrDeviceCategoryNewEntity>? = ArrayList()
    var keyWord = ""

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        initCategoryList()
    }

    fun initCategoryList() {
            // The response only replaces mResult and the view is not refreshed, so new data shows
            // up on the next reSearch call.
            getModel().requestAcceptCategoryDeviceNew().subscribe(object : BizCommonObserver<ArrayList<HxrDeviceCategoryNewEntity>>(getView(), this, true) {
                override fun onResponse(result: ArrayList<HxrDeviceCategoryNewEntity>) {
                    mResult = result
                }

            })
    }

    /**
     * Keeps every device from every category whose deviceType contains the keyword, with both
     * uppercased, so "ac" matches "WAC-2". An empty keyword matches all devices, and the matches
     * keep category order.
     */
    fun getSearchResult(keyWord: String): ArrayList<HxrChooseTypeDeviceNewEntity> {
        val temp: ArrayList<HxrChooseTypeDeviceNewEntity> = ArrayList()
        if ((mResult?.size ?: 0) > 0) {
            mResult?.map {
                it.deviceList.map { d ->
                    if (d.deviceType.uppercase().contains(keyWord.uppercase()))
                        temp.add(d)
                }
            }
        }
        return temp
    }

    override fun reSearch(keyWord: String) {
        this.keyWord = keyWord
        val results = getSearchResult(keyWord)
        getView().showSearchResult(results)
    }


}
