/*
 * Connects the Q6BC product to the one-key-start flow. It looks up a Q6Device in MarsDeviceManager
 * by iotId and product key, checks whether the device is online, reads its properties, and starts
 * or saves cook menus on it. Most outcomes do not go to the IPanelCallback passed in; they go to
 * the shared mCommonCallback or onDefaultDevResultListener held by OneKeyStartServiceManager. The
 * device handle is cached in mPanelDevice, and property JSON is parsed into
 * DevResponsePropertiesBean<Q6ResponsePropDataBean> before checkIfPropsValid or checkLogicValid
 * judges it.
 */
package com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl

import android.content.Context
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.bean.OldStatusBean
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.IOneKeyStart
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.OneKeyStartServiceManager
import com.aliyun.iot.ilop.page.devop.devbase.MarsDeviceManager
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean
import com.aliyun.iot.ilop.page.devop.q6.device.Q6Device
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean
import com.aliyun.iot.ilop.utils.DevUtil
import com.tortelin.mylibrary.dev.CookBookCollection
import com.tortelin.mylibrary.dev.CookBookInfo
import com.tortelin.mylibrary.dev.OneKeyStartCallback
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class Q6(context: Context, iotId: String) : IOneKeyStart {

    var mContext: Context? = context
    var mIotId: String? = iotId
    /**
     * Cached device handle, null until the first lookup and shared by every method that talks to
     * the device.
     */
    var mPanelDevice: Q6Device? = null

    override fun getStatus(callback: IPanelCallback) {
        // Unlike the other methods, this one looks the device up on every call and overwrites the
        // cached handle.
        val device =
            MarsDeviceManager.getInstance().getDevice(mIotId, DeviceInfoEnum.Q6BC.getProductKey())
                    as Q6Device?
        mPanelDevice = device
        device!!.getStatus { status, response ->
            if (status) {
                try {
                    // The response passes through a string template, so a null response becomes
                    // the text "null" before parsing; any parse or field-access exception falls
                    // into the catch below.
                    val oldStatusBean = GsonUtils.fromJson(
                        "${response}", OldStatusBean::class.java
                    )
                    // Only status 1 goes on to read properties; 3 reports the device as offline,
                    // and any other code reports a generic start failure.
                    when (oldStatusBean.data.status) {
                        1 -> {  //在线入网
                            // The caller's callback is used only here; every failure branch in
                            // this method reports through mCommonCallback instead.
                            getProperties(callback)
                        }
                        3 -> {  //未连接
                            returnResult(
                                OneKeyStartServiceManager.getInstance().mCommonCallback,
                                false,
                                "设备已离线，请联网后重试"
                            )
                        }
                        else -> {
                            returnResult(
                                OneKeyStartServiceManager.getInstance().mCommonCallback,
                                false,
                                "启动失败，请确保APP和设备处于正常状态"
                            )
                        }
                    }
                } catch (e: Exception) {
                    // malformed status responses are reported as a start failure
                    returnResult(
                        OneKeyStartServiceManager.getInstance().mCommonCallback,
                        false,
                        "启动失败，请确保APP和设备处于正常状态"
                    )
                }
            }else{
                // Reached when the device call itself reports failure, before any response is
                // parsed.
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "启动失败，请确保APP和设备处于正常状态"
                )
            }
        }
    }

    //获取当前设备是否处于相关设备（如蒸箱蒸烤。。。等）运行状态
    override fun getStatusForRelatedDevRuning(callback: IPanelCallback) {
        // Fetches the device only if no earlier call has cached it.
        if (null == mPanelDevice) {
            mPanelDevice =
                MarsDeviceManager.getInstance().getDevice(mIotId, DeviceInfoEnum.Q6BC.getProductKey())
                        as Q6Device?
        }
        mPanelDevice!!.getStatus { status, response ->
            if (status) {
                try {
                    val oldStatusBean = GsonUtils.fromJson(
                        "${response}", OldStatusBean::class.java
                    )
                    // Codes other than 1 and 3 match no branch, so the listener is not called for
                    // them.
                    when (oldStatusBean.data.status) {
                        1 -> {  //在线入网
                            getProperties(callback)
                        }
                        3 -> {  //未连接
                            // The listener is optional; the safe call means nothing is reported
                            // when it is not set.
                            OneKeyStartServiceManager
                                .getInstance()
                                .onDefaultDevResultListener?.OnDefaultDevResult(false)
                        }
                    }
                } catch (e: Exception) {
                    // malformed status responses are reported as false
                    OneKeyStartServiceManager
                        .getInstance()
                        .onDefaultDevResultListener?.OnDefaultDevResult(false)
                }
            }else{
                OneKeyStartServiceManager
                    .getInstance()
                    .onDefaultDevResultListener?.OnDefaultDevResult(false)
            }
        }
    }

    override fun startSmartCooking(index: Int, cookBookInfo: CookBookInfo) {
        if (null == mPanelDevice) {
            mPanelDevice =
                MarsDeviceManager.getInstance().getDevice(mIotId, DeviceInfoEnum.Q6BC.getProductKey())
                        as Q6Device?
        }

        // The start takes two steps: the recipe is sent with startCookMenu, and only if that
        // succeeds is setCookStep2(2) sent; success is reported only when both steps succeed.
        mPanelDevice?.startCookMenu(cookBookInfo){
            status, response ->
            if (status){
                // The inner status and response shadow the outer ones and refer to the
                // setCookStep2 result.
                mPanelDevice?.setCookStep2(2){
                    status,response ->
                    if (status){
                        //startCook后启动面板
                        returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, true, "")
                    }else{
                        returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, "当前无法启动设备，请确保设备处于正常状态")
                    }
                }
            }else{
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, "当前无法启动设备，请确保设备处于正常状态")
            }
        }
    }

    /**
     * Runs the checks in order and stops at the first one that fails, reporting its message
     * through mCommonCallback: missing data, door state 1, error codes that DevUtil rejects, then
     * a non-zero oven state. For example, door 0 with oven state 2 passes the first three checks
     * and fails on "device running". It returns true only when all four checks pass.
     */
    override fun checkIfPropsValid(jsonStr: String, cookInfo: CookBookInfo): Boolean {
        val devResponsePropertiesTypeToken: Type =
            object : TypeToken<DevResponsePropertiesBean<Q6ResponsePropDataBean?>?>() {}.type
        val res: DevResponsePropertiesBean<Q6ResponsePropDataBean>? =
            GsonUtils.fromJson(jsonStr, devResponsePropertiesTypeToken)
        if (res == null || res.data == null) {
            returnResult(
                OneKeyStartServiceManager.getInstance().mCommonCallback,
                false,
                "启动失败，请确保APP和设备处于正常状态"
            )
            return false
        }

        // The safe calls mean a missing door property or value does not block the start; only an
        // explicit value of 1 does.
        if (res.data!!.getStOvDoorState()?.value?.toInt() == 1) {
            returnResult(
                OneKeyStartServiceManager.getInstance().mCommonCallback,
                false,
                "请先关闭蒸箱门"
            )
            return false
        }

        // The raw error-code property value is turned by DevUtil into a list of codes, and that
        // list is then checked against this product key.
        val errorCode: ArrayList<Int> =
            DevUtil.getErrorCode(res.data!!.getErrorCode().value)
        if (!DevUtil.checkIfDevErrorEnable(
                getProductKey(),
                123, errorCode
            )
        ) {
            returnResult(
                OneKeyStartServiceManager.getInstance().mCommonCallback,
                false,
                "启动失败，请确保APP和设备处于正常状态"
            )
            return false
        }
        if (res.data!!.getStOvState().value.toInt() != 0) {
            returnResult(
                OneKeyStartServiceManager.getInstance().mCommonCallback,
                false,
                "设备正在运行，请停止后重试"
            )
            return false
        }

        return true
    }

    /**
     * Reports nothing and returns true only when the device is running the recipe the manager
     * expects. That means parsed data, a door state other than 1, a non-zero oven state, and a
     * multi-stage name equal to the manager's cookName. For example, oven state 0 with matching
     * names returns false.
     */
    override fun checkLogicValid(jsonStr: String?): Boolean {
        val devResponsePropertiesTypeToken: Type =
            object : TypeToken<DevResponsePropertiesBean<Q6ResponsePropDataBean?>?>() {}.type
        val res: DevResponsePropertiesBean<Q6ResponsePropDataBean>? =
            GsonUtils.fromJson(jsonStr, devResponsePropertiesTypeToken)
        if (res == null || res.data == null)
            return false

        if (res.data!!.getStOvDoorState()?.value?.toInt() == 1) return false

        if (
                res.data!!.getStOvState().value.toInt() != 0
                && OneKeyStartServiceManager.getInstance().cookName == res.data!!.getMultiStageName().value
        ) return true

        return false
    }

    /**
     * Forwards the index and the caller's callback to the device's deleteDevMenu; nothing happens
     * if the device cannot be found.
     */
    override fun unSelectCollection(index: Int, callback: IPanelCallback) {
        if (null == mPanelDevice) {
            mPanelDevice =
                MarsDeviceManager.getInstance().getDevice(
                    mIotId,
                    DeviceInfoEnum.Q6BC.getProductKey()
                ) as Q6Device?
        }
        mPanelDevice?.deleteDevMenu(index,callback)
    }

    override fun collectDevMenu(cookBookCollection: CookBookCollection, callback: IPanelCallback) {
        if (null == mPanelDevice) {
            mPanelDevice =
                MarsDeviceManager.getInstance().getDevice(
                    mIotId,
                    DeviceInfoEnum.Q6BC.getProductKey()
                ) as Q6Device?
        }
        // The menu saved is the manager's collectCBBean, and the result goes straight to the
        // caller's callback.
        mPanelDevice!!.saveDevMenu(OneKeyStartServiceManager.getInstance().collectCBBean, callback)
    }

    override fun getIotId(): String {
        return mIotId!!
    }

    /**
     * Fetches the device lazily, then hands the caller's callback directly to the device's
     * property read.
     */
    override fun getProperties(callback: IPanelCallback) {
        if (null == mPanelDevice) {
            mPanelDevice =
                MarsDeviceManager.getInstance().getDevice(mIotId, DeviceInfoEnum.Q6BC.getProductKey())
                        as Q6Device?
        }
        mPanelDevice!!.getProperties(callback)
    }

    override fun getProductKey(): String {
        return DeviceInfoEnum.Q6BC.getProductKey()
    }

    /**
     * Delegates to the interface's own returnResult without changing the arguments.
     */
    override fun returnResult(callback: OneKeyStartCallback?, status: Boolean, response: String) {
        super.returnResult(callback, status, response)
    }
}
