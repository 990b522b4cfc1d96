/*
 * Presenter for the multi-stage cooking mode screen. In onCreate it reads the device ids, the
 * device config entity and a JSON parameter object from the launching Bundle, resolves the device
 * and builds its own ConvenientModeBlackImpl from those three. It then records the edit flags, the
 * optional first cook step and the selected box. It asks the view to build its data list only when
 * neither modify nor add is set. The model is attached in init during construction, before
 * onCreate runs.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle

import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.page.ViewPresenter

class MultiModePresenter(view: MultiModeContract.View) :
    ViewPresenter<MultiModeContract.View, MultiModeContract.Model>(view),
    MultiModeContract.Presenter {
    lateinit var mIotId: String
    lateinit var mProductKey: String
    lateinit var mDevice: CommonMarsDevice
    lateinit var mConvenientModeBlackImpl: ConvenientModeBlackImpl
    lateinit var mParams: JSONObject
    lateinit var mDeviceConfigInfo: HxrDeviceConfigInfoEntity
    var isModify = false
    var isAdd = false
    var mCurrentModifyEntity: MultiStageContentShowNewEntity? = null
    var mFirstItem: CookStepsProp? = null
    var mCurrentSelectBox = 3
    var position = 0

    override fun onCreate(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(bundle, savedInstanceState)
        mIotId = bundle?.getString("iotId") as String
        mProductKey = bundle?.getString("productKey") as String
        // Once this cast succeeds, bundle is smart-cast to non-null, so the later calls need no
        // safe-call operator.
        mDeviceConfigInfo =
            bundle?.getSerializable("DeviceConfigInfo") as HxrDeviceConfigInfoEntity

        mParams = bundle.getSerializable("Params") as JSONObject

        mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mIotId)
        mConvenientModeBlackImpl = ConvenientModeBlackImpl(mDevice, mParams, mDeviceConfigInfo)

        isModify = bundle.getBoolean("isModify")
        isAdd = bundle.getBoolean("isAdd")
        // The nullable cast lets the screen open without a first step.
        mFirstItem = bundle.getSerializable("firstItem") as CookStepsProp?
        mCurrentSelectBox = bundle.getInt("currentSelectBox")

        if (isModify || isAdd) {
            if (isModify) {
                mCurrentModifyEntity =
                    bundle.getSerializable("MultiStageContentShowNewEntity") as MultiStageContentShowNewEntity
                position = bundle.getInt("position")
            }
        } else {
            view.initDataList()
        }

    }

    init {
        setModel(MultiModeModel())
    }
}
