/*
 * Bluetooth connection callback for the product-type page. On either outcome it hides the
 * activity's loading view and cancels its countdown. On success it logs the connection and passes
 * the found device's product key to the activity. On failure it first disconnects GATT, then logs
 * the failure and may show a toast.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.ble.DevBindLogHelper
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.page.devadd.activity.listener.BlueToothDeviceConnectListener
import com.tortelin.mylibrary.view.toast.ToastHelper

class ChooseProductTypeNewBleConnectListener constructor(private val activity:ChooseProductTypeNewActivity,private val info:SearchBleDeviceInfo) : BlueToothDeviceConnectListener{
    override fun onConnectSucess() {
        // The view and timer updates are posted to the main thread handler rather than run on the
        // calling thread.
        ThreadPool.MainThreadHandler.getInstance().post {
            activity.viewExtras.loadingView.hiddenLoading()
            activity.timeDownUtil.cancel()
            DevBindLogHelper.addBleConnectSuccessLog()
            activity.lexinToConnect(info.productKey)
        }
    }

    override fun onFailed(msg: String, code: Int) {
        // The GATT disconnect runs at once on the calling thread, before the posted UI work.
        BlueToothHelper.getInstance().disconnectGatt()
        ThreadPool.MainThreadHandler.getInstance().post {
            DevBindLogHelper.addFailedLog(
                "蓝牙连接失败",
                msg,
                code.toString(),
                activity
            )
            activity. viewExtras.loadingView.hiddenLoading()
            activity.timeDownUtil.cancel()
            // No toast for error 19 or when the timeout was already reported
            if (code != 19 && !activity.isShowTimeOut) {
                ToastHelper.toast("蓝牙连接失败，请重新搜索设备进行连接")
            }
        }
    }
}
