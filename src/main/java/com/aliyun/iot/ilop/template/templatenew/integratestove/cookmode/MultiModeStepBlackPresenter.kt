/*
 * Holds the state for one stage-edit page, which the fragment reads straight from these fields.
 * onCreate reads the device IDs, stage position, add and modify flags and the stage being edited
 * from the arguments bundle, then looks up the device. It also fetches the modes allowed for the
 * selected box through the ConvenientModeBlackImpl shared on CookModeBlackDialog.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.tortelin.mylibrary.page.ViewPresenter

class MultiModeStepBlackPresenter(view: MultiModeStepBlackContract.View)
    : ViewPresenter<MultiModeStepBlackContract.View, MultiModeStepBlackContract.Model>(view), MultiModeStepBlackContract.Presenter {
    /**
     * These lateinit fields are set only in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mIotId: String
    lateinit var mDevice: CommonMarsDevice
    lateinit var mProductKey: String
    var side = 0
    /**
     * Overwritten in onCreate, where Bundle.getInt yields 0, not 3, if "currentSelectBox" is
     * absent.
     */
    var mCurrentSelectBox = 3
    var mPosition = 0
    var isModify: Boolean = false
    var isAdd: Boolean = false
    var mCurrentModifyEntity : MultiStageContentShowNewEntity? = null
    lateinit var cookModeDataBeanArrayList: ArrayList<HxrCookModeEntity>
    var mConvenientModeBlackImpl: ConvenientModeBlackImpl? = null

    init {
        setModel(MultiModeStepBlackModel())
    }

    override fun onCreate(savedInstanceState: Bundle?,
        viewModelState: Bundle?) {
        super.onCreate(savedInstanceState, viewModelState)
        // the first bundle carries the page arguments
        mIotId = savedInstanceState?.getString("iotId")!!
        mProductKey = savedInstanceState!!.getString("productKey")!!
        mDevice = MarsDevicesManager.get().getDeviceByIotId(getContext(), mIotId)
        // If this shared instance is null, the mode list below ends up empty.
        mConvenientModeBlackImpl = CookModeBlackDialog.mConvenientModeBlackImpl
        mPosition = savedInstanceState.getInt("position")
        isModify = savedInstanceState.getBoolean("isModify")
        isAdd = savedInstanceState.getBoolean("isAdd")
        // When isModify is true, the entity key must be present, because casting a null to the
        // non-null type throws.
        if (isModify){
            mCurrentModifyEntity = savedInstanceState.getSerializable("MultiStageContentShowNewEntity") as MultiStageContentShowNewEntity
        }


        mCurrentSelectBox =  savedInstanceState.getInt("currentSelectBox")
        cookModeDataBeanArrayList = mConvenientModeBlackImpl?.getSupportMultiModeList(mCurrentSelectBox)
            ?: ArrayList()
    }
}
