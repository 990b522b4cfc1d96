/*
 * Presenter that reads iotId and productKey from its arguments on creation, maps the product key
 * to a product type, and asks the model for that type's quick menu. The list it gets back goes to
 * the view's refreshConvenientMenu.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.os.Bundle
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.page.ViewPresenter

class TemplateNfcSettingWithAiPresenter : TemplateNfcSettingWithAiContract.Presenter,
    ViewPresenter<TemplateNfcSettingWithAiContract.View,TemplateNfcSettingWithAiContract.Model> {
    constructor():super()
    /**
     * This constructor sets model, which getConvenientMenu dereferences with !!.
     */
    constructor(view: TemplateNfcSettingWithAiContract.View) : super() {
        model = TemplateNfcSettingWithAiModel()
    }
    var iotId = ""
    var productKey = ""
    override fun getConvenientMenu(productModel: String) {
        model!!.getConvenientMenu(productModel)
            .subscribe(object : DevCookBookBizCommonObserver<ArrayList<QuickMenuEntity>>(view, this, true) {
                override fun onResponse(entity: ArrayList<QuickMenuEntity>?) {
                    this@TemplateNfcSettingWithAiPresenter.view.refreshConvenientMenu(entity)
                }
            })
    }

    override fun onCreate(arguments: Bundle?, savedState: Bundle?) {
        super.onCreate(arguments, savedState)

        if (arguments != null) {
            // When arguments exist, both keys must hold strings or !! throws; without arguments
            // both fields keep their initial empty value.
            iotId = arguments.getString("iotId")!!
            productKey = arguments.getString("productKey")!!
        }
        // The lookup runs even when no arguments were given.
        val productType = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        getConvenientMenu(productType)
    }
}
