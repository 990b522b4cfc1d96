/*
 * Reads the navigation arguments for editing one cooking stage and builds the data the stage
 * screen shows on its wheels. onCreate has to run before any lateinit field is read. It finds the
 * device by iotId, wraps it with the params and config in ConvenientModeBlackImpl, and asks that
 * object for the multi-stage modes supported by the selected box.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.page.ViewPresenter

class MultiModeStepPresenter(view: MultiModeStepContract.View) : ViewPresenter<MultiModeStepContract.View, MultiModeStepContract.Model>(view), MultiModeStepContract.Presenter {

    lateinit var mIotId: String
    lateinit var mProductKey: String
    lateinit var mDeviceConfigInfo: HxrDeviceConfigInfoEntity
    lateinit var mParams: JSONObject
    lateinit var mDevice: CommonMarsDevice
    lateinit var mConvenientModeBlackImpl: ConvenientModeBlackImpl
    var mPosition = 0
    var isModify = false
    var isAdd = false

    lateinit var   cookModeDataBeanArrayList:ArrayList<HxrCookModeEntity>
    /**
     * The value 3 is overwritten in onCreate by getInt, which gives 0 when the key is missing.
     */
    var mCurrentSelectBox = 3
    var side = 0

    var mCurrentModifyEntity: MultiStageContentShowNewEntity? = null

    init {
        val model = MultiModeStepModel()
        setModel(model)
    }

    override fun onCreate(arguments: Bundle?, saveInstanceState: Bundle?) {
        super.onCreate(arguments, saveInstanceState)
        // The arguments must carry iotId, productKey, DeviceConfigInfo and Params.
        mIotId = arguments?.getString("iotId")!!
        mProductKey = arguments.getString("productKey")!!
        mDeviceConfigInfo = arguments.getSerializable("DeviceConfigInfo") as HxrDeviceConfigInfoEntity
        mParams = arguments.getSerializable("Params") as JSONObject
        mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mIotId)
        mConvenientModeBlackImpl = ConvenientModeBlackImpl(mDevice, mParams, mDeviceConfigInfo)


        mPosition = arguments.getInt("position")
        isModify = arguments.getBoolean("isModify")
        isAdd = arguments.getBoolean("isAdd")
        // The stored stage is read only when editing. Otherwise it stays null and the fragment
        // preselects nothing.
        if (isModify) {
            mCurrentModifyEntity = arguments.getSerializable("MultiStageContentShowNewEntity") as MultiStageContentShowNewEntity
        }
        mCurrentSelectBox = arguments.getInt("currentSelectBox")
        cookModeDataBeanArrayList = mConvenientModeBlackImpl.getSupportMultiModeList(mCurrentSelectBox)
    }

}
