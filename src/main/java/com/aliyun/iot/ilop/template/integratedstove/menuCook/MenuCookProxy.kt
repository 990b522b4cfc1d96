/*
 * Forwards both recipe-start calls to a handler that is chosen once from the constructor's
 * productKey. Every branch, whether listed or not, currently creates CommonBoxMenuCookImpl. The
 * handler builds its fault rules from the constructor's key, but it uses the productKey passed to
 * each call for mode lookup and tips, so the two keys should match.
 */
package com.aliyun.iot.ilop.template.integratedstove.menuCook

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.CookBookInfoNew

class MenuCookProxy(val productKey: String, val mDevice: CommonMarsDevice):IMenuCook {

    private val handle: IMenuCook

    init {
        // 所列机型与其他机型目前都使用通用实现
        handle = when (productKey) {
            DeviceInfoEnum.E70BC01.productKey,
            DeviceInfoEnum.X8BC01.productKey,
            DeviceInfoEnum.X8GCZ01.productKey,
            DeviceInfoEnum.E70BCZ01.productKey -> CommonBoxMenuCookImpl(productKey, mDevice)
            else -> CommonBoxMenuCookImpl(productKey, mDevice)
        }
    }



    override fun startMenu(
        iotId: String,
        productKey: String,
        index: Int,
        requestbean: CookBookInfoNew,
        listener: OnDeviceActionListener
    ) {
        // The arguments, the listener included, are passed through unchanged, so all checks and
        // callbacks come from the handler.
        handle.startMenu(iotId, productKey, index, requestbean, listener)
    }


    override fun startRightMenu(iotId: String, productKey: String, requestbean: CookBookInfoNew, listener: OnDeviceActionListener) {
        handle.startRightMenu(iotId, productKey, requestbean, listener)
    }

}
