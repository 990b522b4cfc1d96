/*
 * Runs the one-key start flow for a single integrated stove device identified by an iot id. It
 * checks the device's link status, reads its properties, checks the door, error code and oven
 * state against a cookbook, and then sends a smart-cook start command. The device handle
 * mPanelDevice is looked up lazily from MarsDevicesManager and shared by every method that talks
 * to the device, while getStatus refreshes it on each call. Outcomes are passed through
 * returnResult to OneKeyStartServiceManager's common callback, except in
 * getStatusForRelatedDevRuning, which reports to onDefaultDevResultListener.
 */
package com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl

import android.content.Context
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.IOneKeyStart
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.OneKeyStartServiceManager
import com.tortelin.mylibrary.dev.CookBookCollection
import com.tortelin.mylibrary.dev.CookBookInfo
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class X50BCZ constructor(
        context: Context,
        iotId: String,
) : IOneKeyStart {

    /**
     * Null until the first lookup. Every method that touches the device fills it first if it is
     * empty, so call order does not matter for it.
     */
    var mPanelDevice: CommonMarsDevice? = null

    /**
     * Both this and mIotId are nullable, but each lookup dereferences them with !!, so setting
     * either to null makes later lookups throw.
     */
    var mContext: Context? = context
    var mIotId: String? = iotId
    override fun getStatus(callback: IPanelCallback) {
        // 先获取连接状态是否为online
        mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        // The device is looked up again on every call. The reply is JSON where code 200 means the
        // query worked and data.status gives the link state: 1 is online and goes on to read
        // properties, 3 is offline. Any other status is reported as a start failure.
        mPanelDevice!!.getStatus { b, obj ->
            if (b) {
                // The reply is read as JSON. If code, data or status is absent, get returns null
                // and the asInt or getAsJsonObject read throws inside the callback.
                val json: JsonObject = JsonParser().parse(obj.toString()).asJsonObject
                var code = json.get("code").asInt
                if (code == 200) {
                    var subjsonobj: JsonObject = json.getAsJsonObject("data")
                    var status: Int = subjsonobj.get("status").asInt
                    when (status) {
                        1 -> {
                            getProperties(callback) //Online
                        }
                        3 -> {
                            returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, "设备已离线，请联网后重试")
                        } //Offline
                        else -> {
                            returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, "启动失败，请确保APP和设备处于正常状态")
                        }
                    }
                } else {
                    returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, "启动失败，请确保APP和设备处于正常状态")
                }
            } else {
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, "启动失败，请确保APP和设备处于正常状态")
            }
        }
    }

    /**
     * Reuses the cached device instead of looking it up again. An offline status, a non-200 code
     * or a failed query sends false to onDefaultDevResultListener. Any other status sends nothing
     * at all, and the common callback is never used here.
     */
    override fun getStatusForRelatedDevRuning(callback: IPanelCallback) {
        // 先获取连接状态是否为online
        if (null == mPanelDevice) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice!!.getStatus { b, obj ->
            if (b) {
                val json: JsonObject = JsonParser().parse(obj.toString()).asJsonObject
                var code = json.get("code").asInt
                if (code == 200) {
                    var subjsonobj: JsonObject = json.getAsJsonObject("data")
                    var status: Int = subjsonobj.get("status").asInt
                    when (status) {
                        1 -> {
                            getProperties(callback) //Online
                        }
                        3 -> {
                            // The listener is optional, so it is null-checked before each report.
                            if (null != OneKeyStartServiceManager.getInstance().onDefaultDevResultListener) {
                                OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(false)
                            }
                        } //Offline
                        else -> {
                        }
                    }
                } else {
                    if (null != OneKeyStartServiceManager.getInstance().onDefaultDevResultListener) {
                        OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(false)
                    }
                }
            } else {
                if (null != OneKeyStartServiceManager.getInstance().onDefaultDevResultListener) {
                    OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(false)
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: door open, then steam and roast error blocks, then whether the
     * oven is already running. The first check that fails reports its message and returns false.
     * If no device can be found, no check runs and the result is true.
     */
    override fun checkIfPropsValid(jsonStr: String, cookInfo: CookBookInfo): Boolean {
        var res = true
        var isLeftSteamEnable = true
        var isLeftRoastEnable = true
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }

        if (null != mPanelDevice) {
            var doorState = mPanelDevice!!.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            var errorCode = mPanelDevice!!.getParamImpl("ErrorCode") as ErrorCodeImpl
            var stovState = mPanelDevice!!.getParamImpl("LStOvState") as LStOvStateImpl
            // Takes this product's key and decides, from the device's error code, whether left
            // steam or left roast is usable.
            var cl = ErrorCodeServiceImpl(getProductKey())

            if (doorState.state.value == 1) {
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, "请先关闭蒸箱门")
                return false
            }
            // Each cookbook step only narrows the flags through and, so one blocked step keeps a
            // flag false. For example, steps ROAST then STEAMANDROAST with roast blocked set
            // isLeftRoastEnable to false at the first step, and it stays false. A null
            // cookbookParam skips the loop and leaves both flags true.
            cookInfo.cookbookParam?.let {
                for (item in it) {
                    var cookState = LStOvModeEnum.getCookParamState(item.mode)
                    when (cookState) {
                        CookParamStateEnum.STEAM -> {
                            isLeftSteamEnable = isLeftSteamEnable and cl.isLeftSteamEnable(errorCode.state)
                        }
                        CookParamStateEnum.ROAST -> {
                            isLeftRoastEnable = isLeftRoastEnable and cl.isLeftRoastEnable(errorCode.state)
                        }
                        CookParamStateEnum.STEAMANDROAST -> {
                            isLeftRoastEnable = isLeftRoastEnable and cl.isLeftRoastEnable(errorCode.state)
                            isLeftSteamEnable = isLeftSteamEnable and cl.isLeftSteamEnable(errorCode.state)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Steam is checked before roast, and both report the same warning text.
            if (!isLeftSteamEnable) {
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, App.getString(R.string.hint_error_warning))
                return false
            }
            if (!isLeftRoastEnable) {
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, App.getString(R.string.hint_error_warning))
                return false
            }
            // A start is allowed only from AWAIT or COMPLETE. Any other oven state is treated as
            // running.
            if(stovState.state.value != StOvStateEnum.AWAIT.value && stovState.state.value != StOvStateEnum.COMPLETE.value ){
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, "设备正在运行，请停止后重试")
                return false
            }
        }

        return res
    }

    /**
     * Returns true only when the door is not open, the oven is not in AWAIT, and the manager's
     * cookName equals the device's CookbookName. It reports nothing through callbacks and returns
     * false when no device is found.
     */
    override fun checkLogicValid(jsonStr: String?): Boolean {
        //蒸箱门关闭，蒸箱不在待机状态，菜谱名称相同

        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        if (null != mPanelDevice) {
            var doorState = mPanelDevice!!.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            var stovState = mPanelDevice!!.getParamImpl("LStOvState") as LStOvStateImpl
            var stovCookName = mPanelDevice!!.getParamImpl("CookbookName") as CookbookNameImpl

            // Uses a safe call on the door state, so a null state counts as not open here, unlike
            // in checkIfPropsValid.
            if (doorState.state?.value == 1) {
                return false
            }
            // Compares the enum itself, whereas checkIfPropsValid compares the numeric values.
            if (stovState.state == StOvStateEnum.AWAIT) {
                return false
            }

            if (OneKeyStartServiceManager.getInstance().cookName == stovCookName.state) {
                return true
            }

        }

        return false
    }
    /**
     * The result goes straight to the caller's callback. getStatus and
     * getStatusForRelatedDevRuning pass their callbacks through here when the device is online.
     */
    override fun getProperties(callback: IPanelCallback) {
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice!!.getProperties(callback)
    }

    override fun startSmartCooking(index: Int, cookBookInfo: CookBookInfo) {
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        // All start settings go to the device together in one setProperties call.
        var propertyParams = HashMap<String, Any>()
        propertyParams["CookbookName"] = cookBookInfo.cookbookName

        // An id of 0 is treated as absent, so CookbookID is left out and only the name and
        // parameters identify the recipe.
        if (cookBookInfo.cookbookID != 0) {
            propertyParams["CookbookID"] = cookBookInfo.cookbookID
        }

        // Power on, the left oven START operation and the smart-cook multi-mode are sent together
        // with the recipe, so one call both powers the device and starts cooking.
        propertyParams["SysPower"] = SwitchEnum.ON.value
        propertyParams["CookbookParam"] = cookBookInfo.cookbookParam
        propertyParams["LStOvOperation"] = StOvOperationEnum.START.value
        propertyParams["MultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
        // 启动
        mPanelDevice?.setProperties(propertyParams) { b, obj ->
            Logger.t("IOneKeyStart").d("发送结果=${b} result=${obj}")
            // Failure is reported whenever b is false, whatever obj is. Success is reported with an
            // empty message.
            if (!b) {
                // The return label stops the success report below from also being sent.
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false, "当前无法启动设备，请确保设备处于正常状态")
                return@setProperties
            }
            returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, true, "")
        }
    }
    // 收藏菜谱、取消收藏不做处理
    override fun collectDevMenu(cookBookCollection: CookBookCollection, callback: IPanelCallback) {
    }

    /**
     * A no-op. The callback is never called, so a caller waiting on it gets no reply.
     */
    override fun unSelectCollection(index: Int, callback: IPanelCallback) {
    }

    /**
     * This key also selects the error-code rules that checkIfPropsValid uses.
     */
    override fun getProductKey(): String {
        return DeviceInfoEnum.X50BCZ.productKey
    }

    override fun getIotId(): String {
        // Throws if mIotId has been set to null.
        return mIotId!!
    }

}
