/*
 * Holds the state for the black single cook mode page. In onCreate it reads the cook mode entity,
 * iotId and product key from the arguments, looks up the device by iotId, takes the shared
 * ConvenientModeBlackImpl from CookModeBlackDialog, and reads the selected box. The lateinit
 * fields can only be read after onCreate has run with non-null arguments.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.tortelin.mylibrary.page.ViewPresenter

class SingleCookModeBlackPresenter(view: SingleCookModeBlackContract.View) :
    ViewPresenter<SingleCookModeBlackContract.View, SingleCookModeBlackContract.Model>(view),
    SingleCookModeBlackContract.Presenter {

    lateinit var mEntity: HxrCookModeEntity
    lateinit var mIotId: String
    lateinit var mProductKey: String
    lateinit var mDevice: CommonMarsDevice
    var mConvenientModeBlackImpl: ConvenientModeBlackImpl? = null

    init {
        setModel(SingleCookModeBlackModel())
    }

    /**
     * Keeps 3 only when arguments is null; if the key is absent, getInt returns 0.
     */
    var mCurrentSelectBox = 3

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)

        arguments?.let {
            mEntity = it.getSerializable("HxrCookModeEntity") as HxrCookModeEntity
            mIotId = it.getString("iotId")!!
            mProductKey = it.getString("productKey")!!
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mIotId)
            mConvenientModeBlackImpl = CookModeBlackDialog.mConvenientModeBlackImpl
            mCurrentSelectBox = it.getInt("currentSelectBox")
        }

    }


}
