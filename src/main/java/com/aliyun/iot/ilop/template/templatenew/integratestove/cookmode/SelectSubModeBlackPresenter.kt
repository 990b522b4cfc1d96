/*
 * Holds the state for the sub-mode picker, loaded from navigation arguments in onCreate: device
 * identifiers, the looked-up device, the step entity being edited, the sub-mode level list and the
 * step position. The fragment builds its wheel from mSubModeLevelEntity and, on confirm, writes
 * into mCurrentModifyEntity and posts mPosition.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.tortelin.mylibrary.page.ViewPresenter

class SelectSubModeBlackPresenter(contract: SelectSubModeBlackContract.View) :
    ViewPresenter<SelectSubModeBlackContract.View, SelectSubModeBlackContract.Model>(contract), SelectSubModeBlackContract.Presenter {
    lateinit var mProductKey: String

    lateinit var mDevice: CommonMarsDevice

    lateinit var mIotId: String

    var mSubLevel: Int = 0

    var mCurrentModifyEntity: MultiStageContentShowNewEntity? = null

    var mSubModeLevelEntity: SubModeLevelEntity? = null

    var mPosition = 0

    var mConvenientModeBlackImpl: ConvenientModeBlackImpl? = null

    init {
        model = SelectSubModeBlackModel()
    }



    override fun onCreate(arguments: Bundle?, savedState: Bundle?) {
        super.onCreate(arguments, savedState)
        // The !! throws if arguments or this key is missing, so navigation must pass both iotId
        // and productKey.
        mIotId = arguments?.getString("iotId")!!
        mProductKey = arguments?.getString("productKey")!!
        mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mIotId)
        // Taken from a shared property on CookModeBlackDialog, not from the arguments.
        mConvenientModeBlackImpl = CookModeBlackDialog.mConvenientModeBlackImpl
        mCurrentModifyEntity =
            arguments?.getSerializable("MultiStageContentShowNewEntity") as MultiStageContentShowNewEntity
        mSubModeLevelEntity = arguments?.getSerializable("SubModeLevelEntity") as SubModeLevelEntity
        // getInt returns 0 when "position" is absent, so a missing key points at the first step.
        mPosition = arguments!!.getInt("position")
    }

}
