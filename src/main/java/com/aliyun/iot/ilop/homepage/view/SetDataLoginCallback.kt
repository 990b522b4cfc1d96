/*
 * Receives the result of the device login check started by a device click in HaveDeviceView. On
 * success, a smart device opens its control page through the view. Any other device opens the
 * after-sales detail route with its type and SN code as parameters.
 */
package com.aliyun.iot.ilop.homepage.view

import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil

class SetDataLoginCallback(val entity: BindDeviceRunStateInfoEntity, val view: HaveDeviceView): ILoginCallback {
    override fun onLoginFailed(code: Int, msg: String?) {
        // Only non-network failures redirect to login. A network error opens nothing.
        if (code != DevLoginBusiness.NET_ERROR) {
            RouterUtil.excuter("huofen://account/login")
        }
    }

    override fun onLoginSuccess() {
        if (entity.isSmartDevice) {
            val productKey: String = entity.productKey
            val iotId: String = entity.iotId
            val productName: String = entity.productName
            view.goToDevCtrlActivity(productName, productKey, iotId)
        } else {
            val map: HashMap<String, String> = HashMap()
            // funType is always "2" for this route.
            map["funType"] = "2"
            map["deviceType"] = entity.productType
            map["SnCode"] = entity.snCode
            RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", map))
        }
    }

}
