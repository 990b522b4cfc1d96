/*
 * On creation, reads device identifiers from the launch bundle, derives a product type from the
 * product key and asks the model for that product's quick menu. The observer then passes the
 * returned list, which may be null, to the view's refreshConvenientMenu.
 */
package com.aliyun.iot.ilop.template.page

import android.os.Bundle

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.page.ViewPresenter

import java.util.ArrayList

class TemplateNfcSettingWithAiPresenter : ViewPresenter<TemplateNfcSettingWithAiContract.View, TemplateNfcSettingWithAiContract.Model>, TemplateNfcSettingWithAiContract.Presenter {

    var iotId = ""
    var productKey = ""

    constructor() : super()

    constructor(view: TemplateNfcSettingWithAiContract.View) : super() {
        setModel(TemplateNfcSettingWithAiModel())
    }

    override fun getConvenientMenu(productModel: String) {
        getModel().getConvenientMenu(productModel)
            .subscribe(object : DevCookBookBizCommonObserver<ArrayList<QuickMenuEntity>?>(view, this, true) {
                override fun onResponse(list: ArrayList<QuickMenuEntity>?) {
                    this@TemplateNfcSettingWithAiPresenter.getView().refreshConvenientMenu(list);
                }
            })
    }

    override fun onCreate(bundle: Bundle?, bundle1: Bundle?) {
        super.onCreate(bundle, bundle1)
        if (bundle != null) {
            // When a bundle is given, both keys must be present, because a missing one makes !!
            // throw.
            iotId = bundle.getString("iotId")!!
            productKey = bundle.getString("productKey")!!
        }
        // This request runs even when the bundle is null, and productKey then keeps its initial
        // value.
        getConvenientMenu(DeviceInfoEnum.getProductTypeByProductKey(productKey))
    }
}
