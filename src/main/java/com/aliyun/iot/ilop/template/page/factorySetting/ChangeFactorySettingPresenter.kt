/*
 * Drives the factory-setting screen by subscribing to each model Observable and forwarding the
 * unwrapped result to the contract view. The calls can chain: a successful getNfcData triggers
 * writeSNToNfc with the presenter's stored sn and phone and the current user id, and that result
 * is cached in writeSnToNfcEntity before it reaches the view. The mutable fields iotId, sn, phone,
 * productKey and changefactor hold the flow's state. onCreate restores some of that state from a
 * saved bundle.
 */
package com.aliyun.iot.ilop.template.page.factorySetting

import android.os.Bundle
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.device.model.ChangeFactorySettingEnum
import com.aliyun.iot.ilop.model.NfcDataRequestBody
import com.aliyun.iot.ilop.model.NfcDataResponseEntity
import com.aliyun.iot.ilop.model.SyncCommuBoardBody
import com.aliyun.iot.ilop.model.SyncNfcWriteBody
import com.aliyun.iot.ilop.model.WriteSnToNfcBody
import com.aliyun.iot.ilop.model.WriteSnToNfcEntity
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.IntentDataUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil

class ChangeFactorySettingPresenter : ViewPresenter<ChangeFactorySettingContract.View, ChangeFactorySettingContract.Model>, ChangeFactorySettingContract.Presenter {

    constructor() : super()


    constructor(view: ChangeFactorySettingContract.View?) : super(view) {
    }

    init {
        // The init block runs after the super call in either constructor, so the model is set
        // before any contract method can reach it.
        setModel(ChangeFactorySettingModel())
    }


    /**
     * This field is lateinit and is set only when writeSNToNfc succeeds, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var writeSnToNfcEntity: WriteSnToNfcEntity

    var iotId: String = ""
    var sn: String = ""
    var phone: String = ""
    var productKey: String = ""

    /**
     * This is assigned only in onCreate, when saved state exists, the mode is CHANGE_COMMU_BOARD
     * and context is non-null. On every other path it stays uninitialized.
     */
    lateinit var mDevice: CommonMarsDevice


    var changefactor = ChangeFactorySettingEnum.CHANGE_COMMU_BOARD

    override fun getNfcData(body: NfcDataRequestBody) {
        model.getNfcData(body).subscribe(object : DevCookBookBizCommonObserver<NfcDataResponseEntity>(view, this, false) {
            override fun onResponse(result: NfcDataResponseEntity) {
                // The NFC response itself is not used. sn and phone come from the fields, so
                // callers must set them before calling getNfcData.
                writeSNToNfc(WriteSnToNfcBody(sn, phone, UserLocalDataUtil.getUserId(), ""))

            }

        })
    }


    override fun getPhonePreSeven(sn: String) {
        model.getPhonePreSeven(sn).subscribe(object : BizCommonObserver<String>(view, this, false) {
            override fun onResponse(result: String) {
                // Passes the sn argument, not the sn field, so the dialog shows the serial number
                // that was queried.
                view.showCheckPhoneDialog(sn, result)

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?, extras: Bundle?) {
        super.onCreate(savedInstanceState, extras)
        if (null != savedInstanceState) {
            // If the bundle has no "changefactor" int, the value of CHANGE_COMMU_BOARD is used, so
            // the mode stays at its default.
            changefactor = ChangeFactorySettingEnum.getSwitchByValue(
                    IntentDataUtils.getIntentDataInt(savedInstanceState, "changefactor") ?: ChangeFactorySettingEnum.CHANGE_COMMU_BOARD.value)
            if (ChangeFactorySettingEnum.CHANGE_COMMU_BOARD == changefactor) {
                // Because of the `as String` casts, a saved bundle in CHANGE_COMMU_BOARD mode must
                // contain both "iotId" and "productKey". A missing key makes the cast of null
                // throw.
                iotId = savedInstanceState.getString("iotId") as String
                productKey = savedInstanceState.getString("productKey") as String

                context?.let {
                    mDevice = MarsDevicesManager.get().getDeviceByIotId(it, iotId)
                }
            }
        }
    }

    /**同步通信板数据*/
    override fun syncCommuBoardData(body: SyncCommuBoardBody) {
        model.syncCommuBoardData(body).subscribe(object : DevCookBookBizCommonObserver<Boolean>(view, this, false) {
            override fun onResponse(result: Boolean) {
                // The view is told the result first. Then the enum matched from body.pk supplies
                // productKey and productId, and these together with body.dn remove that device's
                // cached info, whether the result was true or false.
                view.showSyncCommuBoardDataResult(result)
                DeviceInfoEnum.getEnumByValue(body.pk).apply {
                    HxrDeviceProductModelUtil.removeDeviceInfo(this.productKey, this.productId, body.dn)

                }
            }

        })

    }

    /**同步NFC写入结果*/
    override fun syncNfcWriteResult(body: SyncNfcWriteBody) {
        model.syncNfcWriteResult(body).subscribe(object : DevCookBookBizCommonObserver<Any>(view, this, false) {
            override fun onResponse(result: Any) {
                // Shows body.result, the value that was sent, because the server payload is
                // ignored. Only a successful call reaches here.
                view.showSyncNfcWriteResult(body.result)
            }

        })
    }

    /**写入SN到NFC*/
    override fun writeSNToNfc(body: WriteSnToNfcBody) {
        model.writeSNToNfc(body).subscribe(object : DevCookBookBizCommonObserver<WriteSnToNfcEntity>(view, this, false) {
            override fun onResponse(result: WriteSnToNfcEntity) {
                // The entity is cached before the view is notified, so the view's handler can
                // already read writeSnToNfcEntity from the presenter.
                writeSnToNfcEntity = result
                view.showWriteSNToNfcResult(result)
            }

        })
    }

}
