/*
 * Fetches hot-product data for the find-device dialog. ARouter injects deviceProvider when the
 * presenter is constructed. getProudctInfo shows loading, asks the provider for the hot product of
 * a drainage id, and on result hides loading and passes the type, oven flag and device id to the
 * view.
 */
package com.torsavio.component_explore.ui

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.service.device.OnHotProductListener

/**
 * 功能：发现 底部-火焰设备-获取产品信息
 */
class FindDevicePresenter
constructor(view: FindDeviceContract.View?) :
        ViewPresenter<FindDeviceContract.View, FindDeviceContract.Model>(view), FindDeviceContract.Presenter {

    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider

    init {
        // Injection must run here because deviceProvider is lateinit; reading it uninjected throws
        // UninitializedPropertyAccessException.
        ARouter.getInstance().inject(this)
        setModel(FindDeviceModel())
    }

    fun getProudctInfo(drainageId: Int) {
        getView().showLoading()
        // Loading is hidden only in onResult, the listener's single callback.
        deviceProvider.getHotProduct(drainageId, object : OnHotProductListener {
            override fun onResult(deviceType: String, isHaveOven: Boolean, deviceId: Int) {
                getView().hideLoading()
                getView().showProductInfo(deviceType, isHaveOven, deviceId)
            }
        })
    }
}
