/*
 * Chooses one ICookState implementation for a device from its productKey when the object is built,
 * then forwards every ICookState call to it. The init block matches the key against DeviceInfoEnum
 * entries, and any key not listed gets CommonMenuCookStateImpl. The delegate is set once in init
 * and never reassigned, so the forwarding methods need no call order.
 */
package com.aliyun.iot.ilop.homepage.cookstate

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.google.gson.JsonObject

class CookStateProxy(
    override var iotid: String,
    override var productKey: String,
    override var productType: String,
) : ICookState {

    /**
     * Nullable, yet each when branch in init assigns it, so the elvis defaults in the forwarding
     * methods are not reached through the shown construction path.
     */
    private var cookState: ICookState? = null

    init {
        // Branches are tested top to bottom, so if two enum entries shared a productKey, the
        // earlier branch would win.
        when (productKey) {
            DeviceInfoEnum.X5BCZ02.productKey -> {
                cookState = X5BCZ02CookStateImpl(iotid, productKey, productType)
            }

            DeviceInfoEnum.Q6BC.productKey -> {
                cookState = Q6CookStateImpl(iotid, productKey, productType)
            }

            DeviceInfoEnum.X6BC.productKey -> {
                cookState = X6CookStateImpl(iotid, productKey, productType)
            }

            DeviceInfoEnum.X7BC.productKey -> {
                cookState = X7CookStateImpl(iotid, productKey, productType)
            }

            // X50BCZ shares the X5BCZ02 implementation rather than having its own.
            DeviceInfoEnum.X50BCZ.productKey ->{
                cookState = X5BCZ02CookStateImpl(iotid, productKey, productType)
            }
            DeviceInfoEnum.E70BC01.productKey ->{
                cookState = E70BC01CookStateImpl(iotid, productKey, productType)
            }
            DeviceInfoEnum.E70BCZ01.productKey ->{
                cookState = E70BCZ01CookStateImpl(iotid, productKey, productType)
            }
            DeviceInfoEnum.X8BC01.productKey ->{
                cookState = X8BC01CookStateImpl(iotid, productKey, productType)
            }

            DeviceInfoEnum.X8GCZ01.productKey ->{
                cookState = X8GCZ01CookStateImpl(iotid, productKey, productType)
            }

            else -> {
                cookState = CommonMenuCookStateImpl(iotid, productKey, productType)
            }
        }

    }

    override fun getCookBookName(paramsJson: JsonObject): String {
        return cookState?.getCookBookName(paramsJson) ?: ""
    }

    override fun isCooking(paramsJson: JsonObject): Boolean {
        return cookState?.isCooking(paramsJson) ?: false
    }

    /**
     * With no delegate the device is treated as offline.
     */
    override fun isOffLine(status: Int): Boolean {
        return cookState?.isOffLine(status) ?: true
    }

    override fun transCookState(paramsJson: JsonObject): DeviceMenuRunInfoEntity? {
        return cookState?.transCookState(paramsJson)
    }
}
