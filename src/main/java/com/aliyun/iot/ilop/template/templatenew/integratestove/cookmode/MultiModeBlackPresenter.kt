/*
 * Presenter for the black multi-stage cooking mode screen. In onCreate it unpacks the launching
 * Bundle into the device ids, the resolved device, the edit flags and the first cook step, then
 * decides whether the view must build a fresh list. The helper object is read from a static field
 * on CookModeBlackDialog, so that dialog must set it before this screen opens.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.tortelin.mylibrary.page.ViewPresenter

class MultiModeBlackPresenter(view: MultiModeBlackContract.View) :
    ViewPresenter<MultiModeBlackContract.View, MultiModeBlackContract.Model>(view),
    MultiModeBlackContract.Presenter {
    lateinit var mIotId: String
    lateinit var mProductKey: String
    lateinit var mDevice: CommonMarsDevice
    var mConvenientModeBlackImpl: ConvenientModeBlackImpl? = null
    var isModify = false
    var isAdd = false
    var mCurrentModifyEntity: MultiStageContentShowNewEntity? = null
    var mFirstItem: CookStepsProp? = null
    /**
     * Defaults to 3, but onCreate replaces it with getInt, which yields 0 when the key is absent.
     */
    var mCurrentSelectBox = 3
    var position = 0

    override fun onCreate(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(bundle, savedInstanceState)
        // The non-null casts need the Bundle to carry both ids, and a missing key throws here.
        mIotId = bundle?.getString("iotId") as String
        mProductKey = bundle.getString("productKey") as String

        mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mIotId)
        mConvenientModeBlackImpl = CookModeBlackDialog.mConvenientModeBlackImpl
        isModify = bundle.getBoolean("isModify")
        isAdd = bundle.getBoolean("isAdd")
        mFirstItem = bundle.getSerializable("firstItem") as CookStepsProp
        mCurrentSelectBox = bundle.getInt("currentSelectBox")
        // Modify loads the entity being edited and its list position. Add needs no extra data.
        // Only a plain open asks the view to build its list.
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
        setModel(MultiModeBlackModel())
    }
}
