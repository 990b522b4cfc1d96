/*
 * Reads the page arguments in onCreate and holds what SelectSubModeFragment needs: the step entity
 * being edited, the level list and its list position. It also finds the device by iotId and builds
 * a ConvenientModeBlackImpl from the device, params and config. The lateinit fields must not be
 * read before onCreate has run.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.page.ViewPresenter

class SelectSubModePresenter(view : SelectSubModeContract.View) :
        ViewPresenter<SelectSubModeContract.View, SelectSubModeContract.Model>(view), SelectSubModeContract.Presenter {


    lateinit var mDevice: CommonMarsDevice
    lateinit var mConvenientModeBlackImpl: ConvenientModeBlackImpl
    lateinit var mIotId: String
    lateinit var mProductKey: String
    var mSubLevel: Int = 0
    lateinit var mDeviceConfigInfo: HxrDeviceConfigInfoEntity
    lateinit var mParams: JSONObject
    /**
     * The fragment edits this object in place and then posts it inside a ModifyMultiStepEvent.
     */
    var mCurrentModifyEntity: MultiStageContentShowNewEntity? = null
    var mSubModeLevelEntity: SubModeLevelEntity? = null
    var mPosition: Int = 0

    init {
        setModel(SelectSubModeModel())
    }


    override fun onCreate(savedInstanceState: Bundle?, viewExtras: Bundle?) {
        super.onCreate(savedInstanceState, viewExtras)
        // A missing iotId or productKey makes the !! throw. A missing DeviceConfigInfo, Params,
        // entity or level entry makes its non-null cast throw.
        mIotId  = savedInstanceState?.getString("iotId")!!
        mProductKey  = savedInstanceState?.getString("productKey")!!
        mDeviceConfigInfo = savedInstanceState?.getSerializable("DeviceConfigInfo") as HxrDeviceConfigInfoEntity
        mParams = savedInstanceState.getSerializable("Params") as JSONObject
        // This needs a context and an iotId that the device manager can resolve.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(context!!,mIotId)
        mConvenientModeBlackImpl = ConvenientModeBlackImpl(mDevice, mParams,mDeviceConfigInfo)
        mCurrentModifyEntity = savedInstanceState.getSerializable("MultiStageContentShowNewEntity") as MultiStageContentShowNewEntity
        mSubModeLevelEntity = savedInstanceState.getSerializable("SubModeLevelEntity") as SubModeLevelEntity
        mPosition = savedInstanceState.getInt("position")

    }

}
