/*
 * Routes an NFC tap on a device to the action the user chose for it. handNfcJump reads the stored
 * choice from NFCSettingUtil as a desc string and compares it with NfcStatusEnum descs. Cookbook
 * opens tab 1 of the main page, and device control opens the control page. One-key start loads the
 * device through MarsDevicesManager and starts a cooking mode via startBox. AI screen loads the
 * device, then opens an AI page. Any other value goes to the template device route.
 */
package com.aliyun.iot.ilop.nfc

import android.content.Context
import android.content.Intent

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.activity.HorizonSingleBoxDeviceActivity
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.template.integratedstove.cookstart.BoxStartProxy
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * The constructor's productKey and iotId are read by startBox and its result callbacks, while
 * handNfcJump works from its own arguments.
 */
class CommonNfcHandleImpl(val productKey: String, val iotId: String) :
    INfcHandle {

    /**
     * The parameters shadow the constructor properties of the same names inside this method.
     */
    override fun handNfcJump(context: Context, productKey: String, iotId: String) {
        val nfcSetting = NFCSettingUtil.getNFCSetting(productKey,iotId)
        if (nfcSetting == NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK.desc) {
            RouterUtil.excuter("huofen://page/main?tab=1", context)
        } else if (nfcSetting == NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL.desc) {
            DevicePageJumpUtil.jumpDeviceControlPage(context, iotId, productKey, "")
        } else if (nfcSetting == NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START.desc) {
            val nfcStartInfo = NFCSettingUtil.getNfcStartInfo(iotId)
            // When no start entity has been saved for this iotId, this branch does nothing.
            if (nfcStartInfo != null) {
                // Both the cached-device and the freshly initialised callbacks start the box. The
                // start and failure callbacks are empty, so a failed init opens no page.
                MarsDevicesManager.get().getDeviceByIotId(
                    context,
                    iotId,
                    productKey,
                    object : CommonMarsDevice.OnDeviceCallBack {
                        override fun onInitCache(marsDevice: CommonMarsDevice) {
                            //初始化设备缓存成功

                            startBox(marsDevice, nfcStartInfo, context)
                        }

                        // Before starting, the device's status property is set from the
                        // bound-device info. A missing device or status falls back to status value
                        // 0.
                        override fun onInit(marsDevice: CommonMarsDevice) {
                            val deviceByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
                            marsDevice.deviceStatusProperty.setState(
                                StatusEnum.getEnumByValue(
                                    deviceByIotId?.deviceInfo?.status ?: 0
                                )
                            )
                            startBox(marsDevice, nfcStartInfo, context)
                        }

                        override fun onStartInit() {

                        }

                        override fun onInitFail(msg: String) {

                        }

                    })


            }

        } else if (nfcSetting == NfcStatusEnum.DEV_NFC_GOTO_AI_SCREEN.desc) {
            // The same navigation runs for a cached and a fresh device. The device object is not
            // used; loading it only gates the jump.
            MarsDevicesManager.get().getDeviceByIotId(
                context,
                iotId,
                productKey,
                object : CommonMarsDevice.OnDeviceCallBack {
                    override fun onInitCache(marsDevice: CommonMarsDevice) {
                        // D75 goes to the washer AI page. Every other product opens
                        // HorizonSingleBoxDeviceActivity with iotId and productKey extras.
                        if (productKey == DeviceInfoEnum.D75.productKey) {
                            AiDeviceUtil.jumpToWasherAiPage(context, productKey, iotId)
                        } else {
                            val intent = Intent(context, HorizonSingleBoxDeviceActivity::class.java)
                            intent.putExtra("iotId", iotId)
                            intent.putExtra("productKey", productKey)
                            context.startActivity(intent)
                        }
                    }

                    override fun onInit(marsDevice: CommonMarsDevice) {
                        if (productKey == DeviceInfoEnum.D75.productKey) {
                            AiDeviceUtil.jumpToWasherAiPage(context, productKey, iotId)
                        } else {
                            val intent = Intent(context, HorizonSingleBoxDeviceActivity::class.java)
                            intent.putExtra("iotId", iotId)
                            intent.putExtra("productKey", productKey)
                            context.startActivity(intent)
                        }
                    }

                    override fun onStartInit() {

                    }

                    override fun onInitFail(msg: String) {

                    }

                })

        } else {

            // This is the fallback for any stored desc not matched above. Unlike the cookbook
            // route, this call passes no Context, and it leaves deviceName empty.
            RouterUtil.excuter("huofen://iot/template/device?iotId=$iotId&productKey=$productKey&deviceName=")
        }
    }


    /**
     * Calls BoxStartProxy.startLeftMode with the saved entity's mode code, default temperature and
     * default time. It uses the constructor's productKey and iotId, which match handNfcJump's
     * arguments only if the caller passes the same values.
     */
    private fun startBox(
        device: CommonMarsDevice,
        nfcStartInfo: QuickMenuEntity,
        context: Context
    ) {
        // The product model comes from the bound device info, or is an empty string when that
        // device or model is not found.
        val deviceByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(device.iotId)
        BoxStartProxy(productKey, device).startLeftMode(
            6, 0, deviceByIotId?.deviceInfo?.productModel ?: "", ModeEntity(
                nfcStartInfo.modeCode.toInt(),
                nfcStartInfo.temperatureDefault.toInt(),
                nfcStartInfo.timeDefault.toInt(),
                0,
                false,
                false,
                0
            ), object : OnDeviceActionListener {
                // After a successful start, products that accept AI open
                // HorizonSingleBoxDeviceActivity, and all others open the device control page.
                override fun onActionSuccess() {
                    if (AiDeviceUtil.isDeviceAcceptAi(productKey)) {
                        val intent = Intent(
                            context, HorizonSingleBoxDeviceActivity::class.java
                        )
                        intent.putExtra("iotId", iotId)
                        intent.putExtra("productKey", productKey)
                        context.startActivity(intent)
                    } else {
                        DevicePageJumpUtil.jumpDeviceControlPage(context, iotId, productKey, "")

                    }
                }

                // The failure message is shown with the application context. Navigation then
                // matches the success path, so the user lands on a device page either way.
                override fun onActionFail(code: Int, msg: String) {
                    ToastHelper.toast(App.getContext(), msg)
                    if (AiDeviceUtil.isDeviceAcceptAi(productKey)) {
                        val intent = Intent(
                            context, HorizonSingleBoxDeviceActivity::class.java
                        )
                        intent.putExtra("iotId", iotId)
                        intent.putExtra("productKey", productKey)
                        context.startActivity(intent)
                    } else {
                        DevicePageJumpUtil.jumpDeviceControlPage(context, iotId, productKey, "")

                    }
                }

            })


    }
}
