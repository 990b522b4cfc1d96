/*
 * Handles a scanned code string by asking the add-device provider for its product model, then
 * either binds the device directly or sends the user to the networked add flow. handlerResult
 * calls callBack.start first and ends with finish or onError from the nested provider callbacks.
 * The provider is looked up through ARouter only on first use and then cached in a field.
 */
package com.aliyun.iot.ilop.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.service.device.AddCallBack
import com.tortelin.mylibrary.service.device.IAddDeviceProvider
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.zxing.handler.HandlerCallBack
import com.torsavio.zxing.handler.IHandler

class AddDeviceScanHandlerImpl : IHandler {

    /**
     * Filled by the first ARouter lookup and reused on every later scan by this handler instance.
     */
    private var addProvider: IAddDeviceProvider? = null


    override fun handlerResult(result: String, context: Context, callBack: HandlerCallBack) {
        Logger.t("HomeScanHandlerImpl").d("code=$result")
        callBack.start()
        if (addProvider==null){
            addProvider = ARouter.getInstance().build("/equipment/addDevice").navigation() as IAddDeviceProvider
        }
        addProvider?.let { provider ->
            provider.requestDeviceInfo(result, context,object : AddCallBack {
                override fun finish(model: String) {
                    val enumByProductType = DeviceInfoEnum.getEnumByProductType(model)
                    //v1设备可以在首页 绑定  智能设备 不能  则跳转联网去走流程
                    if (enumByProductType == DeviceInfoEnum.NONE){
                        provider.addDevice(result,context,object : AddCallBack {
                            override fun finish(code: String) {
                                callBack.finish()
                            }
                            override fun onError(msg: String) {
                                callBack.onError(msg)
                            }
                        })
                    }else{
                        //智能设备请联网添加
                        ToastHelper.toast("当前设备为智能设备，请联网添加。")
                        // This branch calls finish() after the jump, and it needs context
                        // to be a FragmentActivity.
                        HxrDeviceCommonUtil.jumpToStartAddDevice(context as FragmentActivity,enumByProductType.productKey,"")
                        callBack.finish()
                    }
                }

                // A failed model lookup is both passed to the caller and shown as a toast, while
                // addDevice errors above go only to the caller.
                override fun onError(msg: String) {
                    callBack.onError(msg)
                    ToastHelper.toast(msg)
                }
            })
        }
    }


}
