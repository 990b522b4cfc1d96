/*
 * Chooses, once at construction, a power-service implementation for the product key and forwards
 * every IDeviceService call to it.
 */
package com.aliyun.iot.ilop.device.deviceservice

import android.content.Context

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.SwitchEnum

class DeviceServiceImpl(val productKey: String, val mDevice: CommonMarsDevice) : IDeviceService {
    private var mDeviceServiceImpl: IDeviceService

    init {
        // X5BCZ02 and X50BCZ share one implementation, and the two dishwasher keys get one built
        // with this key and device. Three keys use CommonDeviceServiceImpl, and any unlisted key
        // falls back to X5BCZ02DeviceServiceImpl.
        mDeviceServiceImpl = when(productKey) {
            DeviceInfoEnum.X5BCZ02.productKey -> {
                X5BCZ02DeviceServiceImpl()
            }
            DeviceInfoEnum.X50BCZ.productKey -> {
                X5BCZ02DeviceServiceImpl()
            }
            DeviceInfoEnum.D75.productKey -> {
                DishWasherDeviceImpl(productKey, mDevice)
            }
            DeviceInfoEnum.D60.productKey -> {
                DishWasherDeviceImpl(productKey, mDevice)
            }
            DeviceInfoEnum.E70BC01.productKey, DeviceInfoEnum.E70BCZ01.productKey, DeviceInfoEnum.T70BC01.productKey -> {
                CommonDeviceServiceImpl()
            }
            else -> X5BCZ02DeviceServiceImpl()
        }
    }

    override fun getOnlineStatus(): Boolean = mDeviceServiceImpl.getOnlineStatus()

    override fun getPowerState(): SwitchEnum = mDeviceServiceImpl.getPowerState()

    /**
     * Forwards the device passed to this call, not the constructor's device, which reaches only
     * the dishwasher implementation.
     */
    override fun powerEnable(mDevice: CommonMarsDevice, enable: SwitchEnum, context: Context) {
        mDeviceServiceImpl.powerEnable(mDevice, enable, context)
    }
}
