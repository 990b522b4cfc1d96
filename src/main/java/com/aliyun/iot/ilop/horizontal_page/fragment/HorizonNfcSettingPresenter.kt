/*
 * Holds the device's iotId and productKey from the fragment arguments and loads the device's quick
 * menu list. onCreate reads both ids, then requests the menu for the product type looked up from
 * productKey. The answer goes to the view's refreshConvenientMenu, which builds the picker
 * columns.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.page.ViewPresenter

class HorizonNfcSettingPresenter() :
    ViewPresenter<HorizonNfcSettingContract.View, HorizonNfcSettingContract.Model>(),
    HorizonNfcSettingContract.Presenter {

    /**
     * The fragment reads these to load and store NFC settings. They stay empty until onCreate sets
     * them.
     */
    var iotId: String = ""
    var productKey: String = ""

    constructor(view: HorizonNfcSettingContract.View) : this() {
        model = HorizonNfcSettingModel()
    }

    override fun getConvenientMenu(productModel: String) {
        model.getConvenientMenu(productModel)
            .subscribe(object :
                DevCookBookBizCommonObserver<ArrayList<QuickMenuEntity>>(getView(), this, true) {
                override fun onResponse(t: ArrayList<QuickMenuEntity>?) {
                    this@HorizonNfcSettingPresenter.view.refreshConvenientMenu(t)
                }

            })
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        if (arguments != null) {
            // !! throws when arguments exist but lack either key. With no arguments both ids stay
            // empty, and the menu request still runs.
            iotId = arguments.getString("iotId")!!
            productKey = arguments.getString("productKey")!!
        }
        getConvenientMenu(
            DeviceInfoEnum.getProductTypeByProductKey(
                productKey
            )
        )

    }

}
