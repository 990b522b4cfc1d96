/*
 * Wires the quick rename screen to QuickModifyDevNameModel. It holds a result list and a keyword,
 * but its lifecycle callbacks only defer to ViewPresenter, so nothing here loads data or renames a
 * device.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity
import com.tortelin.mylibrary.page.ViewPresenter

class QuickModifyDevNamePresenter(view: QuickModifyDevNameContract.View?) : ViewPresenter<QuickModifyDevNameContract.View, QuickModifyDevNameContract.Model>(view), QuickModifyDevNameContract.Presenter {

    /**
     * The model is assigned during construction, so it is ready before any lifecycle callback
     * runs.
     */
    init {
        ARouter.getInstance().inject(this)
        model = QuickModifyDevNameModel()
    }

    var mResult: ArrayList<HxrDeviceCategoryNewEntity>? = ArrayList()
    var keyWord = ""

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

}
