package com.aliyun.iot.ilop.page.devadd.activity

import android.app.Activity
import android.content.Context
import com.torsavio.zxing.HxrCaptureCreator
import com.torsavio.zxing.config.HandlerEnum
import com.torsavio.zxing.handler.HandlerCallBack
import com.torsavio.zxing.handler.IHandler

/**
 * Scans the code on a device (its model) for the manual add: the scanned text comes back with
 * code 0, an empty scan with code -1 and a message.
 */
class HiloScannerImp private constructor() {

    fun start(activity: Activity, callback: (code: Int, data: String?, msg: String?) -> Unit) {
        HxrCaptureCreator(activity)
            .setTopTips("扫描设备上的二维码")
            .setHandlerType(HandlerEnum.DEVICE_CONTROL)
            .addHandlerImpl(HandlerEnum.DEVICE_CONTROL, object : IHandler {
                override fun handlerResult(result: String, context: Context, callBack: HandlerCallBack) {
                    if (result.isEmpty()) {
                        callBack.onError("二维码信息为空")
                        callback(-1, null, "二维码信息为空")
                    } else {
                        callBack.finish()
                        callback(0, result, null)
                    }
                }
            })
            .startScan()
    }

    companion object {
        private val singleton = HiloScannerImp()

        @JvmStatic
        fun getSingleton(): HiloScannerImp = singleton
    }
}
