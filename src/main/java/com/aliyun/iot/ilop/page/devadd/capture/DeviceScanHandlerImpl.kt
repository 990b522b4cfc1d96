/*
 * Checks a scanned QR code string before device handling. An empty result goes to the callback as
 * an error, and any other result is passed with the same context and callback to a new
 * DeviceScanHandleImpl.
 */
package com.aliyun.iot.ilop.page.devadd.capture

import android.content.Context
import android.text.TextUtils
import com.aliyun.iot.ilop.page.devadd.service.DeviceScanHandleImpl
import com.torsavio.zxing.handler.HandlerCallBack
import com.torsavio.zxing.handler.IHandler

class DeviceScanHandlerImpl: IHandler {
    override fun handlerResult(result: String, context: Context, callBack: HandlerCallBack) {
        if (TextUtils.isEmpty(result)) {
            callBack.onError("二维码信息为空")
        } else {
            DeviceScanHandleImpl().handlerResult(result, context, callBack);
        }
    }
}
