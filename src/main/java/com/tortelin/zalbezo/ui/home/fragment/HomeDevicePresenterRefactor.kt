/*
 * Requests the smart scenes linked to a device-id string and shows them on the view next to the
 * devices they belong to. The model call is observed by a BizCommonObserver bound to the view and
 * this presenter, and both its response and error callbacks end in showMySmartSceneList.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter

class HomeDevicePresenterRefactor : ViewPagerPresenter<HomeDeviceContractRefactor.View, HomeDeviceContractRefactor.Model>,
    HomeDeviceContractRefactor.Presenter {
    /**
     * The devices argument never reaches the model; it is only passed through to the view.
     */
    override fun getMySmartSceneList(devices: List<BindDeviceInfo>, deviceIds: String) {
        model.getMySmartSceneList(deviceIds).subscribe(object : BizCommonObserver<ArrayList<SmartSceneEntityNew>>(view, this, true){

            override fun onError(e: Throwable) {
                super.onError(e)
                view.showMySmartSceneList(devices, ArrayList<SmartSceneEntityNew>())
            }

            override fun onResponse(t: ArrayList<SmartSceneEntityNew>?) {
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

    constructor(view: HomeDeviceContractRefactor.View) : super(view) {
        ARouter.getInstance().inject(this)
        // This constructor assigns the model that getMySmartSceneList calls; the no-argument one
        // does not.
        model = HomeDeviceModelRefactor()
    }

    constructor() {
        ARouter.getInstance().inject(this)
    }

}
