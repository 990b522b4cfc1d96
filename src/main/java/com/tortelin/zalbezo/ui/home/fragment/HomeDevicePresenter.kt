/*
 * Fetches the smart scenes for a group of devices and passes them to the home device view along
 * with those devices. The request goes through the model and is observed by a BizCommonObserver
 * tied to the view and this presenter, and the response and error paths both end in
 * showMySmartSceneList.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter

class HomeDevicePresenter : ViewPagerPresenter<HomeDeviceContract.View, HomeDeviceContract.Model>,HomeDeviceContract.Presenter {
    override fun getMySmartSceneList(devices: List<BindDeviceInfo>, deviceIds: String) {
        model.getMySmartSceneList(deviceIds).subscribe(object : BizCommonObserver<ArrayList<SmartSceneEntityNew>>(view, this, true){

            override fun onError(e: Throwable) {
                super.onError(e)
                // After the base error handling runs, the view still gets the devices, paired with
                // an empty scene list.
                view.showMySmartSceneList(devices, ArrayList<SmartSceneEntityNew>())
            }

            override fun onResponse(t: ArrayList<SmartSceneEntityNew>?) {
                // A null body becomes an empty list, so the view is not handed null.
                view.showMySmartSceneList(devices, t?:ArrayList<SmartSceneEntityNew>())
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

    constructor(view: HomeDeviceContract.View) : super(view) {
        ARouter.getInstance().inject(this)
        model = HomeDeviceModel()
    }

    constructor() {
        ARouter.getInstance().inject(this)
    }

}
