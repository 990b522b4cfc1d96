/*
 * Sets up a single cook mode page: the constructor pairs the view with a new SingleCookModeModel,
 * and onCreate reads the mode, device ids, config, parameters and selected box from the bundle,
 * looks up the device and builds ConvenientModeBlackImpl from it.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.content.Context
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.page.ViewPresenter

class SingleCookModePresenter : ViewPresenter<SingleCookModeContract.View, SingleCookModeContract.Model>, SingleCookModeContract.Presenter {

    lateinit var mEntity : HxrCookModeEntity
    lateinit var mIotId: String
    lateinit var mProductKey: String
    /**
     * Starts at 3, but onCreate overwrites it with currentSelectBox, which Bundle.getInt returns
     * as 0 when the key is absent.
     */
    var mCurrentSelectBox = 3
    lateinit var mDeviceConfigInfo : HxrDeviceConfigInfoEntity
    lateinit var mParams : JSONObject
    lateinit var mDevice: CommonMarsDevice
    lateinit var mConvenientModeBlackImpl: ConvenientModeBlackImpl

    constructor(view: SingleCookModeContract.View):super(view){
        setModel(SingleCookModeModel())
    }

    override fun onCreate(params: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(params, savedInstanceState)
        // Each read casts to a non-null type, so a null bundle or a missing entry throws here
        // rather than leaving a field unset.
        mEntity = params?.getSerializable("HxrCookModeEntity") as HxrCookModeEntity
        mIotId = params?.getString("iotId") as String
        mProductKey = params?.getString("productKey") as String
        mDeviceConfigInfo = params?.getSerializable("DeviceConfigInfo") as HxrDeviceConfigInfoEntity
        mParams = params?.getSerializable("Params") as JSONObject
        // Must come before the next line, which passes this device with mParams and
        // mDeviceConfigInfo into ConvenientModeBlackImpl.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mIotId)
        mConvenientModeBlackImpl = ConvenientModeBlackImpl(mDevice,mParams,mDeviceConfigInfo)
        mCurrentSelectBox = params?.getInt("currentSelectBox") as Int
    }
}
